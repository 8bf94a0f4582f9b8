/*
 * Runs the splash, main and login screens under Robolectric against a local server that is started
 * once before all tests. The tests cover three flows: the update check clearing a stale package, a
 * mandatory update going from a refused storage permission through a failed download and a working
 * one to the installer, and closing the app with two back presses.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.nj.syz.zylm.activity.LoginActivity;
import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.activity.SplashActivity;
import com.nj.syz.zylm.application.MyApplication;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.view.UpdateDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Start-up: the update check, the update download and installation, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    /**
     * The first two tests share this location: one plants a stale file here, and the other expects
     * the downloaded package to land here with content.
     */
    private static File downloaded() {
        return new File(Environment.getExternalStorageDirectory() + "/download/app_release.apk");
    }

    @Test
    public void noNewerVersionDeletesAStalePackageAndSkipOpensTheMainScreen() throws Exception {
        File stale = downloaded();
        stale.getParentFile().mkdirs();
        // createNewFile answers false when a file is left over from an earlier run, and exists()
        // keeps the assertion true in that case.
        assertTrue(stale.createNewFile() || stale.exists());
        AppRun.loginAsDemo();
        SpUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "isFirstEnterApp", true);
        SplashActivity splash = AppRun.start(SplashActivity.class);
        AppRun.settle();
        AppRun.click(splash, R.id.splash_skip);
        MainActivity main = AppRun.follow(splash, MainActivity.class);
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(main.getIntent().getBooleanExtra("isNeedUpdate", true));
        assertFalse(stale.exists());
    }

    @Test
    public void aRequiredUpdateIsDownloadedAndHandedToTheInstaller() {
        AppRun.loginAsDemo();
        Intent update = new Intent().putExtra("isNeedUpdate", true).putExtra("isMandatory", true)
                .putExtra("upDateInfo", "修复已知问题,优化体验")
                .putExtra("updateAPkUrl", "http://127.0.0.1:8082/mpos/download/app_release.apk");
        MainActivity main = AppRun.start(MainActivity.class, update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        // A mandatory update must offer no way to close the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.ib_close).getVisibility());
        dialog.findViewById(R.id.btn_update).performClick();
        // Robolectric shows no permission prompt, so the test answers the screen's last request
        // itself and denies storage.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue("a required update stays when storage is refused", dialog.isShowing());

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 1 on loopback refuses the connection, so this second screen runs the download's
        // failure path; only an exception would fail the test here.
        AppRun.start(MainActivity.class, new Intent(update).putExtra("updateAPkUrl", "http://127.0.0.1:1/app_release.apk"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        AppRun.settle();

        // With storage now granted, the first dialog tries again and downloads from the local
        // server on port 8082.
        dialog.findViewById(R.id.btn_update).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // reads the same one once the wait ends.
        AppRun.waitUntil(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(downloaded().length() > 0);
    }

    @Test
    public void backTwiceOnTheLoginScreenClosesTheApp() {
        LoginActivity login = AppRun.start(LoginActivity.class);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(login.isFinishing());
        // The second press comes half a second later and must still count as the double press that
        // closes the screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        // A separate activity is set up and destroyed, which shows that destroying an activity
        // removes it from the application's activity list.
        LoginActivity closed = Robolectric.buildActivity(LoginActivity.class).setup().destroy().get();
        assertFalse(MyApplication.getInstance().activities.contains(closed));
    }
}
