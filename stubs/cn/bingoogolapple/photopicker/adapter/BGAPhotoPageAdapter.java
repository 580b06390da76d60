// Stand-in for BGA photopicker's BGAPhotoPageAdapter (not served by any registry): pages of
// images for the preview screens, drawn by an OnImageViewDisplayListener.
package cn.bingoogolapple.photopicker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

/**
 * One BGAImageView page per path or URL.
 */
public class BGAPhotoPageAdapter extends PagerAdapter {

    public interface OnImageViewDisplayListener {
        void onDisplay(Context context, BGAImageView imageView, String currentItem);
    }

    private final ArrayList<String> previewImages;
    private final OnImageViewDisplayListener displayListener;

    public BGAPhotoPageAdapter(ArrayList<String> previewImages, OnImageViewDisplayListener displayListener) {
        this.previewImages = previewImages;
        this.displayListener = displayListener;
    }

    public String getItem(int position) {
        return previewImages.get(position);
    }

    @Override
    public int getCount() {
        return previewImages == null ? 0 : previewImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BGAImageView imageView = new BGAImageView(container.getContext());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        displayListener.onDisplay(container.getContext(), imageView, previewImages.get(position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
