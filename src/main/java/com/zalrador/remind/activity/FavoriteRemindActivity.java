/*
 * Abstract base for favourite-reminder screens that gets a FavoriteReminderDBManager before the
 * parent's childInit runs.
 */
package com.zalrador.remind.activity;

import com.zalrador.remind.dao.FavoriteReminderDBManager;

public abstract class FavoriteRemindActivity extends SecondaryCheckRemindActivity {
    FavoriteReminderDBManager favoriteReminderDBManager;
    @Override
    protected void childInit() {
        // Set before super.childInit so parent setup already finds the manager assigned.
        favoriteReminderDBManager = FavoriteReminderDBManager.getInstance(this);
        super.childInit();
    }
}
