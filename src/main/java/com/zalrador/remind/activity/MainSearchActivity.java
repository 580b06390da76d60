/*
 * Search screen over all reminders, fed by a static snapshot that showActivity builds from the
 * database, sorted by time left, before launching the shared search activity. The adapter's pin
 * and delete callbacks edit that same snapshot and raise the refresh flag, so showActivity must
 * run before the screen asks for its data.
 */
package com.zalrador.remind.activity;

import android.app.Activity;

import com.zalrador.remind.adapter.MainRemindListAdapter;
import com.zalrador.remind.adapter.RemindListAdapter;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindDataUtil;

public class MainSearchActivity extends SearchActivity {
    /**
     * Static, so it outlives each screen; every showActivity call replaces it with a fresh
     * snapshot.
     */
    static RemindSectionsAndEntities sectionsAndEntitiesFromList = null;

    public static void showActivity(Activity activity) {
        sectionsAndEntitiesFromList = RemindSectionsAndEntities.getSections(DBManager.getAllReminders(), RemindEnum.ReminderSortedType.ByLeftTime);
        showActivityBase(activity, MainSearchActivity.class, false);
    }

    @Override
    RemindListAdapter generateRemindListAdapter(RemindSectionsAndEntities sectionsAndEntities){
        return new MainRemindListAdapter(this, sectionsAndEntities, mainListView, new MainRemindListAdapter.OnListener() {
            @Override
            public void onSetTop(ReminderEntity entity, boolean set) {
                // Pinning or unpinning changes the order, so sections are rebuilt before the
                // entity's uuid is recorded and the refresh flag raised.
                sectionsAndEntitiesFromList.rebuildSections();
                ReminderEntity.setPreviousEditUuid(entity.getUuid());
                RemindDataUtil.setNeedRefresh(true);
            }

            @Override
            public void onDelete(ReminderEntity entity) {
                // Removed before rebuilding so the deleted entity is not grouped into any section
                // again.
                sectionsAndEntitiesFromList.removeReminder(entity);
                sectionsAndEntitiesFromList.rebuildSections();
                RemindDataUtil.setNeedRefresh(true);
            }
        });
    }

    @Override
    RemindSectionsAndEntities getAllRemindersSorted(){
        return sectionsAndEntitiesFromList;
    }


}
