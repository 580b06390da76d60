/*
 * Image-only ad that is shown inside host view groups. load asks the controller for one image 0.85
 * of the ad width wide and succeeds when the bitmap exists. Each getView builds a fresh white
 * layout, with the image stretched to fill it and an ad label at the top right. bindToGroup
 * removes this ad's earlier views from the group, adds a new one, keeps a weak reference to it and
 * passes all tracked views to startExposure; unbindFromGroup removes the group's views and
 * restarts tracking on the rest. The style hooks do nothing.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrira.library.ad.AdItem;
import com.norrira.library.geometry.Size;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdColors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageAd extends GroupAdBase {
    /**
     * Replaced by every getView call.
     */
    private ImageView imageView;
    /**
     * Weak references to the views added by bindToGroup, so a view dropped by its host can be
     * collected; removeTrackedViews prunes cleared references.
     */
    private ArrayList<WeakReference<View>> trackedViews = new ArrayList<WeakReference<View>>();

    public ImageAd(Context context, NorriraModels.Adobj adObj, Size size) {
        super(context, adObj, size);
    }

    @Override
    protected void applyBackgroundColor(int color) {

    }

    @Override
    protected void applyTextColors(int titlecolor, int ctacolor, int bodycolor) {

    }

    @Override
    protected void applyImageScale(int resource, ImageView.ScaleType scaleType) {

    }

    @Override
    protected void onReadyChanged(boolean success) {
        // Only the image view from the latest getView call receives the bitmap. Views built
        // earlier keep whatever they had; an ad still queued has none yet and gets it in getView.
        if (imageView != null) imageView.setImageBitmap(this.getController().getImageBitmap());
    }

    // Removes tracked views that belong to the given group, or all of them when group is null
    private void removeTrackedViews(ViewGroup group) {
        // Two passes: references are collected first and removed afterwards, because removing from
        // trackedViews inside the first loop would throw ConcurrentModificationException.
        ArrayList<WeakReference<View>> arrayList = new ArrayList<WeakReference<View>>();
        for(WeakReference<View> reference : trackedViews) {
            // A reference is kept only when a group is given, the view is still alive and its
            // parent is a different object; cleared references are always selected. Example: with
            // A in group G, B elsewhere and C cleared, removeTrackedViews(G) removes A and C and
            // keeps B.
            if(group != null && reference.get() != null && group != reference.get().getParent()) {
                continue;
            }
            arrayList.add(reference);
        }

        for(WeakReference<View> reference : arrayList) {
            if(reference.get() != null) {
                ViewParent viewParent = reference.get().getParent();
                // Detaches the view from its current parent, which is the group itself unless
                // group was null.
                if(viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeView(reference.get());
                }
            }
            trackedViews.remove(reference);
        }
    }

    @Override
    public void bindToGroup(ViewGroup group) {
        super.bindToGroup(group);
        // This ad's earlier views in the same group go first, so a rebind leaves one view per
        // group.
        removeTrackedViews(group);

        View view = this.getView();
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        trackedViews.add(new WeakReference<View>(view));

        // Exposure covers the views in every group this ad is bound to, not only this one.
        this.getController().startExposure(2000, trackedViews);
    }

    @Override
    public void load(final LoadListener listener) {
        this.getController().initLoader();
        // Image width is 0.85 of the ad width: a width of 320 gives 272.
        this.getController().loadImage((int)(adSize.width * 0.85f));
        this.getController().awaitLoaded(new AdItem.ReadyCallback() {
            @Override
            public void onReady() {
                boolean resultFlag = ImageAd.this.getController().getImageBitmap() != null;

                // The listener hears the result before onReadyChanged puts the bitmap into the
                // latest image view.
                listener.onComplete(ImageAd.this, resultFlag);
                ImageAd.this.onReadyChanged(resultFlag);
            }
        });
    }

    @Override
    public View getView() {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.WHITE);

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float touchX = motionEvent.getX();
                    float touchY = motionEvent.getY();
                    float relativeX = touchX/view.getWidth();
                    float relativeY = touchY/view.getHeight();

                    if(ImageAd.this.getContentListener() != null){
                        ImageAd.this.getContentListener().onAdContentSelected(ImageAd.this, relativeX, relativeY);
                    }
                }

                // Returning true claims the gesture, so ACTION_UP is delivered here.
                return true;
            }
        });

        imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(this.getController().getImageBitmap());
        layout.addView(imageView, layoutParams);

        TextView adSignTextView = new TextView(context);
        adSignTextView.setText(" 广告 ");
        // The label size is in dp, so it does not follow the user's font scale.
        adSignTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        adSignTextView.setTextColor(Color.WHITE);
        adSignTextView.setBackgroundColor(AdColors.getLabelColor());
        RelativeLayout.LayoutParams adSignTextViewLayout = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        adSignTextViewLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        adSignTextViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.addView(adSignTextView, adSignTextViewLayout);

        return layout;
    }

    @Override
    public void unbindFromGroup(ViewGroup group) {
        super.unbindFromGroup(group);
        removeTrackedViews(group);

        // Exposure is reset and started again with the views still tracked in other groups.
        this.getController().resetExposure();
        this.getController().startExposure(2000, trackedViews);
    }
}
