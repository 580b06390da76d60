// Stand-in for BGA photopicker's BGAPhotoPreviewActivity (not served by any registry): swipes
// through the given images; subclasses may set mOnImageViewDisplayListener to load them.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.adapter.BGAPhotoPageAdapter;
import cn.bingoogolapple.photopicker.widget.BGAImageView;

/**
 * Full-screen pager over image paths or URLs, opened at a given position. Without a display
 * listener a page shows a local file by its URI.
 */
public class BGAPhotoPreviewActivity extends Activity {
    static final String EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES";
    static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";

    protected BGAPhotoPageAdapter.OnImageViewDisplayListener mOnImageViewDisplayListener;

    public static Intent newIntent(Context context, Class<? extends BGAPhotoPreviewActivity> cls, File saveImgDir,
                                   ArrayList<String> previewImages, int currentPosition) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir);
        intent.putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, previewImages);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mOnImageViewDisplayListener == null) {
            mOnImageViewDisplayListener = new BGAPhotoPageAdapter.OnImageViewDisplayListener() {
                @Override
                public void onDisplay(Context context, BGAImageView imageView, String currentItem) {
                    imageView.setImageURI(Uri.fromFile(new File(currentItem)));
                }
            };
        }
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_IMAGES);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new BGAPhotoPageAdapter(images != null ? images : new ArrayList<String>(), mOnImageViewDisplayListener));
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0));
        setContentView(pager);
    }
}
