// Stand-in for ActiveAndroid's util.ReflectionUtils (not served by any registry): type checks for Model fields.
package com.activeandroid.util;

import com.activeandroid.Model;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static boolean isModel(Class<?> type) {
        return isSubclassOf(type, Model.class) && !type.equals(Model.class);
    }

    public static boolean isSubclassOf(Class<?> type, Class<?> superClass) {
        return superClass.isAssignableFrom(type);
    }
}
