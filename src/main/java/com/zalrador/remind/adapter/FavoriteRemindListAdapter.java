package com.zalrador.remind.adapter;

import android.app.Activity;

import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.views.MainListView;

/**
 * Tickable list of the favourite screens (completed, recycle bin) and their search.
 */
public class FavoriteRemindListAdapter extends CheckRemindListAdapter {

    public FavoriteRemindListAdapter(Activity context, RemindSectionsAndEntities sectionsAndEntities, MainListView mainListView) {
        super(context, sectionsAndEntities, mainListView);
    }
}
