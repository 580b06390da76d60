/*
 * Makes each row of the inherited reminder list open RemindDetailActivity. Every bind hides the
 * tick box, shows the unread marker from the row's reminder and sets a row click listener. A click
 * saves a search screen's word, hands the whole list to RemindDataUtil, then starts the detail
 * screen for a result.
 */
package com.zalrador.remind.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalrador.remind.activity.RemindDetailActivity;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.views.MainListView;

/**
 * Reminder list whose rows open the detail pager over the listed reminders (request 17).
 */
public class DetailRemindListAdapter extends RemindListAdapter {
    /**
     * The hosting activity's onActivityResult gets this request code when the detail screen
     * returns.
     */
    static final int REQUEST_DETAIL = 17;

    public DetailRemindListAdapter(Activity context, RemindSectionsAndEntities sectionsAndEntities, MainListView mainListView) {
        super(context, sectionsAndEntities, mainListView);
    }

    @Override
    public View getView(final int position, View mView, ViewGroup viewGroup) {
        // The base adapter builds or reuses the row and stores a ViewHolder as its tag, which the
        // cast below relies on.
        View view = super.getView(position, mView, viewGroup);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.isCheck.setVisibility(View.GONE);
        // Both visibilities are set on every bind because rows are recycled, so a reused row never
        // keeps the previous reminder's marker.
        holder.ivNew.setVisibility(sectionsAndEntities.entities.get(position).reminder.isUnread() ? View.VISIBLE : View.GONE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position);
            }
        });
        return view;
    }

    /**
     * Shows the listed reminders in the detail pager at this row. A search screen saves its
     * search word first.
     */
    void openDetail(int position) {
        if (getSearchActivity() != null) {
            getSearchActivity().saveSearchWord();
        }
        // The list is stored before the activity starts so it is in place when the detail screen
        // opens; the position extra is the row index in entities.
        RemindDataUtil.setRemindersForDetail(sectionsAndEntities.getReminders());
        Intent intent = new Intent(context, RemindDetailActivity.class);
        intent.putExtra("isFromList", true);
        intent.putExtra("position", position);
        intent.putExtra("reminderId", sectionsAndEntities.entities.get(position).reminder.getUuid());
        context.startActivityForResult(intent, REQUEST_DETAIL);
    }
}
