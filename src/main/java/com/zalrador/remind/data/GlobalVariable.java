/*
 * Holds a single static boolean shared across the whole process, read and set through a static
 * getter and setter with no synchronization.
 */
package com.zalrador.remind.data;

public class GlobalVariable {
    private  static  boolean ignoreSetPwdActivity;

    public static boolean isIgnoreSetPwdActivity() {
        return ignoreSetPwdActivity;
    }

    public static void setIgnoreSetPwdActivity(boolean ignoreSetPwdActivity) {
        GlobalVariable.ignoreSetPwdActivity = ignoreSetPwdActivity;
    }
}
