/*
 * Builds a single-image ad view: a white layout whose image fills it, a close label in the
 * top-right corner ringed by an animated border, and a larger transparent tap target over that
 * corner. A tap elsewhere reports a selection with its position as fractions of the view size. The
 * tap target, or the border's progress reaching completion, reports a close. Both go through
 * BaseAdView's content listener. When the controller signals readiness, onReadyChanged puts its
 * bitmap into the image.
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
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdItem;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AdColors;
import com.norrira.library.util.AndroidUtils;
import com.norrira.library.util.AppHolder;
import com.norrira.library.util.DensityUtils;
import com.norrira.library.util.border.BorderView;
import com.norrira.library.util.widget.CloseButton;

/**
 * 生成单张图片广告内容视图
 */
public class ImageAdView extends BaseAdView {
	/**
	 * Only onReadyChanged sets its bitmap.
	 */
	private ImageView	image;
	private Context context;

	public ImageAdView(Context context, NorriraModels.Adobj adobj) {
		super(context, adobj, AdItem.AdStyle.None);
		this.context = context;
		setView(buildView());
	}

	private View buildView() {
		RelativeLayout mLayout = new RelativeLayout(context);
		mLayout.setBackgroundColor(Color.WHITE);
		// Only ACTION_UP reports, with position as fractions: a tap at x 150 on a 300 px wide view
		// gives xp 0.5. The clickable Button added later sits above this layout and takes touches
		// in its area, so they never get here.
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view,
					android.view.MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					float y = event.getY();
					float xp = x / view.getWidth();
					float yp = y / view.getHeight();

					if (getContentListener() != null)
						getContentListener().onAdContentSelected(
								ImageAdView.this, xp, yp);
				}

				return true;
			};
		});

		// Label size in pixels; the tap target below is twice as wide and three times as tall.
		int closeBtnWidth = DensityUtils.dpToPx(context, 50);
		int closeBtnHeight = DensityUtils.dpToPx(context, 18);
		{
			// 广告图片
			image = new ImageView(context);
			image.setScaleType(ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mLayout.addView(image, lp);
			{
				CloseButton closeButton = new CloseButton(context);
				closeButton.getDelegate().setBackgroundColor(AdColors.closeButtonColor());
				closeButton.getDelegate().setRounded(true);
				closeButton.setText("关闭广告");
				closeButton.setGravity(Gravity.CENTER);
				closeButton.setTextSize(8);
				// The border's alignment rules name id 1, so it must stay unique among mLayout's
				// children.
				closeButton.setId(1);
				RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(
						closeBtnWidth, closeBtnHeight);
				closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				closeBtnParams.setMargins(0, DensityUtils.dpToPx(context, 10),
						DensityUtils.dpToPx(context, 10), 0);
				mLayout.addView(closeButton, closeBtnParams);
			}

			// 关闭按钮周围的动画边框
			BorderView borderView = new BorderView(context);
			// btnMargin is in raw pixels. The negative margins below grow the border view by 5 on
			// every side, and the path is inset by the same 5, so it traces the label's edges.
			final int btnMargin = 5;
			Path p = AndroidUtils.createRectPath(btnMargin, btnMargin,
					closeBtnWidth + btnMargin, closeBtnHeight + btnMargin);
			borderView.setBorder(p, AdColors.borderColor(),
					AdColors.borderProgressColor(), btnMargin);
			borderView.setAnimateDuration(5000);
			borderView.setCallback(new BorderView.ProgressCallback() {
				@Override
				public void onProgress(float progress) {
					// When progress reaches 1.0 at the end of the 5000 duration, the ad closes
					// itself as if the user had closed it.
					if (progress >= 1.0f) {
						if (getContentListener() != null)
							getContentListener().onAdContentClosed(
                                    ImageAdView.this);
					}
				}
			});
			// 1 为关闭按钮的id
			RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(
					0, 0);
			borderParams.addRule(RelativeLayout.ALIGN_TOP, 1);
			borderParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
			borderParams.addRule(RelativeLayout.ALIGN_LEFT, 1);
			borderParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
			borderParams.setMargins(-btnMargin, -btnMargin, -btnMargin, -btnMargin);
			mLayout.addView(borderView, borderParams);
		}

		{
			// Added last, so it lies above the image and the label. Its 100x54 dp from the
			// top-right corner covers the 50x18 dp label together with its 10 dp margins.
			Button closeAdButton = new Button(context);
			closeAdButton.setText(null);
			closeAdButton.setBackgroundColor(Color.TRANSPARENT);
			closeAdButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getContentListener() != null)
						getContentListener().onAdContentClosed(
								ImageAdView.this);
				}
			});

			RelativeLayout.LayoutParams closeTargetParams = new RelativeLayout.LayoutParams(
					closeBtnWidth * 2, closeBtnHeight * 3);
			closeTargetParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			closeTargetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			mLayout.addView(closeAdButton, closeTargetParams);
		}

		return mLayout;
	}

	@Override
	public void load(LoadListener listener) {
		// Sets BaseAdView's height to 85% of screen width before the base load, e.g. 918 on a 1080
		// px wide screen; width is left as is.
		height = (int) (AndroidUtils.getScreenSize(AppHolder.context).width * 0.85f);
		super.load(listener);
	}

	/**
	 * This layout has no background, text or resource views, so this hook and the next two apply
	 * nothing.
	 */
	@Override
	protected void applyBackgroundColor(int color) {
		// do nothing
	}

	@Override
	protected void applyTextColors(int title, int desc, int subtitle) {
		// do nothing
	}

	@Override
	protected void applyImageScale(int resource, ScaleType scaleType) {
		// do nothing
	}

	@Override
	protected void onReadyChanged(boolean isReady) {
		// Runs whatever isReady is.
		image.setImageBitmap(getController().getImageBitmap());
	}
}
