/*
 * Opens the shared search screen over a reminder set that the caller hands in, and remembers which
 * reminder was last checked. showActivity stores the set in a static field before starting the
 * activity, and getAllRemindersSorted hands that same object back to SearchActivity. Because of
 * that, a delete handled in SearchActivity.onActivityResult also changes the caller's set.
 */
package com.zalrador.remind.activity;

import android.app.Activity;

import com.zalrador.remind.adapter.CheckRemindListAdapter;
import com.zalrador.remind.adapter.RemindListAdapter;
import com.zalrador.remind.adapter.RestoreDetailAdapter;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.table.ReminderEntity;

import java.util.List;

public class RestoreSearchActivity extends SearchActivity {
    /**
     * Static hand-off slot between showActivity and the new instance; it stays set after the
     * activity finishes.
     */
    static RemindSectionsAndEntities sectionsAndEntitiesFromList;
    public static void showActivity(Activity activity,RemindSectionsAndEntities sectionsAndEntitiesFromList) {
         // Must be assigned before the start, because childInit reads it through
         // getAllRemindersSorted.
         RestoreSearchActivity.sectionsAndEntitiesFromList=sectionsAndEntitiesFromList;
         showActivityBase(activity, RestoreSearchActivity.class, false);
    }
    @Override
    RemindSectionsAndEntities getAllRemindersSorted() {
        return  RestoreSearchActivity.sectionsAndEntitiesFromList;
    }

    @Override
    RemindListAdapter generateRemindListAdapter(RemindSectionsAndEntities sectionsAndEntities) {
        RestoreDetailAdapter  remindListAdapter = new RestoreDetailAdapter(this, sectionsAndEntities,mainListView);
        remindListAdapter.listener=new CheckRemindListAdapter.Listener() {
            @Override
            public void onChecked( boolean ischecked, List<ReminderEntity> checkedReminderList, ReminderEntity reminderEntity) {
                // SearchActivity.handleBack returns this uuid as the "lastCheckedUUID" extra.
                lastCheckedUUID=reminderEntity.getUuid();
            }
        };
        return remindListAdapter;
    }
}
