/*
 * Feed-style native ad built from a style template with a title, subtitle, body text, icon and
 * creative image, shown inside host view groups. load asks the controller for the style template
 * and a creative 0.85 of the ad width wide, and succeeds only when both the creative bitmap and
 * the native content exist. Style setters store values, with Integer.MIN_VALUE meaning unset; each
 * getView builds a new layout and applies whatever is stored at that moment. bindToGroup and
 * unbindFromGroup keep weak references to the views they add and pass them to exposure tracking,
 * in the same way as ImageAd.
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
import com.norrira.library.geometry.Size;
import com.norrira.library.models.rest.NorriraModels;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NativeFeedAd extends GroupAdBase {
    // Integer.MIN_VALUE marks a style value that was not set
    private int backgroundColor = Integer.MIN_VALUE;
    private int titleColor = Integer.MIN_VALUE;
    private int bodyColor = Integer.MIN_VALUE;
    /**
     * Call-to-action colour, which getView applies to the subtitle view.
     */
    private int ctaColor = Integer.MIN_VALUE;
    private int imageResource = Integer.MIN_VALUE;
    private ImageView.ScaleType imageScale;

    /**
     * Weak references to the views added by bindToGroup; this list is what exposure tracking
     * receives.
     */
    private ArrayList<WeakReference<View>> trackedViews = new ArrayList<WeakReference<View>>();

    public NativeFeedAd(Context context, NorriraModels.Adobj adobj, Size size) {
        super(context, adobj, size);
    }

    @Override
    protected void applyBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    @Override
    protected void applyTextColors(int titlecolor, int ctacolor, int bodycolor) {
        this.titleColor = titlecolor;
        this.bodyColor = bodycolor;
        this.ctaColor = ctacolor;
    }

    @Override
    protected void applyImageScale(int resource, ImageView.ScaleType scaleType) {
        this.imageResource = resource;
        this.imageScale = scaleType;
    }

    @Override
    protected void onReadyChanged(boolean success) {

    }

    // Removes tracked views that belong to the given group, or all of them when group is null
    private void removeTrackedViews(ViewGroup group) {
        // Collect first and remove afterwards, because removing from trackedViews while iterating
        // it would throw ConcurrentModificationException.
        ArrayList<WeakReference<View>> arrayList = new ArrayList<WeakReference<View>>();
        for(WeakReference<View> reference : trackedViews) {
            // Only live views whose parent is not the given group are skipped; with a null group,
            // and for cleared references, the entry is removed.
            if(group != null && reference.get() != null && group != reference.get().getParent()) {
                continue;
            }
            arrayList.add(reference);
        }

        for(WeakReference<View> reference : arrayList) {
            if(reference.get() != null) {
                ViewParent viewParent = reference.get().getParent();
                if(viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeView(reference.get());
                }
            }
            // Removal matches the same reference object, since WeakReference does not override
            // equals.
            trackedViews.remove(reference);
        }
    }

    @Override
    public void bindToGroup(ViewGroup group) {
        super.bindToGroup(group);
        // Drops this ad's earlier views in the group, so a rebind leaves one view there.
        removeTrackedViews(group);
        View view = this.getView();
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        trackedViews.add(new WeakReference<View>(view));

        // Passes every tracked view, across all bound groups, to exposure tracking.
        this.getController().startExposure(2000, trackedViews);
    }

    @Override
    public void load(final LoadListener listener) {
        this.getController().initLoader();
        this.getController().loadStyleTemplate();
        // Creative width is 0.85 of the ad width: an ad 300 wide asks for 255.
        this.getController().loadCreative((int)(adSize.width * 0.85f));
        this.getController().awaitLoaded(new AdItem.ReadyCallback() {
            @Override
            public void onReady() {
                boolean resultFlag = NativeFeedAd.this.getController().getCreativeBitmap() != null &&
                        NativeFeedAd.this.getController().getNativeContent() != null;

                // The listener hears the result before onReadyChanged, which does nothing here.
                listener.onComplete(NativeFeedAd.this, resultFlag);
                NativeFeedAd.this.onReadyChanged(resultFlag);
            }
        });
    }

    @Override
    public View getView() {
        // A new layout is built on every call, so each bound group gets its own view and later
        // style changes show in later views.
        RelativeLayout layout = new RelativeLayout(context);

        View templateView = AdTemplate.createTemplate(context, getController().getNativeContent());
        // The template is scaled to the ad size and then placed at exactly that size in the centre
        // of the new layout.
        AdTemplate.applyTemplateScale(context, getController().getNativeContent(), templateView, adSize.width, adSize.height);
        AdTemplate.AdViews views = AdTemplate.collectViews(templateView);

        // Slots missing from the template are skipped.
        if (views.title != null)
            views.title.setText(this.getController().getTitle());

        if (views.subTitle != null)
            views.subTitle.setText(this.getController().getSubtitle());

        if (views.content != null)
            views.content.setText(this.getController().getContent());

        if (views.logoImage != null)
            views.logoImage.setImageBitmap(this.getController().getIconBitmap());

        if (views.extImage != null)
            views.extImage.setImageBitmap(this.getController().getCreativeBitmap());

        if(titleColor != Integer.MIN_VALUE && views.title != null) {
            views.title.setTextColor(titleColor);
        }

        if(bodyColor != Integer.MIN_VALUE && views.content != null)  {
            views.content.setTextColor(bodyColor);
        }

        if(ctaColor != Integer.MIN_VALUE && views.subTitle != null)  {
            views.subTitle.setTextColor(ctaColor);
        }

        // On a LayoutImageView the colour goes to its delegate; in either case the default
        // background is then hidden.
        if(backgroundColor != Integer.MIN_VALUE && views.background != null) {
            if(views.background instanceof LayoutImageView) {
                ((LayoutImageView) views.background).getDelegate().setBackgroundColor(backgroundColor);
            } else {
                views.background.setBackgroundColor(backgroundColor);
            }

            views.defaultBackground.setVisibility(View.INVISIBLE);
        }

        // A background image is applied after any colour, on the same background view.
        if(imageResource != Integer.MIN_VALUE && views.background != null) {
            views.background.setImageResource(imageResource);
            views.background.setScaleType(imageScale);

            views.defaultBackground.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adSize.width, adSize.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(templateView, layoutParams);

        templateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Taps are reported on finger lift as fractions of the template size: a lift at
                // 150 in a template 300 px wide gives 0.5.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float touchX = motionEvent.getX();
                    float touchY = motionEvent.getY();
                    float relativeX = touchX/view.getWidth();
                    float relativeY = touchY/view.getHeight();

                    if(NativeFeedAd.this.getContentListener() != null){
                        NativeFeedAd.this.getContentListener().onAdContentSelected(NativeFeedAd.this, relativeX, relativeY);
                    }
                }

                // Returning true claims the gesture, so the lift reaches this listener.
                return true;
            }
        });

        return layout;
    }

    @Override
    public void unbindFromGroup(ViewGroup group) {
        super.unbindFromGroup(group);
        removeTrackedViews(group);

        // Exposure is reset and restarted with the views still tracked, such as those in other
        // groups.
        this.getController().resetExposure();
        this.getController().startExposure(2000, trackedViews);
    }
}
