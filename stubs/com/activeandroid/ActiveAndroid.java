// Stand-in for ActiveAndroid's entry point (not served by any registry): opens the database once and runs transactions on it.
package com.activeandroid;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /** Only the first call takes effect; later calls are ignored while the cache is open. */
    public static synchronized void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    public static synchronized void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
