package com.nj.syz.zylm.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.nj.syz.zylm.application.MyApplication;
import com.nj.syz.zylm.utils.PermissionUtils;

/**
 * Base of the app's screens: registers each screen with the application, until it is destroyed,
 * so that all can be closed at once, gives the view and data hooks that each screen calls after
 * setContentView, and asks for runtime permissions with a callback.
 */
public class ActivitySupport extends AppCompatActivity {

    /**
     * Marks this class's own requests. Results with any other code are left to super alone.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Holds one pending request. Asking again before the answer replaces the earlier callback,
     * which is then never called.
     */
    private PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the application's list drops screens that are gone.
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Binds the screen's views; called by the screen after setContentView. */
    protected void initViews() {
    }

    /** Loads the screen's data; called by the screen once its views are bound. */
    protected void initData() {
    }

    /**
     * Like supportRequestWindowFeature, this must be called before setContentView.
     */
    public boolean requestWindowFeatureCompat(int featureId) {
        return supportRequestWindowFeature(featureId);
    }

    /**
     * Calls back onGranted at once when every permission is already granted; otherwise asks
     * for the missing ones and calls back with the user's answer.
     */
    public void requestRuntimePermissions(Context context, String[] permissions, PermissionCallback callback) {
        // Only the missing permissions are asked for, so the dialog doesn't repeat ones already
        // given.
        String[] missing = PermissionUtils.missing(context, permissions);
        if (missing.length == 0) {
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        // Cleared before calling back, so a callback that asks again keeps its new callback.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        // An empty result, as when the request is interrupted, counts as denied. Otherwise every
        // permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
