// Stand-in for ActiveAndroid's Configuration (not served by any registry): the context and database name to open.
package com.activeandroid;

import android.content.Context;

public class Configuration {
    public static final String DEFAULT_DATABASE_NAME = "Application.db";

    private final Context context;
    private final String databaseName;

    private Configuration(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults straight to Application.db; the library's builder first reads the AA_DB_NAME
         * manifest meta-data and falls back to this name only if that is absent.
         */
        private String databaseName = DEFAULT_DATABASE_NAME;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Configuration create() {
            return new Configuration(context, databaseName);
        }
    }
}
