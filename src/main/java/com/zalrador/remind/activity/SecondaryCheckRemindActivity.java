/*
 * Adds multi-select to the secondary reminder list. After the parent's initDatas, it installs a
 * FavoriteRemindListAdapter. Each check change rebinds a lazily created CheckCountPromptAdapter
 * over ll_checkcount_prompt with the current checked list, and giving up redraws the main list.
 * When the search screen returns, it redraws the list, scrolls to the reminder checked last in
 * search, and rebinds the prompt with the adapter's check list.
 */
package com.zalrador.remind.activity;

import android.content.Intent;

import com.zalrador.remind.adapter.CheckCountPromptAdapter;
import com.zalrador.remind.adapter.CheckRemindListAdapter;
import com.zalrador.remind.adapter.FavoriteRemindListAdapter;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.table.ReminderEntity;

import java.util.List;

public abstract class SecondaryCheckRemindActivity extends SecondaryRemindActivity {

    FavoriteRemindListAdapter mainAdapter;
    CheckCountPromptAdapter   checkCountPromptAdapter;

    void bindCheckCountPromptAdapter(List<ReminderEntity> checkList) {
        // Built once; later calls only rebind it with the new list.
        if (checkCountPromptAdapter == null) {
            checkCountPromptAdapter = new CheckCountPromptAdapter(this, ll_checkcount_prompt, new CheckCountPromptAdapter.Listener() {
                @Override
                public void onGiveup() {
                    mainAdapter.notifyDataSetChanged();
                }
            });
        }
        checkCountPromptAdapter.bind(checkList);
    }

    @Override
    void initDatas() {
        // mainAdapter reads sectionsAndEntities and mainListView, so they must be ready when
        // super.initDatas returns.
        super.initDatas();
        mainAdapter = new FavoriteRemindListAdapter(this, sectionsAndEntities,mainListView);
        mainListView.setAdapter(mainAdapter);
        mainAdapter.listener=new CheckRemindListAdapter.Listener() {
            @Override
            public void onChecked( boolean ischecked, List<ReminderEntity> checkedReminderList, ReminderEntity reminderEntity) {
                bindCheckCountPromptAdapter(checkedReminderList);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_SEARCH: 从搜索页面返回
        if (requestCode == MarkHelper.RESULT_SEARCH) {
            // Runs for any result code, so data may be null when search ends without a result.
            notifyMainAndCheckCountPromptAdapter(mainAdapter.getCheckList(),data);
        }
    }


    void notifyMainAndCheckCountPromptAdapter(List<ReminderEntity> checkList,Intent data){
        mainAdapter.notifyDataSetChanged();
        setNoViewLayout();
        if(data!=null){
            String lastCheckedUUID=data.getStringExtra("lastCheckedUUID");
            // Null when nothing was checked during the search.
            if(lastCheckedUUID!=null){
                mainAdapter.scrollToReminderUUID(lastCheckedUUID);
            }
        }
        // The prompt is rebound with the main adapter's check list, which includes any checks made
        // while searching.
        bindCheckCountPromptAdapter(checkList);
        setSearchLayout();
    }
}
