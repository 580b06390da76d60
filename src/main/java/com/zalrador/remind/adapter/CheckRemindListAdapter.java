package com.zalrador.remind.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.views.MainListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminder list whose rows are ticked and unticked by tapping. The ticked reminders are kept in
 * one live list (getCheckList); each change is reported to listener.
 */
public class CheckRemindListAdapter extends RemindListAdapter {

    public interface Listener {
        void onChecked(boolean isChecked, List<ReminderEntity> checkedList, ReminderEntity reminder);
    }

    public Listener listener;

    private final List<ReminderEntity> checkList = new ArrayList<>();

    public CheckRemindListAdapter(Activity context, RemindSectionsAndEntities sectionsAndEntities, MainListView mainListView) {
        super(context, sectionsAndEntities, mainListView);
    }

    public List<ReminderEntity> getCheckList() {
        return checkList;
    }

    private int indexInCheckList(ReminderEntity reminder) {
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getUuid().equals(reminder.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View mView, ViewGroup viewGroup) {
        View view = super.getView(position, mView, viewGroup);
        final ViewHolder holder = (ViewHolder) view.getTag();
        final ReminderEntity reminder = sectionsAndEntities.entities.get(position).reminder;
        holder.isCheck.setVisibility(View.VISIBLE);
        holder.isCheck.setClickable(false);
        holder.isCheck.setChecked(indexInCheckList(reminder) >= 0);
        holder.ivMore.setVisibility(View.GONE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexInCheckList(reminder);
                boolean nowChecked = index < 0;
                if (nowChecked) {
                    checkList.add(reminder);
                } else {
                    checkList.remove(index);
                }
                holder.isCheck.setChecked(nowChecked);
                if (listener != null) {
                    listener.onChecked(nowChecked, checkList, reminder);
                }
            }
        });
        return view;
    }
}
