package com.zalrador.remind.utils;

import android.os.Parcel;

/**
 * Parcel helpers: a boolean travels as an int, 1 for true (written with writeInt(b ? 1 : 0)).
 */
public class ParcelUtilis {

    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }
}
