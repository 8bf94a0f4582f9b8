/*
 * Reads and writes single keys in one private preferences file, named by NAME, which is opened
 * afresh on each call. A missing boolean reads as false. Remove deletes the key, so a later
 * getString answers "" again.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences store: the session, the last user name and the first-run flags.
 * A missing string reads as "".
 */
public class SpUtils {

    private static final String NAME = "zylm";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a read right after sees the new value,
        // while the disk write finishes in the background.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
