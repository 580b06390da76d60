/*
 * Hosts an ad rotator as the full-size child of a relative layout and turns the rotator's numeric
 * actions into two callback methods. Each constructor creates the rotator, wires its action
 * handler back to handleCoreAction and adds it as the only child. load() starts the rotator and
 * unLoad() stops it. The styling setters only store values, which are copied into each ad view
 * when the rotator reports that it created one. The size and animation setters are passed to the
 * rotator at once. onMeasure forces a 320:50 shape whatever height the parent offers.
 */
package com.norrira.library.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrira.library.ad.AdListener;
import com.norrira.library.ads.view.AdRotator;
import com.norrira.library.ads.view.BaseAdView;
import com.norrira.library.util.AdLog;
import com.norrira.library.util.AndroidUtils;
import com.norrira.library.util.animation.Animator;
import com.norrira.library.util.animation.Animators;

public class NorriraBanner extends RelativeLayout {

    /**
     * errorCode is 0 when an ad view was created and 2 for core action 3. For an action 1 result
     * it is 4, 5 or 6 for the mapped result codes and 1 for any other result.
     */
    public interface Callback {
        public void bannerDidDisplayed(NorriraBanner banner, int errorCode);

        public void bannerDidSelected(NorriraBanner banner);
    }

    /**
     * Translate entries map to Animators calls with false and Cover entries to the same calls with
     * true.
     */
    public enum AnimateType {
        None,
        TranslateRight2Left,
        TranslateLeft2Right,
        TranslateBottom2Top,
        TranslateTop2Bottom,
        CoverRight2Left,
        CoverLeft2Right,
        CoverBottom2Top,
        CoverTop2Bottom
    }

    public enum Size {
        Banner320x50,
        Banner640x100,
        BannerAuto;
    }

    // 高宽比
    private static final float DEFAULT_BANNER_RATE = (float) (50.0 / 320.0);
    private static final float DEFAULT_BANNER_MAX_HEIGHT_RATE = (float) 0.15;

    private Callback mCallback;
    private String mAdUnitID;

    /**
     * The style fields stay at Integer.MIN_VALUE until a setter runs and are handed to each new ad
     * view unchanged. mBackgroundScaleType stays null until setAdBackgroundImage is called.
     */
    private int mTitleColor = Integer.MIN_VALUE;
    private int mSubTitleColor = Integer.MIN_VALUE;
    private int mContentColor = Integer.MIN_VALUE;
    private int mBackgroundColor = Integer.MIN_VALUE;
    private int mBackgroundImage = Integer.MIN_VALUE;
    private ImageView.ScaleType mBackgroundScaleType;
    private Size mSize = Size.Banner320x50;
    /**
     * Field initialisers run before the constructor body, so setupBannerCore builds the first
     * animator from this default. Later changes go through setAnimateType.
     */
    private AnimateType mAnimateType = AnimateType.TranslateRight2Left;
    /**
     * setupBannerCore creates it once per instance and nothing replaces it, so every other method
     * uses it without a null check.
     */
    private AdRotator core;

