/*
 * Feeds a grid with one ImageView per stored photo entry. FileUtil turns each entry into a path,
 * and Glide loads it. New views get their crop and size once, and recycled views are reused as
 * they are. A null list shows as empty.
 */
package com.zalrador.remind.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrador.remind.utils.FileUtil;

import java.util.List;

/**
 * Grid of a reminder's photos; each stored entry is resolved to its file path and loaded as a
 * square-cropped thumbnail.
 */
public class FileAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Read on every getCount and getView call, so a new list shows at the next refresh; getCount
     * treats null as zero rows.
     */
    public List<String> fileList;

    public FileAdapter(Context context, List<String> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ImageViews are ever returned here, so a recycled view can be cast directly.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Once the GridView is laid out, the height equals the column width and the width
            // fills the column, giving square cells (240 px columns give 240 by 240). Before
            // layout, the height wraps the image. The size is fixed when the view is created.
            int size = parent.getWidth() > 0 && parent instanceof android.widget.GridView
                    ? ((android.widget.GridView) parent).getColumnWidth() : AbsListView.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        // Glide cancels any earlier load on this view, so a recycled cell never shows a
        // late-arriving old photo.
        Glide.with(context).load(FileUtil.getFileRemindImagePath(fileList.get(position)).path).into(imageView);
        return imageView;
    }
}
