package com.zalrador.remind.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalrador.remind.R;

/**
 * Builds the common views of the tab indicators.
 */
public class CreateCommenViewUtil {

    /**
     * A tab title: the recycled view when given, else a new R.layout.tab_title TextView.
     */
    public static View createTitle(View convertView, Context context, String title) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title, null);
        }
        ((TextView) convertView).setText(title);
        return convertView;
    }
}
