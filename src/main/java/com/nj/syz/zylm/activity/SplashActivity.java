/*
 * Shows a full-screen splash with a visible three-second skip countdown, then opens the main
 * screen, or the welcome screen when the stored first-entry flag is false. A timer updates the
 * skip label each second while a handler separately fires the jump after three seconds, and the
 * skip button cancels that pending jump before jumping itself. In the normal path an update check
 * runs at the same time and fills four fields that are copied into the main-screen intent.
 * Whatever those fields hold at jump time is passed on, so a late response changes nothing.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.UpdateBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.ApkInstaller;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends ActivitySupport {

    /**
     * Tick trace: the first tick at 1 s shows 2, then 1, then 0, and the fourth tick at 4 s
     * reaches -1, which stops the timer and hides the label.
     */
    private int countdown = 3;//倒计时，3秒
    //更新信息
    private String updateApkUrl;
    private String updateInfo;
    private boolean mandatoryUpdate;
    /**
     * Used as the version threshold when no update response has arrived, so an install with
     * version code 0 is still flagged as needing an update.
     */
    private int requiredVersionCode = 1;

    private Timer timer;
    private Handler handler;
    private Runnable skipRunnable;//计算几秒跳转到主页
    private TextView skipButton;

    /**
     * Runs on the Timer's background thread, so every view change is moved to the UI thread. The
     * label is set before the check, so "跳过 -1" is written just before the label is hidden.
     */
    TimerTask countdownTask = new TimerTask() {
        public void run() {
            SplashActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    countdown--;
                    // 设置显示倒计时
                    skipButton.setText("跳过 " + countdown);
                    if (countdown < 0) {
                        timer.cancel();
                        skipButton.setVisibility(View.GONE);
                    }
                }
            });

        }
    };

    /**
     * 跳转到主页
     */
    private void navigateToMain() {
        // Reads the update fields as they stand at call time. The check is a strict less-than, so
        // an installed code equal to the required one means no update.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        if(ApkInstaller.getVersionCode(this)<requiredVersionCode){
            intent.putExtra("isNeedUpdate",true);
        }else{
            intent.putExtra("isNeedUpdate",false);
        }
        intent.putExtra("isMandatory",mandatoryUpdate);
        intent.putExtra("upDateInfo",updateInfo);
        intent.putExtra("updateAPkUrl",updateApkUrl);
        SplashActivity.this.startActivity(intent);
        // 关闭splash的Activity
        SplashActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeatureCompat(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initViews();
        //启动计时器
        timer = new Timer();
        // First tick after one second, then one per second; the jump is driven by the handler, not
        // by this timer.
        timer.schedule(countdownTask, 1000, 1000);
        //创建handler
        handler = new Handler();
        // The runnable is kept in a field so the skip button and onDestroy can remove it and
        // prevent a second navigation.
        handler.postDelayed(skipRunnable = new Runnable() {
            @Override
            public void run() {
                navigateToMain();
            }
        }, 3000);
        // Set on every launch, before the first-entry check below.
        SpUtils.putBoolean(this, "isFirstOpenApp", true);
        //是否第一次进入应用
        if (!SpUtils.getBoolean(SplashActivity.this, "isFirstEnterApp")) {
            Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            //发送请求，获取需要更新版本信息
            initData();
        }
    }

    @Override
    protected void initViews() {
        skipButton = (TextView) findViewById(R.id.splash_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending jump first keeps navigateToMain from running again three
                // seconds after a manual skip.
                if (skipRunnable != null) {
                    handler.removeCallbacks(skipRunnable);
                }
                navigateToMain();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Timer.cancel stops further ticks; nulling the fields lets the null checks skip work on a
        // second pass.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(skipRunnable);
            handler = null;
            skipRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Fills the update fields asynchronously. On error they keep their defaults: required
        // version 1, not mandatory, null info and URL.
        HttpUtils.get(this, "jslib/json/update.json", "update.json", new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
            UpdateBean updateBean = new Gson().fromJson(response,UpdateBean.class);
            requiredVersionCode = updateBean.getVersionCode();
            mandatoryUpdate=updateBean.isIsMandatoryUpdate();
            updateInfo = updateBean.getUpdateInfo();
            updateApkUrl = updateBean.getDownLoadUrl();

            }

            @Override
            public void onError(VolleyError error) {

            }
        });

    }


}
