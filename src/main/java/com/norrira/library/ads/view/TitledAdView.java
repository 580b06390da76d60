/*
 * Builds an icon-and-title ad view over a background image. The top half shows a decorative image
 * with the ad icon centred on it, plus a close label ringed by an animated border. The bottom half
 * shows a title and subtitle over an optional bottom image. A transparent overlay over the whole
 * view takes touches and reports a selection with fractional coordinates. A transparent button in
 * the overlay's top-right corner reports a close, as does the border when its progress completes.
 * BaseAdView's hooks set the background colour, text colours and background image, and
 * onReadyChanged fills in the title, subtitle and icon.
 */
package com.norrira.library.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrira.library.core.AdBitmaps;
import com.norrira.library.ad.AdItem;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdColors;
import com.norrira.library.util.AndroidUtils;
import com.norrira.library.util.AppHolder;
import com.norrira.library.util.DensityUtils;
import com.norrira.library.util.border.BorderView;
import com.norrira.library.util.widget.CloseButton;

/**
 * 生成图片带文字广告内容视图
 */
public class TitledAdView extends BaseAdView {
	/**
	 * Decoration that small screens hide.
	 */
	private ImageView				bottomImage;

	private ImageView				image;
	/**
	 * Target of applyBackgroundColor and applyImageScale; lies beneath everything in imageLayout.
	 */
	private ImageView				backgroundImage;

	private BorderView	borderView;
	private TextView titleView;
	private TextView				subtitleView;
	private Context			context;

	public TitledAdView(Context context, NorriraModels.Adobj adobj) {
		super(context, adobj, AdItem.AdStyle.None);
		this.context = context;
		setView(buildView());
	}

