package com.nj.syz.zylm.utils;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
      /**
       * Logging is off by default; nothing prints until this is set to true.
       */
      public static boolean enabled = false;//这里控制是否打印log

      public static void logDebug(String TAG, String message) {
            if (!isLoggable(message)) {
                  return;
            }
            if (TextUtils.isEmpty(TAG)) {
                  Log.d("debug_log", "=======" + message);
            } else {
                  Log.d(TAG, "=======" + message);
            }
      }

      /**
       * Empty or null messages are never logged, even when logging is enabled.
       */
      private static boolean isLoggable(String message) {
            return enabled && !TextUtils.isEmpty(message);
      }

      public static void logError(String TAG, String message) {
            if (!isLoggable(message)) {
                  return;
            }
            if (TextUtils.isEmpty(TAG)) {
                  Log.e("debug_log", "!!!!!!!" + message);
            } else {
                  Log.e(TAG, "!!!!!!!" + message);
            }
      }

}
