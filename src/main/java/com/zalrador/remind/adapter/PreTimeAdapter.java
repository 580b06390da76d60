/*
 * Shows every interval of `all` as a checkable row. The tick state is not kept in the adapter.
 * Each bind works it out by scanning `selected` with equal(). A row click adds the interval to or
 * removes it from `selected` (the caller's own list, changed in place) and redraws all rows.
 */
package com.zalrador.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.BeforeRemindInterval;
import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;

/**
 * One row per offered advance interval, ticked when it is in the selected list; tapping a row
 * adds it to or removes it from the selected list.
 */
public class PreTimeAdapter extends BaseAdapter {
    private final Context context;
    private final BeforeRemindIntervalList all;
    /**
     * The caller's list, changed in place by row clicks; the caller reads the choice from it
     * afterwards.
     */
    private final BeforeRemindIntervalList selected;

    public PreTimeAdapter(Context context, BeforeRemindIntervalList all, BeforeRemindIntervalList selected) {
        this.context = context;
        this.all = all;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return all.size();
    }

    @Override
    public Object getItem(int position) {
        return all.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSelected(BeforeRemindInterval interval) {
        // Linear scan using equal() rather than equals(), so an interval counts as selected when
        // it matches by that method even if it is a different object.
        for (BeforeRemindInterval one : selected) {
            if (one.equal(interval)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_text, parent, false);
        }
        final BeforeRemindInterval interval = all.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        CheckBox cbChecked = (CheckBox) convertView.findViewById(R.id.cb_checked);
        // The label is the fixed prefix, then the interval number, then its type string; an
        // interval of 3 gives the prefix, "3" and the type text.
        tvName.setText("提前" + interval.getInterval() + interval.getTypeString());
        // The state is taken from `selected` on every bind, so recycled rows never carry another
        // interval's tick.
        cbChecked.setChecked(isSelected(interval));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected(interval)) {
                    selected.removeInterval(interval);
                } else {
                    selected.addInterval(interval);
                }
                // The checkbox is only updated by this redraw, which rebinds every row from
                // `selected`.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
