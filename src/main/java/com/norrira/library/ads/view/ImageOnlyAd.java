/*
 * Shows an ad as one full-size bitmap on white, with a close label in the top-right corner. A tap
 * anywhere reports a selection, with coordinates scaled to the 0..1 range of the view. A larger
 * transparent button over the corner reports a close instead. Both events go to the content
 * listener, and nothing is sent while it is null. The bitmap is set only when the controller
 * reports readiness, so the image area stays blank until then.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdItem;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdColors;
import com.norrira.library.util.DensityUtils;
import com.norrira.library.util.widget.CloseButton;

public class ImageOnlyAd extends BaseAdView {

  private Context context;
  private ImageView backgroundImage;
  private int imageWidth;
  private int imageHeight;

  public ImageOnlyAd(Context context, NorriraModels.Adobj adObj, int height, int width) {
    super(context, adObj, AdItem.AdStyle.None);
    this.context = context;
    this.imageHeight = height;
    this.imageWidth = width;

    setView(buildLayout());
  }

  private View buildLayout() {
    int closeBtnWidth = DensityUtils.dpToPx(context, 50);
    int closeBtnHeight = DensityUtils.dpToPx(context, 18);

    RelativeLayout root = new RelativeLayout(context);
    root.setBackgroundColor(Color.WHITE);
    // Returning true for every event claims the whole gesture, which is what lets ACTION_UP reach
    // this listener; a tap at (150, 60) on a 300x120 view reports (0.5, 0.5).
    root.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          float rawX = event.getX();
          float rawY = event.getY();

          float rX = rawX/ v.getWidth();
          float rY = rawY/ v.getHeight();

          if (getContentListener() != null) {
            getContentListener().onAdContentSelected(ImageOnlyAd.this, rX, rY);
          }
        }
        return true;
      }
    });

    backgroundImage = new ImageView(context);
    // FIT_XY stretches the bitmap over the whole area without keeping its aspect ratio.
    backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
    RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    backgroundParams.setMargins(0, 0, 0, 0);
    root.addView(backgroundImage, backgroundParams);

    // close view
    CloseButton closeButton = new CloseButton(context);
    closeButton.getDelegate().setBackgroundColor(AdColors.getDefault());
    closeButton.getDelegate().setRounded(true);
    closeButton.setText("关闭广告");
    closeButton.setGravity(Gravity.CENTER);
    closeButton.setTextSize(8f);
    RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(closeBtnWidth, closeBtnHeight);
    closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    closeButtonLayoutParams.setMargins(0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), 0);
    root.addView(closeButton, closeButtonLayoutParams);

    // button
    Button btn = new Button(context);
    btn.setText(null);
    btn.setBackgroundColor(Color.TRANSPARENT);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (getContentListener() != null) {
          getContentListener().onAdContentClosed(ImageOnlyAd.this);
        }
      }
    });
    RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(closeBtnWidth * 2, closeBtnHeight * 3);
    btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    root.addView(btn, btnLayoutParams);

    return root;
  }

  @Override
  public void load(LoadListener loadListener) {
    // Only the height is overridden, to 85 percent of the requested image height truncated to int
    // (200 becomes 170), before the base class load runs.
    this.height = (int) (imageHeight * 0.85f);

    super.load(loadListener);
  }

  /**
   * Background, text colour and image scale hooks do nothing here, so the white background and
   * FIT_XY scaling set in buildLayout remain.
   */
  @Override
  protected void applyBackgroundColor(int backgroundColor) {

  }

  @Override
  protected void applyTextColors(int mainColor, int subColor, int minorColor) {

  }

  @Override
  protected void applyImageScale(int resId, ImageView.ScaleType scaleType) {

  }

  @Override
  protected void onReadyChanged(boolean isReady) {

    // The bitmap is taken from the controller whatever isReady says.
    this.backgroundImage.setImageBitmap(getController().getImageBitmap());
  }
}
