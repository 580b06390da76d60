// Stand-in for BGA photopicker's BGAImageView (the library is not served by any registry): a
// plain ImageView, as the app only hands it to image loaders.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used for photo grid cells and preview pages.
 */
public class BGAImageView extends ImageView {
    public BGAImageView(Context context) {
        super(context);
    }

    public BGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
