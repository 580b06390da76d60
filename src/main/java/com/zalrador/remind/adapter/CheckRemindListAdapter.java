package com.zalrador.remind.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.entity.SortedReminderEntity;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.views.MainListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminder list whose rows are ticked and unticked by tapping. The tick is kept on the reminder
 * itself (ReminderEntity.isCheck), so a search screen showing the same reminders shares it;
 * getCheckList gives the ticked reminders still listed. Each change is reported to listener.
 */
public class CheckRemindListAdapter extends RemindListAdapter {

    public interface Listener {
        void onChecked(boolean isChecked, List<ReminderEntity> checkedList, ReminderEntity reminder);
    }

    public Listener listener;

    public CheckRemindListAdapter(Activity context, RemindSectionsAndEntities sectionsAndEntities, MainListView mainListView) {
        super(context, sectionsAndEntities, mainListView);
    }

    public List<ReminderEntity> getCheckList() {
        List<ReminderEntity> checkList = new ArrayList<>();
        for (SortedReminderEntity entity : sectionsAndEntities.entities) {
            if (entity.reminder.isCheck) {
                checkList.add(entity.reminder);
            }
        }
        return checkList;
    }

    @Override
    public View getView(int position, View mView, ViewGroup viewGroup) {
        View view = super.getView(position, mView, viewGroup);
        final ViewHolder holder = (ViewHolder) view.getTag();
        final ReminderEntity reminder = sectionsAndEntities.entities.get(position).reminder;
        holder.isCheck.setVisibility(View.VISIBLE);
        holder.isCheck.setClickable(false);
        holder.isCheck.setChecked(reminder.isCheck);
        holder.ivMore.setVisibility(View.GONE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminder.isCheck = !reminder.isCheck;
                holder.isCheck.setChecked(reminder.isCheck);
                if (listener != null) {
                    listener.onChecked(reminder.isCheck, getCheckList(), reminder);
                }
            }
        });
        return view;
    }
}
