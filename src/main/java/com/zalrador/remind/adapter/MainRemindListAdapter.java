/*
 * Adds a more button to each detail-opening row, with a popup whose item 1 toggles pinning and
 * item 2 deletes. Pinning saves the reminder, re-sorts the entity list in place and redraws.
 * Deleting removes the database row, the alarms and their records, and the in-memory entry, then
 * flags a refresh. The optional listener hears each change only after the list has been redrawn.
 */
package com.zalrador.remind.adapter;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.views.MainListView;

/**
 * The main reminder list: rows open the detail pager, and each row's more button offers pinning
 * and deleting. Both changes are saved, shown, and reported to the optional OnListener.
 */
public class MainRemindListAdapter extends DetailRemindListAdapter {

    /**
     * Called after the change is saved and the list redrawn; a null listener is allowed.
     */
    public interface OnListener {
        void onSetTop(ReminderEntity entity, boolean set);

        void onDelete(ReminderEntity entity);
    }

    private final OnListener onListener;

    public MainRemindListAdapter(Activity context, RemindSectionsAndEntities sectionsAndEntities, MainListView mainListView, OnListener onListener) {
        super(context, sectionsAndEntities, mainListView);
        this.onListener = onListener;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup viewGroup) {
        // The parent bind has already hidden the tick box, set the unread marker and the row
        // click; this bind adds the more button.
        View view = super.getView(position, mView, viewGroup);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Captured at bind time, so the menu acts on this reminder object even if a re-sort moves
        // it to another row before the click.
        final ReminderEntity reminder = sectionsAndEntities.entities.get(position).reminder;
        holder.ivMore.setVisibility(View.VISIBLE);
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v, reminder);
            }
        });
        return view;
    }

    private void showMoreMenu(View anchor, final ReminderEntity reminder) {
        PopupMenu menu = new PopupMenu(context, anchor);
        // onMenuItemClick dispatches on ids 1 and 2. Item 1's label follows the pinned state at
        // the moment the menu opens.
        menu.getMenu().add(0, 1, 0, reminder.isTop() ? "取消置顶" : "置顶");
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    setTop(reminder, !reminder.isTop());
                } else {
                    delete(reminder);
                }
                return true;
            }
        });
        menu.show();
    }

    void setTop(ReminderEntity reminder, boolean top) {
        reminder.setTop(top);
        DBManager.saveReminder(reminder);
        // Sorts with ReminderEntity's natural ordering, so the pinned reminder's new row depends
        // on its compareTo; row positions captured before this point are stale afterwards.
        java.util.Collections.sort(sectionsAndEntities.entities);
        notifyDataSetChanged();
        if (onListener != null) {
            onListener.onSetTop(reminder, top);
        }
    }

    void delete(ReminderEntity reminder) {
        // The order runs database, alarms and records by uuid, then the in-memory list, so the row
        // disappears only after the stored data is gone.
        DBManager.deleteReminder(reminder.getUuid());
        NotificationSendUtil.clearAlarmAndRecord(context, reminder.getUuid());
        sectionsAndEntities.removeReminder(reminder);
        // Tells other screens that hold reminder data to reload it.
        RemindDataUtil.setNeedRefresh(true);
        notifyDataSetChanged();
        if (onListener != null) {
            onListener.onDelete(reminder);
        }
    }
}
