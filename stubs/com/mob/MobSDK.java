/*
 * Stand-in for MobSDK (the share service's SDK, not served by the registry): the share service
 * is not rebuilt here, so init has nothing to set up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    /**
     * This does nothing here, while MobSDK sets up the SDK on init.
     */
    public static void init(Context context) {
    }
}
