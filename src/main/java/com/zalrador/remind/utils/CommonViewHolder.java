package com.zalrador.remind.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of one CommonBaseAdapter row: inflated once and kept in the row's tag.
 */
public class CommonViewHolder {
    private final View convertView;

    private CommonViewHolder(Context context, int layoutId, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or of a newly inflated one.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(context, layoutId, parent);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }
}
