/*
 * Shows an ad as a branded card: a logo with the ad icon centred over it, the ad's title and
 * subtitle, and a footer strip, all stacked over a background image. A transparent overlay above
 * everything turns a tap into a selection, with coordinates relative to the overlay. A transparent
 * corner button on that overlay reports a close instead. The text and icon start as fixed
 * placeholders and are replaced from the controller once loading reports ready, while the
 * base-class colour and image hooks restyle the background and text. load reads the icon's layout
 * params, so it relies on buildLayout having run in the constructor.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrira.library.core.ResourceBitmaps;
import com.norrira.library.ad.AdItem;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdColors;
import com.norrira.library.util.DensityUtils;
import com.norrira.library.util.widget.CloseButton;

public class ImageTitleAd extends BaseAdView
{

  private Context context;
  private TextView titleView;
  private TextView subtitleView;
  private ImageView backgroundImage;
  private ImageView footerImage;
  private ImageView iconImage;
  private int imageWidth;
  private int imageHeight;

  public ImageTitleAd(Context context, NorriraModels.Adobj adObj, int height, int width)
  {
    super(context, adObj, AdItem.AdStyle.None);
    this.context = context;
    this.imageHeight = height;
    this.imageWidth = width;

    setView(buildLayout());
  }

  private View buildLayout()
  {

    int closeBtnWidth = DensityUtils.dpToPx(context, 50);
    int closeBtnHeight = DensityUtils.dpToPx(context, 18);


    RelativeLayout root = new RelativeLayout(context);
    root.setBackgroundColor(Color.WHITE);

    // Added first, so it lies beneath the column and the overlay and shows through wherever they
    // are transparent.
    backgroundImage = new ImageView(context);
    RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    backgroundParams.setMargins(0, 0, 0, 0);
    root.addView(backgroundImage, backgroundParams);

    // The column fills the card from top to bottom. The footer takes its own wrapped height, and
    // the remaining height is split 3:2 between the logo and title panels, so with 250 px left the
    // logo panel gets 150 and the title panel 100.
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    root.addView(column, columnParams);

    // logo
    RelativeLayout logoPanel = new RelativeLayout(context);
    // A height of 0 with a weight lets LinearLayout hand out this space by weight alone.
    LinearLayout.LayoutParams logoPLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
    logoPLayoutParams.weight = 3;
    column.addView(logoPanel, logoPLayoutParams);

    ImageView logoImage = new ImageView(context);
    logoImage.setImageBitmap(ResourceBitmaps.getLogo());
    logoImage.setAdjustViewBounds(true);
    logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
    // The width is fixed at 180 dp; with WRAP_CONTENT height and adjustViewBounds, the height
    // follows the logo bitmap's aspect ratio.
    RelativeLayout.LayoutParams logoILayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 180), RelativeLayout.LayoutParams.WRAP_CONTENT);
    logoILayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    logoPanel.addView(logoImage, logoILayoutParams);

    // icon image
    iconImage = new ImageView(context);
    iconImage.setBackgroundColor(Color.TRANSPARENT);
    RelativeLayout.LayoutParams iconImageLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 40));
    iconImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    logoPanel.addView(iconImage, iconImageLayoutParams);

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
    logoPanel.addView(closeButton, closeButtonLayoutParams);

    // title
    RelativeLayout titlePanel = new RelativeLayout(context);
    LinearLayout.LayoutParams titlePLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
    titlePLayoutParams.weight = 2;
    column.addView(titlePanel, titlePLayoutParams);

    LinearLayout titleContainer = new LinearLayout(context);
    titleContainer.setOrientation(LinearLayout.VERTICAL);
    titleView = new TextView(context);
    // Placeholder text, replaced by the controller's title and content in onReadyChanged.
    titleView.setText("我是主标题");
    titleView.setTextSize(17f);
    titleView.setTextColor(AdColors.parseColor("#333333"));


    LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    titleContainer.addView(titleView, titleLayoutParams);

    subtitleView = new TextView(context);
    subtitleView.setText("我是副标题");
    subtitleView.setTextSize(10f);
    subtitleView.setTextColor(AdColors.parseColor("#888888"));
    LinearLayout.LayoutParams subtitleLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    subtitleLayoutParams.setMargins(0, DensityUtils.dpToPx(context, 5), 0, 0);
    subtitleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    titleContainer.addView(subtitleView, subtitleLayoutParams);

    RelativeLayout.LayoutParams titleContainerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    titlePanel.addView(titleContainer, titleContainerLayoutParams);

    // footer
    LinearLayout footerPanel = new LinearLayout(context);
    LinearLayout.LayoutParams footerPLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Weight 0 with WRAP_CONTENT keeps the footer at its measured height, so it is not stretched.
    footerPLayoutParams.weight = 0;
    column.addView(footerPanel, footerPLayoutParams);

    // footer
    footerImage = new ImageView(context);
    footerImage.setImageBitmap(ResourceBitmaps.getFooter());
    footerImage.setScaleType(ImageView.ScaleType.FIT_XY);
    footerImage.setAdjustViewBounds(true);
    LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    footerPanel.addView(footerImage, footerLayoutParams);

    // overlay holding the touch layer and the close button
    RelativeLayout overlay = new RelativeLayout(context);
    root.addView(overlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    // transparent layer
    RelativeLayout touchLayer = new RelativeLayout(context);
    touchLayer.setBackgroundColor(Color.TRANSPARENT);
    // Returning true claims the gesture so that ACTION_UP arrives; coordinates are scaled by the
    // layer's own size, so a tap at (90, 200) on a 360x400 layer reports (0.25, 0.5).
    touchLayer.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
          float rawX = event.getX();
          float rawY = event.getY();

          float rX = rawX/ v.getWidth();
          float rY = rawY/ v.getHeight();

          if (getContentListener() != null) {
            getContentListener().onAdContentSelected(ImageTitleAd.this, rX, rY);
          }
        }
        return true;
      }
    });
    RelativeLayout.LayoutParams touchLayayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    overlay.addView(touchLayer, touchLayayoutParams);

    // button
    Button btn = new Button(context);
    btn.setText(null);
    btn.setBackgroundColor(Color.TRANSPARENT);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (getContentListener() != null) {
          getContentListener().onAdContentClosed(ImageTitleAd.this);
        }
      }
    });
    RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(closeBtnWidth * 2, closeBtnHeight * 3);
    btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    overlay.addView(btn, btnLayoutParams);

    return root;
  }


  @Override
  public void load(LoadListener loadListener) {
    // The width is 85 percent of the icon's 40 dp layout width in pixels, truncated: if 40 dp
    // converts to 80 px, the width becomes 68. The height is 85 percent of the requested image
    // height.
    this.width = (int) (iconImage.getLayoutParams().width * 0.85f);
    this.height = (int) (imageHeight * 0.85f);


    super.load(loadListener);
  }

  @Override
  protected void applyBackgroundColor(int backgroundColor) {
    // This colours the background ImageView itself, so the colour shows behind any transparent
    // parts of an image set on it.
    this.backgroundImage.setBackgroundColor(backgroundColor);
  }

  @Override
  protected void applyTextColors(int mainColor, int subColor, int minorColor) {
    this.titleView.setTextColor(mainColor);
    this.subtitleView.setTextColor(minorColor);
  }

  @Override
  protected void applyImageScale(int resId, ImageView.ScaleType scaleType) {
    // A resId of 0 or below leaves the current image and scale unchanged.
    if (resId > 0) {
      this.backgroundImage.setImageResource(resId);
      this.backgroundImage.setScaleType(scaleType);
    }
  }

  @Override
  protected void onReadyChanged(boolean isReady) {
    // These fields are filled whatever isReady says, so the placeholders are overwritten with
    // whatever the controller holds.
    this.titleView.setText(getController().getTitle());
    this.subtitleView.setText(getController().getContent());
    this.iconImage.setImageBitmap(getController().getIconBitmap());
  }
}
