/*
 * Logs debug and error messages through Android Log, but only while the enabled switch is on.
 */
package com.nj.syz.zylm.utils;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
      /**
       * Off by default, so nothing prints until code sets this to true.
       */
      public static boolean enabled = false;//这里控制是否打印log

      public static void logDebug(String tag, String message) {
            // Null or empty messages are dropped even when logging is enabled.
            if (!isLoggable(message)) {
                  return;
            }
            // A null or empty tag falls back to "debug_log".
            if (TextUtils.isEmpty(tag)) {
                  Log.d("debug_log", "=======" + message);
            } else {
                  Log.d(tag, "=======" + message);
            }
      }

      private static boolean isLoggable(String message) {
            return enabled && !TextUtils.isEmpty(message);
      }

      public static void logError(String tag, String message) {
            if (!isLoggable(message)) {
                  return;
            }
            if (TextUtils.isEmpty(tag)) {
                  Log.e("debug_log", "!!!!!!!" + message);
            } else {
                  Log.e(tag, "!!!!!!!" + message);
            }
      }

}
