// Stand-in for ActiveAndroid's content.ContentProvider (not served by any registry): initializes ActiveAndroid when the app starts; it serves no data.
package com.activeandroid.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

public class ContentProvider extends android.content.ContentProvider {

    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getConfiguration());
        return true;
    }

    protected Configuration getConfiguration() {
        return new Configuration.Builder(getContext()).create();
    }

    /**
     * These data calls return null or 0 here; the library's provider runs them against the model
     * tables the URI names.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
