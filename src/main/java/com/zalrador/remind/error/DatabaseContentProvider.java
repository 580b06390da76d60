/*
 * Supplies ActiveAndroid's content provider with its configuration. Before returning, it
 * initializes ActiveAndroid against a database named Application.db.
 */
package com.zalrador.remind.error;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;

public class DatabaseContentProvider extends ContentProvider {

    @Override
    protected Configuration getConfiguration() {
        Configuration.Builder builder = new Configuration.Builder(getContext());
        // Initialization builds its own configuration with the database name, while the value
        // returned below comes from the builder above, which sets no name.
        initializeDB();
        return builder.create();
    }

    protected void initializeDB() {
        ActiveAndroid.initialize(new Configuration.Builder(getContext()).setDatabaseName("Application.db").create());
    }
}
