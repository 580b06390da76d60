/*
 * Builds a template-based ad view from native content and places copies of it into containers.
 * loadContent fetches the style template and the creative, and reports ready when both the
 * creative bitmap and the native content exist. getView creates a fresh view on every call,
 * filling text and images and applying any stored colours or footer image. attachTo removes
 * earlier copies from the same container, adds a new one, tracks it weakly and restarts exposure.
 * The setters only store values, which affect views built afterwards.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdItem;
import com.norrira.library.ad.layout.AdTemplate;
import com.norrira.library.ad.layout.LayoutImageView;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewAdContent extends NativeContentCore {
    /**
     * Holds weak references to the containers that getView returned and attachTo added, and is
     * shared with exposure tracking.
     */
    private ArrayList<WeakReference<View>> adViews;
    private Context context;
    private int footerImageResId;
    private int footerColor;
    private int titleColor;
    private int subtitleColor;
    private int bodyColor;
    private ImageView.ScaleType footerScaleType;

    public ViewAdContent(final Context context, NorriraModels.Adobj adobj) {
        super(context, adobj);
        this.context = context;
        adViews = new ArrayList<>();
    }

    /**
     * A tracked view matches when its parent is location, when location is null, or when it has
     * been cleared. Each match is detached from its parent before its entry is dropped, in a
     * second pass that avoids changing the list during iteration.
     */
    private void removeAdViews(ViewGroup location) {
        ArrayList<WeakReference<View>> remove = new ArrayList<>();
        for (WeakReference<View> wref : adViews) {
            if (location == null || wref.get() == null || location == wref.get().getParent()) {
                remove.add(wref);
            }
        }
        for (WeakReference<View> w : remove) {
            if (w.get() != null) {
                ViewParent parent = w.get().getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(w.get());
                }
            }
            adViews.remove(w);
        }
    }

    @Override
    public void attachTo(ViewGroup location) {
        super.attachTo(location);
        removeAdViews(location);
        View adView = getView();
        // Each attach adds a newly built view that fills the container, so the cleanup above
        // prevents duplicates in one container.
        location.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adViews.add(new WeakReference<>(adView));
        getController().startExposure(2000, adViews);
    }

    @Override
    public void loadContent(final BaseAdView.LoadListener listener) {
        getController().initLoader();
        getController().loadStyleTemplate();
        getController().loadCreative(816);
        getController().awaitLoaded(new AdItem.ReadyCallback() {
            @Override
            public void onReady() {
                // Ready needs the creative bitmap and the native content; the listener is told
                // before onContentLoaded runs.
                boolean ready = getController().getCreativeBitmap() != null && getController().getNativeContent() != null;
                listener.onComplete(ViewAdContent.this, ready);
                ViewAdContent.this.onContentLoaded(ready);
            }
        });
    }

    @Override
    public View getView() {
        // The container wraps the template, and the template keeps its own wrap-content size.
        RelativeLayout containerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the template in the container.
        contentSize.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        View adView = AdTemplate.createTemplate(context, getController().getNativeContent());
        // Scales the template to the constant ad size used for loading.
        AdTemplate.applyTemplateScale(context, getController().getNativeContent(), adView, Constants.AdSize.width, Constants.AdSize.height);
        AdTemplate.AdViews subviews = AdTemplate.collectViews(adView);
        // Templates may lack any of these subviews, so each one is filled only if it exists.
        if (subviews.title != null) {
            subviews.title.setText(getController().getTitle());
        }
        if (subviews.subTitle != null) {
            subviews.subTitle.setText(getController().getSubtitle());
        }
        if (subviews.content != null) {
            subviews.content.setText(getController().getContent());
        }
        if (subviews.logoImage != null) {
            subviews.logoImage.setImageBitmap(getController().getIconBitmap());
        }
        if (subviews.extImage != null) {
            subviews.extImage.setImageBitmap(getController().getCreativeBitmap());
        }
        // A colour field equal to Integer.MIN_VALUE is skipped and leaves the template's own
        // style.
        if (titleColor != Integer.MIN_VALUE && subviews.title != null) {
            subviews.title.setTextColor(titleColor);
        }
        if (subtitleColor != Integer.MIN_VALUE && subviews.content != null) {
            subviews.content.setTextColor(subtitleColor);
        }
        if (bodyColor != Integer.MIN_VALUE && subviews.subTitle != null) {
            subviews.subTitle.setTextColor(bodyColor);
        }

        if (footerColor != Integer.MIN_VALUE && subviews.background != null) {
            // For a LayoutImageView the colour goes to its delegate.
            if (subviews.background instanceof LayoutImageView) {
                ((LayoutImageView) subviews.background).getDelegate().setBackgroundColor(footerColor);
            } else {
                subviews.background.setBackgroundColor(footerColor);
            }
        }

        // The footer image and its scale type are applied only when a resource id has been stored.
        if (footerImageResId != Integer.MIN_VALUE && subviews.background != null) {
            subviews.background.setImageResource(footerImageResId);
        }
        if (footerImageResId != Integer.MIN_VALUE && subviews.background != null) {
            subviews.background.setScaleType(footerScaleType);
        }

        containerLayout.addView(adView, contentSize);
        // The listener sits on the template, not the container, so relative coordinates are
        // fractions of the template's size and taps in the centring margin are not reported.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    float relativeX = x / v.getWidth();
                    float relativeY = y / v.getHeight();
                    if (getContentListener() != null) {
                        getContentListener().onAdContentSelected(ViewAdContent.this, relativeX, relativeY);
                    }
                }
                return true;
            }
        });
        return containerLayout;
    }

    @Override
    protected void setFooterColor(int color) {
        this.footerColor = color;
    }

    @Override
    public void setTextColors(int titleColor, int contentColor, int subTitleColor) {
        this.titleColor = titleColor;
        this.subtitleColor = subTitleColor;
        this.bodyColor = contentColor;
    }

    @Override
    protected void setFooterImage(int resourceId, ImageView.ScaleType scaleType) {
        this.footerImageResId = resourceId;
        this.footerScaleType = scaleType;
    }

    @Override
    protected void onContentLoaded(boolean success) {

    }

    /**
     * Detaches and untracks the copy in this container, then resets exposure and restarts it over
     * the remaining tracked views.
     */
    @Override
    public void refreshAdView(ViewGroup location) {
        super.refreshAdView(location);
        removeAdViews(location);
        getController().resetExposure();
        getController().startExposure(2000, adViews);
    }
}