    public NorriraBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupBannerCore(getContext());
    }

    public NorriraBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupBannerCore(getContext());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NorriraBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupBannerCore(getContext());
    }

    /**
     * Only setAdSize calls this. The last return is there because the switch has no default, and
     * no enum constant reaches it.
     */
    private com.norrira.library.geometry.Size convertSize(NorriraBanner.Size size) {
        switch (size) {
            case Banner320x50:
                return new com.norrira.library.geometry.Size(320, 50);

            case Banner640x100:
                return new com.norrira.library.geometry.Size(640, 100);

            case BannerAuto:
                return new com.norrira.library.geometry.Size(0, 0);
        }

        return new com.norrira.library.geometry.Size(320, 50);
    }

    private Animator createAnimator(AnimateType type) {
        // Stays null for None, and that null is handed to the rotator as it is.
        Animator animator = null;
        switch (type) {
            case None:
                break;

            case TranslateRight2Left:
                animator = Animators.rightToLeft(false);
                break;

            case TranslateLeft2Right:
                animator = Animators.leftToRight(false);
                break;

            case TranslateBottom2Top:
                animator = Animators.bottomToTop(false);
                break;

            case TranslateTop2Bottom:
                animator = Animators.topToBottom(false);
                break;

            case CoverRight2Left:
                animator = Animators.rightToLeft(true);
                break;

            case CoverLeft2Right:
                animator = Animators.leftToRight(true);
                break;

            case CoverBottom2Top:
                animator = Animators.bottomToTop(true);
                break;

            case CoverTop2Bottom:
                animator = Animators.topToBottom(true);
                break;
        }

        return animator;
    }

    /**
     * Each action code is tested in its own if block, but action holds one value, so at most one
     * block runs. Action 4 styles the view even when no callback is set, while the other actions
     * are dropped without one.
     */
    private void handleCoreAction(int action, Object data) {
        if (mCallback != null) {
            if (action == 1) {
                // 将结果码映射为回调错误码
                int errorCode = 1;
                // Example: action 1 with data 250 gives errorCode 5. Data that is not an Integer,
                // or any other value, leaves errorCode at 1.
                if ((data instanceof Integer) && (Integer) data == 204) {
                    errorCode = 4;
                } else if ((data instanceof Integer) && (Integer) data == 250) {
                    errorCode = 5;
                } else if ((data instanceof Integer) && (Integer) data == 251) {
                    errorCode = 6;
                }

                mCallback.bannerDidDisplayed(this, errorCode);
            }
        }

        if (mCallback != null) {
            if (action == 3) {
                mCallback.bannerDidDisplayed(this, 2);
            }
        }

        if (action == 4) {
            // 创建View后设置各种设置
            if (mCallback != null) {
                mCallback.bannerDidDisplayed(this, 0);
            }
            // The cast assumes the rotator sends a BaseAdView with action 4; any other object
            // throws ClassCastException here. The callback has already heard 0 at this point, so
            // the style is applied after the app is told.
            BaseAdView view = (BaseAdView) data;
            view.setTextColors(mTitleColor, mSubTitleColor, mContentColor);
            view.setBackgroundColor(mBackgroundColor);
            view.setImageScale(mBackgroundImage, mBackgroundScaleType);
        }

        if (mCallback != null) {
            if (action == 5) {
                mCallback.bannerDidSelected(this);
            }
        }
    }

    private void setupBannerCore(Context context) {
        core = new AdRotator(context, createAnimator(mAnimateType));
        core.setActionHandler(new AdListener.ActionHandler() {
            @Override
            public void onAction(int action, Object param) {
                handleCoreAction(action, param);
            }
        });
        // The rotator is the banner's only child and fills it, and onLayout then gives it the
        // whole banner area.
        addView(core, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Set the unit ID first, because the current mAdUnitID, or null if it was never set, goes to
     * the rotator as it stands.
     */
    public void load() {
        core.start(mAdUnitID);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AdLog.log("l:" + l + " t:" + t + " r:" + r + " b:" + b);
        // r - l and b - t turn parent coordinates into the banner's own width and height. The
        // child is placed at the origin and ignores padding.
        core.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int max_width = MeasureSpec.getSize(widthMeasureSpec);
        int max_height = MeasureSpec.getSize(heightMeasureSpec);
        int specWidth = 0, specHeight = 0;
        // Width is the offered size minus horizontal padding, whatever the measure mode.
        specWidth = max_width - getPaddingLeft() - getPaddingRight();
        // The shorter screen side caps the width, so the cap is the same in portrait and
        // landscape.
        int screenWidth = Math.min(AndroidUtils.getScreenSize(getContext()).width,
                AndroidUtils.getScreenSize(getContext()).height);

        // 宽度至少320，且不超过屏幕短边
        specWidth = Math.max(specWidth, 320);
        // The clamp to the screen runs last, so on a screen whose short side is under 320 the
        // width falls below 320.
        specWidth = Math.min(specWidth, screenWidth);
        specHeight = max_height - getPaddingBottom() - getPaddingTop();
        // Height follows width at 320/50 = 6.4, rounded to the nearest integer, and the height the
        // parent offers plays no part. Example: 720 gives 112.5 + 0.5 = 113, and an offered 200 is
        // raised to 320 and gives 50.
        specHeight = (int) (((double) specWidth / 6.4) + 0.5);

        // Both specs are forced to EXACTLY, so RelativeLayout takes this box as its own size and
        // measures the match-parent rotator to it.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Like the other style setters, this only stores the value. Ad views already created keep
     * their old style; only views the rotator creates later get the new one.
     */
    public void setAdBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setAdBackgroundImage(int resourceId, ImageView.ScaleType scaleType) {
        mBackgroundImage = resourceId;
        mBackgroundScaleType = scaleType;
    }

    public void setAdContentColor(int color) {
        mContentColor = color;
    }

    /**
     * Unlike the style setters, the size reaches the rotator at once through convertSize.
     */
    public void setAdSize(Size size) {
        mSize = size;
        core.setAdSize(convertSize(size));
    }

    public void setAdTitleColor(int titleColor, int subTitleColor) {
        mTitleColor = titleColor;
        mSubTitleColor = subTitleColor;
    }

    public void setAdUnitID(String unitID) {
        mAdUnitID = unitID;
    }

    /**
     * Replaces the rotator's switch animator right away; None passes null.
     */
    public void setAnimateType(AnimateType type) {
        mAnimateType = type;
        core.setSwitchAnimator(createAnimator(mAnimateType));
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Stops the rotator. The banner stays in the layout and keeps its settings.
     */
    public void unLoad() {
        core.stop();
    }
}
