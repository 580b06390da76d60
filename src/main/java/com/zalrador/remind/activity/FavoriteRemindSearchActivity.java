/*
 * Search screen over a favourite-reminder list that the caller passes in, rather than one loaded
 * here. showActivity stores that list in a static field and then opens the activity.
 * getAllRemindersSorted returns that same object, and the adapter it builds records the uuid of
 * the last reminder whose check state changed.
 */
package com.zalrador.remind.activity;

import android.app.Activity;

import com.zalrador.remind.adapter.CheckRemindListAdapter;
import com.zalrador.remind.adapter.FavoriteRemindListAdapter;
import com.zalrador.remind.adapter.RemindListAdapter;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.table.ReminderEntity;

import java.util.List;

public class FavoriteRemindSearchActivity extends SearchActivity {
    /**
     * Static so the list survives the launch; it is set before showActivityBase, and each
     * showActivity call replaces it.
     */
    static RemindSectionsAndEntities sectionsAndEntitiesFromList;
    static public void showActivity(Activity sourceActivity, RemindSectionsAndEntities sectionsAndEntitiesFromList, boolean withAnimation) {
        FavoriteRemindSearchActivity.sectionsAndEntitiesFromList = sectionsAndEntitiesFromList;
        showActivityBase(sourceActivity, FavoriteRemindSearchActivity.class, withAnimation);
    }
    @Override
    RemindListAdapter generateRemindListAdapter(RemindSectionsAndEntities sectionsAndEntitiesFromList) {
        FavoriteRemindListAdapter favoriteRemindListAdapter = new FavoriteRemindListAdapter(this, sectionsAndEntitiesFromList, mainListView);
        favoriteRemindListAdapter.listener = new CheckRemindListAdapter.Listener() {
            @Override
            public void onChecked(boolean isChecked, List<ReminderEntity> checkedList, ReminderEntity lastCheckedRemind) {
                // Runs on both checking and unchecking, since isChecked and checkedList are not
                // read; only the uuid of lastCheckedRemind is kept.
                lastCheckedUUID = lastCheckedRemind.getUuid();
            }
        };
        return favoriteRemindListAdapter;
    }

    @Override
    RemindSectionsAndEntities getAllRemindersSorted() {
        return sectionsAndEntitiesFromList;
    }
}
