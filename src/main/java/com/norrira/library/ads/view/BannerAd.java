/*
 * Text banner built from a style template. load asks the controller for the style template and an
 * icon, then reports success only when both the native content and the icon bitmap exist. The
 * style setters store colours and a background image, with Integer.MIN_VALUE meaning unset, and
 * buildLayout applies them. buildLayout builds the view once and returns the same layout
 * afterwards, so style set after the first getView does not reach it.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdItem;
import com.norrira.library.ad.layout.AdTemplate;
import com.norrira.library.ad.layout.LayoutImageView;
import com.norrira.library.geometry.Size;
import com.norrira.library.models.rest.NorriraModels;

public class BannerAd extends BaseAdView {
    private Context context;
    /**
     * Size given by the creator; the template is scaled to it and placed in the centre at exactly
     * that size.
     */
    private Size adSize;

    // Integer.MIN_VALUE marks a style value that was not set
    private int backgroundColor = Integer.MIN_VALUE;
    private int titleColor = Integer.MIN_VALUE;
    private int bodyColor = Integer.MIN_VALUE;
    private int extraColor = Integer.MIN_VALUE;
    private int imageResource = Integer.MIN_VALUE;
    private ImageView.ScaleType imageScale;

    /**
     * Cached result of buildLayout; null until the first getView.
     */
    public RelativeLayout layout;

    public BannerAd(Context context, NorriraModels.Adobj adobj, Size size) {
        super(context, adobj, AdItem.AdStyle.Banner);
        this.context = context;
        this.adSize = size;
    }

    @Override
    public void load(final LoadListener listener) {
        // Icon edge is 0.85 of half the banner height, written to the inherited width field: a
        // banner 50 px high gives 21.25, cast down to 21.
        width = (int)(adSize.height*0.85f*0.5f);
        this.getController().initLoader();
        this.getController().loadStyleTemplate();
        this.getController().loadIcon(width);
        // The listener hears the result before onReadyChanged runs.
        this.getController().awaitLoaded(new AdItem.ReadyCallback() {
            @Override
            public void onReady() {
                boolean resultFlag = BannerAd.this.getController().getNativeContent() != null &&
                        BannerAd.this.getController().getIconBitmap() != null;
                listener.onComplete(BannerAd.this, resultFlag);
                BannerAd.this.onReadyChanged(resultFlag);
            }
        });
    }

    @Override
    public View getView() {
        // Every call returns the same cached layout.
        return buildLayout();
    }

    @Override
    protected void applyBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    @Override
    protected void applyTextColors(int titlecolor, int ctacolor, int bodycolor) {
        this.titleColor = titlecolor;
        this.bodyColor = bodycolor;
        this.extraColor = ctacolor;
    }

    @Override
    protected void applyImageScale(int resource, ImageView.ScaleType scaleType) {
        this.imageResource = resource;
        this.imageScale = scaleType;
    }

    @Override
    protected void onReadyChanged(boolean success) {

    }

    public RelativeLayout buildLayout() {
        if(layout != null) return layout;

        layout = new RelativeLayout(context);

        View templateView = AdTemplate.createTemplate(context, getController().getNativeContent());
        AdTemplate.applyTemplateScale(context, getController().getNativeContent(), templateView, adSize.width, adSize.height);
        AdTemplate.AdViews views = AdTemplate.collectViews(templateView);

        // Each text and image slot is filled only if the template provides it.
        if (views.title != null)
            views.title.setText(this.getController().getTitle());

        if (views.content != null)
            views.content.setText(this.getController().getContent());

        if (views.logoImage != null)
            views.logoImage.setImageBitmap(this.getController().getIconBitmap());

        if(titleColor != Integer.MIN_VALUE && views.title != null) {
            views.title.setTextColor(titleColor);
        }

        if(bodyColor != Integer.MIN_VALUE && views.content != null)  {
            views.content.setTextColor(bodyColor);
        }

        // On a LayoutImageView the colour goes to its delegate. A custom colour or image also
        // hides the default background, if the template has one.
        if(backgroundColor != Integer.MIN_VALUE && views.background != null) {
            if(views.background instanceof LayoutImageView) {
                ((LayoutImageView) views.background).getDelegate().setBackgroundColor(backgroundColor);
            } else {
                views.background.setBackgroundColor(backgroundColor);
            }
            if(views.defaultBackground != null){
                views.defaultBackground.setVisibility(View.INVISIBLE);
            }
        }

        // If both are set, the image is applied after the colour, on the same background view.
        if(imageResource != Integer.MIN_VALUE && views.background != null) {
            views.background.setImageResource(imageResource);
            views.background.setScaleType(imageScale);
            if(views.defaultBackground != null) {
                views.defaultBackground.setVisibility(View.INVISIBLE);
            }
        }

        // The template keeps the ad size and is centred, so a larger rotator leaves space around
        // it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adSize.width, adSize.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(templateView, layoutParams);

        templateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger lift counts as a tap. Coordinates are divided by the view size,
                // so a lift at x 160 in a view 320 px wide reports 0.5.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float touchX = motionEvent.getX();
                    float touchY = motionEvent.getY();
                    float relativeX = touchX/view.getWidth();
                    float relativeY = touchY/view.getHeight();

                    if(BannerAd.this.getContentListener() != null){
                        BannerAd.this.getContentListener().onAdContentSelected(BannerAd.this, relativeX, relativeY);
                    }
                }
                // Returning true claims the whole gesture, so ACTION_UP reaches this listener
                // after ACTION_DOWN.
                return true;
            }
        });

        return layout;
    }
}