	private View buildView() {
		int closeBtnWidth = DensityUtils.dpToPx(context, 50);
		int closeBtnHeight = DensityUtils.dpToPx(context, 18);

		RelativeLayout root = new RelativeLayout(context);
		root.setBackgroundColor(Color.WHITE);

		// Root's first child, so the overlay added later lies above it.
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		root.addView(content, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// 上方图片层
		RelativeLayout imageLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		// As content's only child, weight 1 gives imageLayout all of content's height.
		lp.weight = 1;
		content.addView(imageLayout, lp);
		{
			// 背景图片
			backgroundImage = new ImageView(context);
			RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			imageLayout.addView(backgroundImage, bgParams);

			LinearLayout imageContent = new LinearLayout(context);
			imageContent.setOrientation(LinearLayout.VERTICAL);
			imageLayout.addView(imageContent, new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			RelativeLayout imageContainer = new RelativeLayout(context);
			LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0);
			// This and bottomLayout both have height 0 and weight 1, so each gets half of
			// imageContent, e.g. 600 px each of 1200.
			imageContainerParams.weight = 1;
			imageContent.addView(imageContainer, imageContainerParams);
			{
				{
					// 图标底图
					ImageView imageNimbusView = new ImageView(context);
					imageNimbusView.setImageBitmap(AdBitmaps.topImage());
					imageNimbusView.setAdjustViewBounds(true);
					imageNimbusView.setScaleType(ScaleType.FIT_XY);
					// 187 dp wide on small screens, 234 dp otherwise; with WRAP_CONTENT height and
					// adjustViewBounds, the height follows the bitmap's proportions.
					RelativeLayout.LayoutParams nimbusParams = new RelativeLayout.LayoutParams(
							DensityUtils
									.dpToPx(context,
                                            AndroidUtils.isSmallScreen(context) ? 187
											: 234),
							LayoutParams.WRAP_CONTENT);
					nimbusParams.addRule(RelativeLayout.CENTER_IN_PARENT,
							RelativeLayout.TRUE);
					imageContainer.addView(imageNimbusView, nimbusParams);
				}
				{
					// 广告图片
					image = new ImageView(context);
					image.setBackgroundColor(Color.TRANSPARENT);
					// Square icon, 40 dp on small screens, else 50 dp; load() reads this width.
					int iconSize = DensityUtils.dpToPx(
							context,
							AndroidUtils.isSmallScreen(context) ? 40 : 50);
					RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
							iconSize, iconSize);
					iconParams.addRule(RelativeLayout.CENTER_IN_PARENT,
							RelativeLayout.TRUE);
					imageContainer.addView(image, iconParams);
				}
				{
					CloseButton closeButton = new CloseButton(context);
					closeButton.getDelegate().setBackgroundColor(AdColors.closeButtonColor());
					closeButton.getDelegate().setRounded(true);
					closeButton.setText("关闭广告");
					closeButton.setGravity(Gravity.CENTER);
					closeButton.setTextSize(8);
					// The border's alignment rules refer to id 1, and they resolve only because
					// both views share imageContainer as parent.
					closeButton.setId(1);
					RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(
							closeBtnWidth, closeBtnHeight);
					closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
							RelativeLayout.TRUE);
					closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					closeBtnParams.setMargins(0, DensityUtils.dpToPx(context, 10),
							DensityUtils.dpToPx(context, 10), 0);
					imageContainer.addView(closeButton, closeBtnParams);
				}

				// 关闭按钮周围的动画边框
				borderView = new BorderView(context);
				// btnMargin is in raw pixels. The negative margins grow the border view 5 px past
				// the label on every side, and the path is inset by 5 to meet the label's outline.
				final int btnMargin = 5;
				Path p = AndroidUtils.createRectPath(btnMargin, btnMargin,
						closeBtnWidth + btnMargin, closeBtnHeight + btnMargin);
				borderView.setBorder(p, AdColors.borderColor(),
						AdColors.borderProgressColor(), btnMargin);
				borderView.setAnimateDuration(5000);
				borderView.setCallback(new BorderView.ProgressCallback() {
					@Override
					public void onProgress(float progress) {
						// At progress 1.0, after the 5000 duration, the ad closes itself.
						if (progress >= 1.0f) {
							if (getContentListener() != null)
								getContentListener().onAdContentClosed(
										TitledAdView.this);
						}
					}
				});
				// 1 为关闭按钮的id
				RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(
						0, 0);
				borderParams.addRule(RelativeLayout.ALIGN_TOP,
						1);
				borderParams.addRule(RelativeLayout.ALIGN_BOTTOM,
						1);
				borderParams.addRule(RelativeLayout.ALIGN_LEFT,
						1);
				borderParams.addRule(RelativeLayout.ALIGN_RIGHT,
						1);
				borderParams.setMargins(-btnMargin, -btnMargin, -btnMargin, -btnMargin);
				imageContainer.addView(borderView, borderParams);
			}

			// 下方图片层
			RelativeLayout bottomLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0);
			bottomLayoutParams.weight = 1;
			imageContent.addView(bottomLayout, bottomLayoutParams);
			{
				bottomImage = new ImageView(context);
				bottomImage.setImageBitmap(AdBitmaps.bottomImage());
				bottomImage.setScaleType(ScaleType.FIT_XY);
				bottomImage.setAdjustViewBounds(true);
				// Small screens use GONE; the text stays centred in bottomLayout either way.
				bottomImage.setVisibility(AndroidUtils
						.isSmallScreen(context) ? View.GONE
						: View.VISIBLE);
				RelativeLayout.LayoutParams bottomImageParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				bottomImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						RelativeLayout.TRUE);
				bottomLayout.addView(bottomImage, bottomImageParams);

