package com.zalrador.remind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.table.ReminderEntity;

import java.util.List;

/**
 * The bar that shows how many reminders are ticked. "放弃" unticks them, hides the
 * bar and tells the listener so the list can redraw.
 */
public class CheckCountPromptAdapter {

    public interface Listener {
        void onGiveup();
    }

    private final LinearLayout container;
    private final Listener listener;
    private final TextView tvCount;
    private List<ReminderEntity> checkList;

    public CheckCountPromptAdapter(Activity activity, LinearLayout container, Listener listener) {
        this.container = container;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_checkcount_prompt, container, false);
        container.removeAllViews();
        container.addView(view);
        tvCount = (TextView) view.findViewById(R.id.tv_check_count);
        view.findViewById(R.id.tv_giveup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkList != null) {
                    for (ReminderEntity reminder : checkList) {
                        reminder.isCheck = false;
                    }
                    checkList.clear();
                }
                bind(checkList);
                if (CheckCountPromptAdapter.this.listener != null) {
                    CheckCountPromptAdapter.this.listener.onGiveup();
                }
            }
        });
    }

    /**
     * Shows the bar with the count while the list has items, hides it otherwise.
     */
    public void bind(List<ReminderEntity> checkList) {
        this.checkList = checkList;
        int count = checkList == null ? 0 : checkList.size();
        if (count > 0) {
            tvCount.setText("已选择" + count + "项");
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
