/*
 * Stand-in for MobSDK (the share service's SDK, not served by the registry): the share service
 * is not rebuilt here; init only keeps the application context for the share stand-in.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
