package com.nj.syz.zylm.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message to the user.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        // Needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