				LinearLayout textLayout = new LinearLayout(context);
				textLayout.setOrientation(LinearLayout.VERTICAL);
				{
					titleView = new TextView(context);
					// Placeholders that onReadyChanged replaces with the controller's title and
					// content.
					titleView.setText("我是主标题");
					// setTextSize without a unit means sp: title 21 or 28, subtitle 12 or 15.
					titleView.setTextSize(AndroidUtils
							.isSmallScreen(context) ? 21
							: 28);
					titleView.setTextColor(AdColors.parseColor("#333333")); // 333333
					LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					titleParams.gravity = Gravity.CENTER_HORIZONTAL;
					textLayout.addView(titleView, titleParams);

					subtitleView = new TextView(context);
					subtitleView.setText("我是副标题");
					subtitleView.setTextSize(AndroidUtils
							.isSmallScreen(context) ? 12
							: 15);
					subtitleView.setTextColor(AdColors.parseColor("#888888")); // 888888
					LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					subtitleParams.setMargins(0, DensityUtils.dpToPx(context, 5), 0, 0);
					subtitleParams.gravity = Gravity.CENTER_HORIZONTAL;
					textLayout.addView(subtitleView, subtitleParams);
				}
				RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				bottomLayout.addView(textLayout, textLayoutParams);
			}
		}

		// Added after content, so it covers the whole view above it.
		RelativeLayout buttonsLayout = new RelativeLayout(context);
		root.addView(buttonsLayout, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		{
			RelativeLayout transparentLayout = new RelativeLayout(context);
			transparentLayout.setBackgroundColor(Color.TRANSPARENT);
			// Returns true for every event, so this layer takes every touch the close button above
			// it does not. Views beneath, the CloseButton included, get none. Only ACTION_UP
			// reports: a tap at (270, 400) on a 540x800 overlay gives 0.5, 0.5.
			transparentLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						float x = event.getX();
						float y = event.getY();
						float xp = x / view.getWidth();
						float yp = y / view.getHeight();

						if (getContentListener() != null)
							getContentListener().onAdContentSelected(
									TitledAdView.this, xp, yp);
					}

					return true;
				}
			});
			buttonsLayout.addView(transparentLayout,
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
			{
				Button closeAdButton = new Button(context);
				closeAdButton.setText(null);
				closeAdButton.setBackgroundColor(Color.TRANSPARENT);
				closeAdButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getContentListener() != null)
							getContentListener().onAdContentClosed(
									TitledAdView.this);
					}
				});

				// imageContainer's top-right matches root's, so this 100x54 dp target covers the
				// 50x18 dp label placed 10 dp in from that corner.
				RelativeLayout.LayoutParams closeTargetParams = new RelativeLayout.LayoutParams(
						closeBtnWidth * 2, closeBtnHeight * 3);
				closeTargetParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				closeTargetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				buttonsLayout.addView(closeAdButton, closeTargetParams);
			}
		}

		return root;
	}

	@Override
	public void load(LoadListener listener) {
		// width becomes 85% of the icon's pixel width, e.g. 150 gives 127; height becomes 85% of
		// screen width, e.g. 918 for 1080. Both are set before the base load runs.
		width = (int) (image.getLayoutParams().width * 0.85f);
		height = (int) (AndroidUtils.getScreenSize(AppHolder.context).width * 0.85f);
		super.load(listener);
	}

	@Override
	protected void applyBackgroundColor(int color) {
		backgroundImage.setBackgroundColor(color);
	}

	@Override
	protected void applyTextColors(int title, int desc, int subtitle) {
		// Only title and subtitle have views, so desc goes unused.
		titleView.setTextColor(title);
		subtitleView.setTextColor(subtitle);
	}

	@Override
	protected void applyImageScale(int resource, ScaleType scaleType) {
		// A resource of 0 or less leaves the background image and its scale type unchanged.
		if (resource > 0) {
			backgroundImage.setImageResource(resource);
			backgroundImage.setScaleType(scaleType);
		}
	}

	@Override
	protected void onReadyChanged(boolean isReady) {
		// Runs whatever isReady is; the controller's content text fills the subtitle.
		titleView.setText(getController().getTitle());
		subtitleView.setText(getController().getContent());
		image.setImageBitmap(getController().getIconBitmap());
	}
}
