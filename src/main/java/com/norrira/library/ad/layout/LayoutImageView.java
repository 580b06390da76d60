/*
 * Image view built from one template map. The constructor fills props and sets the id, scale type
 * and any image it can get locally. applyScale applies the shared layout rules, then fits one
 * wrapped side to the image's aspect ratio.
 */
package com.norrira.library.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrira.library.util.AndroidUtils;
import com.norrira.library.util.StringUtils;
import com.norrira.library.util.widget.StyledImageView;

import java.util.HashMap;

public class LayoutImageView extends StyledImageView {
    public LayoutHelper.LayoutProperties props = new LayoutHelper.LayoutProperties();

    // When exactly one side wraps content, derive it from the drawable's aspect ratio.
    private void fitSizeToDrawable() {
        boolean wrapsOneSide = false;
        // Only a fixed positive size paired with a wrapped one is handled. Both fixed or both
        // wrapped are left as they are.
        if (getLayoutParams().width > 0 && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            wrapsOneSide = true;
        }
        if (getLayoutParams().height > 0 && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            wrapsOneSide = true;
        }
        if (wrapsOneSide) {
            int width = getLayoutParams().width;
            int height = getLayoutParams().height;
            // With no drawable, both sides stay as they are, so an image set after applyScale does
            // not resize the view. For example, width 200, wrapped height and a 400x100 drawable
            // give ratio 4 and height 50. The int cast drops any fraction.
            if (getDrawable() != null) {
                float intrinsicWidth = getDrawable().getIntrinsicWidth();
                float intrinsicHeight = getDrawable().getIntrinsicHeight();
                float f = intrinsicWidth / intrinsicHeight;
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = (int) (width / f);
                }
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = (int) (f * height);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * applyProperties must run first so that the scaled size, or the WRAP_CONTENT set for 0, is
     * already in the params before the ratio is used. fitSizeToDrawable reads getLayoutParams
     * directly, so the view needs params by this point.
     */
    public void applyScale(float scale) {
        LayoutHelper.applyProperties(getContext(), this, this.props, scale);
        fitSizeToDrawable();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int i) {
        super.setImageResource(i);
    }

    public LayoutImageView(Context context, HashMap<String, Object> hashMap) {
        super(context);
        this.props.fromMap(context, hashMap);
        if (this.props.id != null) {
            setId(this.props.id.intValue());
        }
        // With no scale key, the image is stretched to fill both sides (FIT_XY).
        setScaleType(StringUtils.isEqual(this.props.scale, "scale_fit") ? ScaleType.FIT_CENTER : StringUtils.isEqual(this.props.scale, "scale_fill") ? ScaleType.CENTER_CROP : ScaleType.FIT_XY);
        if (this.props.src != null) {
            int resId;
            // A cached icon takes priority over a resource. An http or https src is not fetched
            // here, so it shows only when already cached. A name without a positive resource id
            // leaves the view empty.
            if (IconCache.getInstance().hasIcon(this.props.src)) {
                setImageBitmap(IconCache.getInstance().getIcon(this.props.src));
            } else if (!this.props.src.startsWith("http://") && !this.props.src.startsWith("https://") && (resId = AndroidUtils.getResourceId(this.props.src, Drawable.class)) > 0) {
                setImageResource(resId);
            }
        }
    }
}
