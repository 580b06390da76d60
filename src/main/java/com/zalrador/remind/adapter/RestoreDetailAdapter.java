/*
 * Subclasses CheckRemindListAdapter without adding or overriding behavior; its constructor passes
 * the activity, reminder holder and list view straight up.
 */
package com.zalrador.remind.adapter;

import android.app.Activity;

import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.views.MainListView;

public class RestoreDetailAdapter extends CheckRemindListAdapter {

	public RestoreDetailAdapter(Activity context, RemindSectionsAndEntities sectionsAndEntities, MainListView mainListView) {
		super(context, sectionsAndEntities, mainListView);
	}

}
