package com.zalrador.remind.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.SortedContactModel;

import java.util.List;

/**
 * Contacts under letter headers: the first row of each letter shows the letter. Each row shows
 * the name, the birthday or number, an "已导入" mark and a tick bound to the contact's isSelect.
 */
public class ContactsSortAdapter extends BaseAdapter {
    private final Context context;
    private List<SortedContactModel> list;

    public ContactsSortAdapter(Context context, List<SortedContactModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<SortedContactModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws after the row's contact had its isSelect changed by the caller.
     */
    public void toggleChecked(int position) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        }
        SortedContactModel contact = list.get(position);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
        TextView tvImported = (TextView) convertView.findViewById(R.id.tv_imported);
        CheckBox cbChecked = (CheckBox) convertView.findViewById(R.id.cb_checked);

        boolean firstOfLetter = position == 0 || !TextUtils.equals(list.get(position - 1).sortLetters, contact.sortLetters);
        tvLetter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        tvLetter.setText(contact.sortLetters);
        tvName.setText(contact.name);
        tvNumber.setText(TextUtils.isEmpty(contact.birthday) ? contact.number : "生日: " + contact.birthday);
        tvImported.setVisibility(contact.isHasImport() ? View.VISIBLE : View.GONE);
        cbChecked.setChecked(contact.isSelect);
        return convertView;
    }
}
