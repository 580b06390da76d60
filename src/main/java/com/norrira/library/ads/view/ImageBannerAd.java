/*
 * Banner that shows a single image. The constructor builds the view at once and hands it to
 * setView, so getView returns the same layout every time. load sets the requested image height to
 * 0.85 of the banner width and then uses the base load. onReadyChanged, which the base onResult
 * runs before the load listener, puts the controller's bitmap into the image view. The style hooks
 * do nothing.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrira.library.ad.AdItem;
import com.norrira.library.geometry.Size;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdColors;

public class ImageBannerAd extends BaseAdView {
    // Base edge of the images group ads request, before the 0.85 factor.
    public static final int BASE_SIZE = 720;

    private ImageView imageView;
    private Context context;
    /**
     * Taken from the creator; only its width is used, in load.
     */
    private Size adSize;

    public ImageBannerAd(Context context, NorriraModels.Adobj adobj, Size size)
    {
        super(context, adobj, AdItem.AdStyle.Banner);
        this.context = context;
        this.adSize = size;
        // The view exists before loading, so it can be shown before its image arrives.
        this.setView(buildLayout());
    }

    private View buildLayout()
    {
        RelativeLayout layout = new RelativeLayout(this.context);
        // On ACTION_UP the tap point is reported as fractions of the layout size; returning true
        // claims the gesture so the lift is delivered.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float touchX = motionEvent.getX();
                    float touchY = motionEvent.getY();
                    float relativeX = touchX/view.getWidth();
                    float relativeY = touchY/view.getHeight();

                    if(ImageBannerAd.this.getContentListener() != null){
                        ImageBannerAd.this.getContentListener().onAdContentSelected(ImageBannerAd.this, relativeX, relativeY);
                    }
                }
                return true;
            }
        });

        layout.setBackgroundColor(AdColors.parseColor("#FFFFFF"));

        imageView = new ImageView(this.context);
        // FIT_XY stretches the image over the whole layout, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.setMargins(0, 0, 0, 0);
        layout.addView(imageView, imageLayoutParams);

        TextView adSignTextView = new TextView(this.context);
        adSignTextView.setText(" 广告 ");
        // With no unit given, this size is in sp, so it follows the user's font scale.
        adSignTextView.setTextSize(9.0f);
        adSignTextView.setTextColor(Color.WHITE);
        adSignTextView.setBackgroundColor(AdColors.getLabelColor());
        RelativeLayout.LayoutParams adSignTextViewLayout = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        adSignTextViewLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        adSignTextViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.addView(adSignTextView, adSignTextViewLayout);

        return layout;
    }

    @Override
    public void load(LoadListener listener) {
        // Only height changes, and width keeps the base default of 200 unless it is set elsewhere.
        // A banner 320 wide loads images at 200 by 272.
        this.height = (int)(adSize.width * 0.85f);
        super.load(listener);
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
        // Runs on both success and failure and copies whatever bitmap the controller holds.
        imageView.setImageBitmap(this.getController().getImageBitmap());
    }
}
