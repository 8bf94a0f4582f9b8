/*
 * Returns the width in pixels of the display that the context's resources describe.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
