/*
 * Sets up process-wide state when the app starts. onCreate stores a static reference to this
 * object and builds one shared Volley request queue, then initializes MobSDK; the static getters
 * return these and give null if called before onCreate has run. It also keeps a list of open
 * activities that callers add to and remove from, and finishAll calls finish on each one still
 * registered.
 */
package com.nj.syz.zylm.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static MyApplication instance;
    public static RequestQueue requestQueue;
    private static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE
    };
    private static List<String> permissionNames = new ArrayList<>();
    /**
     * add, remove and finishAll all synchronize on this list, so changes and the finishing loop do
     * not interleave across threads.
     */
    public List<Activity> activities = new LinkedList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    public void finishAll() {
        synchronized (activities) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance already returns this object while the queue and SDK are
        // being set up.
        instance = this;
        // Built from the application context so the long-lived shared queue does not hold a
        // reference to any single activity.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        MobSDK.init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                break;
        }
    }

}
