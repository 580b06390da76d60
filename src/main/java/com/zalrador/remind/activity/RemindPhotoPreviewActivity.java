/*
 * Photo preview screen from the photo picker library; each page loads its image path or address as
 * a bitmap with Glide into the page's image view.
 */
package com.zalrador.remind.activity;

import android.content.Context;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.adapter.BGAPhotoPageAdapter;
import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.bumptech.glide.Glide;

public class RemindPhotoPreviewActivity extends BGAPhotoPreviewActivity {

    /**
     * Set in the constructor, which runs before any lifecycle callback of the base activity.
     */
    public RemindPhotoPreviewActivity() {
        mOnImageViewDisplayListener = new BGAPhotoPageAdapter.OnImageViewDisplayListener() {
            @Override
            public void onDisplay(Context context, BGAImageView imageView, String currentItem) {
                Glide.with(context).load(currentItem).asBitmap().into(imageView);
            }
        };
    }
}
