package com.zalrador.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.entity.BatchSettingsResult;

/**
 * One row per reminder kind of a batch setting: the kind's name and its current value, or a
 * note when the reminders of that kind disagree.
 */
public class BatchSettingsAdapter extends BaseAdapter {
    private final Context context;
    private final BatchSettingsResult.ResultList list;

    public BatchSettingsAdapter(Context context, BatchSettingsResult.ResultList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.getResults().size();
    }

    @Override
    public Object getItem(int position) {
        return list.getResults().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batch_settings, parent, false);
        }
        BatchSettingsResult result = list.getResults().get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(KindUtils.getKindName(result.remindKind));
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(
                result.hasDifferentReminders ? "多个设置不同" : result.getDisplayName());
        return convertView;
    }
}
