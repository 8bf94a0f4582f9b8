package com.nj.syz.zylm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for those of the given runtime permissions that are not granted yet.
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // An empty array when everything is already granted.
        String[] missing = missing(activity, permissions);
        // No request then, so the activity gets no permission result callback for this request
        // code.
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    /** Those of the permissions that are not granted yet. */
    public static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // An empty input array gives an empty result.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
