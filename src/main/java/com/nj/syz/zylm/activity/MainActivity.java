/*
 * Hosts the four main tabs in a ViewPager kept in step with a bottom RadioGroup, and runs the
 * start-up checks. onCreate reads update flags and texts from intent extras. With no stored
 * session id it opens LoginActivity; otherwise, when the first-entry flag is set, it asks for
 * storage, camera and phone permissions. It then builds the views and pages. When an update is
 * flagged, initViews offers to install an APK already in the download folder if that file passes
 * ApkInstaller.isApkValid and isSignedLikeThisApp, and otherwise shows UpdateDialog to fetch one;
 * with no update flagged, that stored APK is deleted.
 */
package com.nj.syz.zylm.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.FragmentListAdapter;
import com.nj.syz.zylm.application.MyApplication;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.fragment.AllyFragment;
import com.nj.syz.zylm.fragment.HomeFragment;
import com.nj.syz.zylm.fragment.MyFragment;
import com.nj.syz.zylm.fragment.ProfitFragment;
import com.nj.syz.zylm.utils.ApkInstaller;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.PermissionUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.view.UpdateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 主程序入口
 */
public class MainActivity extends ActivitySupport implements View.OnClickListener {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private ArrayList<Fragment> fragments;
    /**
     * Update settings from the launching intent: needUpdate turns the update flow on, and
     * mandatory removes the postpone button and is passed to UpdateDialog.
     */
    private boolean needUpdate, mandatory;
    private String updateInfo, updateApkUrl;
    private int pageIndex = 0;

    private void setupViewPager() {

        HomeFragment homeFragment = new HomeFragment();
        ProfitFragment profitFragment = new ProfitFragment();
        AllyFragment allyFragment = new AllyFragment();
        MyFragment myFragment = new MyFragment();

        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(profitFragment);
        fragments.add(allyFragment);
        fragments.add(myFragment);

        // The order of this list fixes the page indexes both listeners use: 0 home, 1 profit, 2
        // ally, 3 my.
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);
        // A limit of 4 is more than the three off-screen pages, so all four fragments stay alive
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        if (needUpdate) {
            // The same fixed path under external storage is used for the check, the install and
            // the delete.
            final File apkFile =
                    new File(Environment.getExternalStorageDirectory() + "/download/app_release.apk");
            if (apkFile.exists()) {//如果这个文件存在
                // The stored file is offered only if ApkInstaller.isApkValid accepts it and its
                // package name and signatures match this app; otherwise a fresh download is
                // offered.
                if (ApkInstaller.isApkValid(MainActivity.this,
                        Environment.getExternalStorageDirectory() + "/download/app_release.apk")
                        && isSignedLikeThisApp(apkFile.getAbsolutePath())) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("发现新版本");
                    builder.setMessage("最新版本已下载,是否立即安装?");
                    // The signature is checked again when the button is pressed because the file
                    // is read anew and may have changed since the dialog opened; if it no longer
                    // matches, UpdateDialog is shown instead.
                    builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //注意下载下来的是一个apk文件
                            if (isSignedLikeThisApp(apkFile.getAbsolutePath())) {
                                ApkInstaller.install(MainActivity.this, apkFile);
                            } else {
                                new UpdateDialog(MainActivity.this, mandatory, updateApkUrl,
                                        updateInfo).show();
                            }
                        }
                    });
                    // Mandatory updates get no postpone button, so the dialog offers only install.
                    if (!mandatory) {
                        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    builder.create().show();
                } else {//如果文件里面没有安装包,
                    new UpdateDialog(MainActivity.this, mandatory, updateApkUrl,
                            updateInfo).show();
                }
            } else {//如果文件不存在
                new UpdateDialog(MainActivity.this, mandatory, updateApkUrl, updateInfo)
                        .show();//显示更新Dialog
            }
        } else {
            // Removes any leftover downloaded APK when no update is flagged.
            CommonUtils.deleteFile(Environment.getExternalStorageDirectory() +
                    "/download/app_release.apk");//删除已下载的安装包
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * 安装包必须与当前应用包名相同且签名一致
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        // getPackageArchiveInfo returns null for a file it cannot parse, which fails the check; a
        // different package name or missing signatures also fail it.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The length check matters because Arrays.equals treats two empty arrays as equal. A
            // match needs the same signatures in the same order.
            return ownInfo.signatures != null && ownInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, ownInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These must be read before initViews, which uses them in the update flow.
        needUpdate = getIntent().getBooleanExtra("isNeedUpdate", false);
        mandatory = getIntent().getBooleanExtra("isMandatory", false);
        updateInfo = getIntent().getStringExtra("upDateInfo");
        updateApkUrl = getIntent().getStringExtra("updateAPkUrl");

        // With no session id, LoginActivity is started and this activity still builds its views
        // underneath.
        if (TextUtils.isEmpty(SpUtils.getString(this, "sessionId"))) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("fromToLogin", "0");
            startActivity(intent);
        } else if (SpUtils.getBoolean(this, "isFirstEnterApp")) {
            // Request code 1000 identifies the answer to this permission request.
            PermissionUtils.requestPermissions(this, 1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE});
        }
        SpUtils.putBoolean(this, "isChecked", true);

        // initViews must run before setupViewPager, which uses the viewPager that initViews looks
        // up.
        initViews();
        setupViewPager();
        initData();
    }

    /**
     * Time of the last exit hint. A second press 1800 ms later calls finishAll; one 2100 ms later
     * shows the hint again and restarts the window.
     */
    long lastBackPressTime;

    /**
     * 按返回键 退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                return false;
            } else {
                MyApplication.getInstance().finishAll();
                return true;
            }
        }
        return false;
    }

    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Radio ids map to the page indexes set in setupViewPager; passing true animates the
            // page change.
            switch (checkedId) {
                case R.id.rb_home:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.rb_profit:
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.rb_ally:
                    viewPager.setCurrentItem(2, true);
                    break;
                case R.id.rb_my:
                    viewPager.setCurrentItem(3, true);
                    break;
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio group in step after a swipe. RadioGroup.check on a button that is
            // already checked does not fire the change listener again, so the two listeners do not
            // loop.
            switch (position) {
                case 0:
                    radioGroup.check(R.id.rb_home);
                    break;
                case 1:
                    radioGroup.check(R.id.rb_profit);
                    break;
                case 2:
                    radioGroup.check(R.id.rb_ally);
                    break;
                case 3:
                    radioGroup.check(R.id.rb_my);
                    break;
            }
        }
    }
}
