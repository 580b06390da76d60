/*
 * Builds an ad view tree from a JSON template, scales it to a target size and finds the views that
 * each ad slot binds to. createTemplate turns the "content" object into nested maps, builds a
 * LayoutGroupView from them and puts a full-size AD_BG image behind everything. applyTemplateScale
 * reads refer_width and refer_height from the same JSON string to get one factor, and pushes it
 * down the tree through applyScale. collectViews walks the tree by bind tag so callers can fill in
 * title, text and images. Errors are logged, not thrown.
 */
package com.norrira.library.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrira.library.util.AdLog;
import com.norrira.library.util.JsonUtils;
import com.norrira.library.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AdTemplate {

    /**
     * Holds the views found for each slot. A field stays null when no view has that bind tag or
     * when the view found has the wrong type.
     */
    public static class AdViews {
        public ImageView background;
        public View defaultBackground;
        public TextView content;
        public ImageView extImage;
        public ImageView logoImage;
        public TextView subTitle;
        public TextView title;
    }

    private static View findSlotView(View view, LayoutHelper.AdSlot adSlot) {
        String bindTag;
        switch (adSlot) {
            case Title:
                bindTag = "AD_TITLE";
                break;
            case SubTitle:
                bindTag = "AD_SUBTITLE";
                break;
            case Content:
                bindTag = "AD_CONTENT";
                break;
            case LogoImage:
                bindTag = "AD_LOGO_IMG";
                break;
            case ExtImage:
                bindTag = "AD_EXT_IMG";
                break;
            case DefaultBackground:
                bindTag = "AD_DEFAULT_BG";
                break;
            case Background:
                bindTag = "AD_BG";
                break;
            default:
                bindTag = null;
                break;
        }
        if (bindTag == null) {
            return null;
        }
        return findViewByTag(view, bindTag);
    }

    /**
     * Depth-first search that returns the first match. A group is checked before its children, and
     * children are tried in props.subViews order. Only props.subViews is walked, not the Android
     * child list.
     */
    private static View findViewByTag(View view, String bindTag) {
        if (view instanceof LayoutGroupView) {
            LayoutGroupView layoutGroupView = (LayoutGroupView) view;
            if (StringUtils.isEqual(layoutGroupView.props.bind, bindTag)) {
                return view;
            }
            Iterator it = layoutGroupView.props.subViews.iterator();
            while (it.hasNext()) {
                View found = findViewByTag((View) it.next(), bindTag);
                if (found != null) {
                    return found;
                }
            }
        }
        // Labels and images are leaves here, so they match only on their own bind.
        if ((view instanceof LayoutLabelView) && StringUtils.isEqual(((LayoutLabelView) view).props.bind, bindTag)) {
            return view;
        }
        if ((view instanceof LayoutImageView) && StringUtils.isEqual(((LayoutImageView) view).props.bind, bindTag)) {
            return view;
        }
        return null;
    }

    public static ViewGroup createTemplate(Context context, String templateJson) {
        LayoutGroupView layoutGroupView = null;
        try {
            JSONObject json = new JSONObject(templateJson);
            if (json.has("refer_width")) {
                json.getInt("refer_width");
            }
            if (json.has("refer_height")) {
                json.getInt("refer_height");
            }
            // Only the "content" object describes views. Its map is converted to nested HashMaps
            // and lists before the group reads it.
            JSONObject contentObject = json.getJSONObject("content");
            if (contentObject != null) {
                HashMap hashMap = new HashMap();
                JsonUtils.parseObject(contentObject, hashMap);
                layoutGroupView = new LayoutGroupView(context, hashMap);
            }
            if (layoutGroupView != null) {
                // A null map makes fromMap do nothing, so only the properties set below apply to
                // this image.
                LayoutImageView layoutImageView = new LayoutImageView(context, null);
                layoutImageView.setBackgroundColor(Color.TRANSPARENT);
                layoutImageView.props.bind = "AD_BG";
                // Zero margins let the image cover the whole group once applyProperties writes the
                // margins.
                layoutImageView.props.marginBottom = Integer.valueOf(0);
                layoutImageView.props.marginTop = Integer.valueOf(0);
                layoutImageView.props.marginLeft = Integer.valueOf(0);
                layoutImageView.props.marginRight = Integer.valueOf(0);
                // Index 0 puts this view behind all template children.
                layoutGroupView.addView(layoutImageView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Adding it to props.subViews lets findViewByTag find it as AD_BG and lets
                // applyProperties scale it. It is appended last, so a template view already bound
                // to AD_BG is found first.
                layoutGroupView.props.subViews.add(layoutImageView);
            }
        } catch (Exception caught) {
            // The caller gets whatever group was built, which is null if parsing failed before the
            // group existed.
            caught.printStackTrace();
            AdLog.error("Exception when load layout " + caught);
        }
        return layoutGroupView;
    }

    /**
     * Searches the whole tree from the root once per slot. A view of the wrong type is dropped: an
     * AD_TITLE bound to an image leaves title null. DefaultBackground accepts any view.
     */
    public static AdViews collectViews(View view) {
        AdViews adViews = new AdViews();
        if (view == null) {
            return adViews;
        }
        View findSlotView = findSlotView(view, LayoutHelper.AdSlot.Title);
        if (findSlotView != null && (findSlotView instanceof TextView)) {
            adViews.title = (TextView) findSlotView;
        }
        findSlotView = findSlotView(view, LayoutHelper.AdSlot.SubTitle);
        if (findSlotView != null && (findSlotView instanceof TextView)) {
            adViews.subTitle = (TextView) findSlotView;
        }
        findSlotView = findSlotView(view, LayoutHelper.AdSlot.LogoImage);
        if (findSlotView != null && (findSlotView instanceof ImageView)) {
            adViews.logoImage = (ImageView) findSlotView;
        }
        findSlotView = findSlotView(view, LayoutHelper.AdSlot.ExtImage);
        if (findSlotView != null && (findSlotView instanceof ImageView)) {
            adViews.extImage = (ImageView) findSlotView;
        }
        findSlotView = findSlotView(view, LayoutHelper.AdSlot.Content);
        if (findSlotView != null && (findSlotView instanceof TextView)) {
            adViews.content = (TextView) findSlotView;
        }
        findSlotView = findSlotView(view, LayoutHelper.AdSlot.Background);
        if (findSlotView != null && (findSlotView instanceof ImageView)) {
            adViews.background = (ImageView) findSlotView;
        }
        findSlotView = findSlotView(view, LayoutHelper.AdSlot.DefaultBackground);
        if (findSlotView != null) {
            adViews.defaultBackground = findSlotView;
        }
        return adViews;
    }

    /**
     * With both targets positive, the smaller ratio is taken so the layout fits. For example,
     * refer 320x50 into 640x200 gives min(2.0, 4.0) = 2.0. With one target positive, only that
     * ratio is used. With neither positive, or with a reference side missing or zero, the factor
     * stays 1.0.
     */
    public static void applyTemplateScale(Context context, String templateJson, View view, int width, int height) {
        try {
            JSONObject json = new JSONObject(templateJson);
            int referHeight = 0;
            int referWidth = json.has("refer_width") ? json.getInt("refer_width") : 0;
            if (json.has("refer_height")) {
                referHeight = json.getInt("refer_height");
            }
            float f = 1.0f;
            if (referWidth * referHeight != 0) {
                if (width <= 0 || height <= 0) {
                    if (width > 0) {
                        f = ((float) width) / ((float) referWidth);
                    } else if (height > 0) {
                        f = ((float) height) / ((float) referHeight);
                    }
                } else {
                    f = Math.min(((float) width) / ((float) referWidth), ((float) height) / ((float) referHeight));
                }
            }
            // Only a LayoutGroupView root is scaled. Any other view is left unchanged.
            if (view != null && (view instanceof LayoutGroupView)) {
                ((LayoutGroupView) view).applyScale(f);
            }
        } catch (Exception caught) {
            // A malformed template leaves the tree unscaled and only logs a warning.
            caught.printStackTrace();
            AdLog.warn("Exception when layout template view");
        }
    }
}
