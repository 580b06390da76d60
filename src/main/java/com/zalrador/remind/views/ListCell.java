/*
 * Inflates the row layout into itself and keeps its icon, text and detail views so callers can
 * fill them through setters. The icon is public so callers can show it and set it directly.
 */
package com.zalrador.remind.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;

/**
 * A settings row: an optional icon (hidden until shown), a text and a detail on the right whose
 * colour marks a good state.
 */
public class ListCell extends LinearLayout {

    public ImageView iv_icon;
    private TextView tvText;
    private TextView tvDetail;

    public ListCell(Context context) {
        this(context, null);
    }

    public ListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as the attached root, the inflated views sit under the cell, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_list_cell, this);
        iv_icon = (ImageView) findViewById(R.id.iv_list_cell_icon);
        tvText = (TextView) findViewById(R.id.tv_list_cell_text);
        tvDetail = (TextView) findViewById(R.id.tv_list_cell_detail);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setDetail(String detail) {
        tvDetail.setText(detail);
    }

    /**
     * The colour is read from resources on each call, so passing false restores the normal light
     * colour.
     */
    public void setDetailHighlight(boolean highlight) {
        tvDetail.setTextColor(getResources().getColor(
                highlight ? R.color.views_detail_highlight : R.color.views_text_light));
    }
}
