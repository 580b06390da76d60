/*
 * Lists reminders whose calculator reports them as past, grouped by one-time remind time, and lets
 * the user delete all of them at once. getSectionsAndEntities filters the full reminder table, and
 * initDatas wraps the result in MyAdapter. setReadAllLayout puts the count in the title and hides
 * the bulk-delete row when the list is empty. Bulk delete records each reminder in the favorite
 * DB's deleted list, removes it from DBManager, then clears the in-memory sections and refreshes
 * through the adapter. On return from another screen, data is rebuilt only when RemindDataUtil
 * reports that a refresh is needed.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrador.remind.adapter.DetailRemindListAdapter;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.entity.SortedReminderEntity;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.views.ConfirmDialog;
import com.zalrador.remind.views.MainListView;

import java.util.ArrayList;
import java.util.List;

public class PastRemindActivity extends SecondaryRemindActivity {
    MyAdapter mainAdapter;

    public static void showInstance(Activity activity){
        // Request code RESULT_PAST_REMIND identifies this screen to the caller's onActivityResult.
        activity.startActivityForResult(new Intent(activity,PastRemindActivity.class),MarkHelper.RESULT_PAST_REMIND);
    }
    @Override
    protected void childInit() {
        super.childInit();
        hideKindKeywordsInSearch = true;

        // The search box and right-side button are hidden, so bulk delete is the only toolbar
        // action on this screen.
        tvSearch.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        // setReadAllLayout reads sectionsAndEntities.entities, so that field must already be
        // populated when childInit reaches this call.
        setReadAllLayout();
        tv_read_all.setText("删除全部已结束提醒");
        ll_read_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAll();
            }
        });
    }


    @Override
    void setNoViewLayout(){
        super.setNoViewLayout();
        tv_noview.setText("没有已结束提醒");
   }

    @Override
    RemindSectionsAndEntities getSectionsAndEntities(){
        // Every reminder is loaded and filtered in memory, and only those whose hasPast() is true
        // are kept; an empty table yields an empty section set.
        List<ReminderEntity> allReminders = DBManager.getAllReminders();
        List<ReminderEntity> entities = new ArrayList<>();
        for (ReminderEntity en:allReminders){
            if(en.getRemindCalculator().hasPast()){
                entities.add(en);
            }
        }
        return RemindSectionsAndEntities.getSections(entities, RemindEnum.ReminderSortedType.ByOnceRemindTime);
    }
    @Override
    void initDatas() {
        super.initDatas();
        mainAdapter = new MyAdapter(PastRemindActivity.this, sectionsAndEntities, mainListView);
        mainListView.setAdapter(mainAdapter);
    }

    @Override
    void handleOperation() {

    }

    void setReadAllLayout(){
        // The count comes from entities, so 3 past reminders give the title "已结束提醒(3)", and 0 also
        // hides the delete-all row below.
        tvTitle.setText("已结束提醒(" + sectionsAndEntities.entities.size() + ")");

        if(sectionsAndEntities.entities.size() > 0) {
            ll_read_all.setVisibility(View.VISIBLE);
        }else{
            ll_read_all.setVisibility(View.GONE);
        }
    }

    void readAll(){

        // An empty list shows a toast instead of opening the confirm dialog.
        if(sectionsAndEntities.entities.size() == 0){
            mToast("没有要删除的提醒");
            return;
        }

        new ConfirmDialog(this, "是否删除全部\"已结束\"提醒？", new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                for(SortedReminderEntity srEntity: sectionsAndEntities.entities){
                    // Each reminder is added to the deleted list while it is still complete, and
                    // only then is its DBManager row removed by UUID.
                    FavoriteReminderDBManager.getInstance(PastRemindActivity.this).addDeletedReminder(srEntity.reminder);
                    DBManager.deleteReminder(srEntity.reminder.getUuid());
                }
                // The list is cleared only after the loop, because clearing it first would leave
                // nothing to delete; refresh then sets the title count to 0 and hides the
                // delete-all row.
                sectionsAndEntities.clear();
                mToast("已全部删除");
                mainAdapter.refresh();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the shared flag is set, initDatas builds a fresh MyAdapter from reloaded data;
        // otherwise the current list is kept.
        if (RemindDataUtil.getNeedRefresh()) {
            initDatas();
            setReadAllLayout();
        }
    }

    public class MyAdapter extends DetailRemindListAdapter {

        public MyAdapter(Activity activity, RemindSectionsAndEntities sEntities, MainListView parentListView) {
            super(activity, sEntities, parentListView);
        }

        public void refresh(){
            // Sections are rebuilt from entities first, so the title count, the list rows and the
            // empty view all read the updated data; shouldRefreshParentAfterFinish tells the
            // caller to reload.
            sectionsAndEntities.rebuildSections();
            shouldRefreshParentAfterFinish = true;
            setReadAllLayout();
            notifyDataSetChanged();
            setNoViewLayout();
        }
    }

}
