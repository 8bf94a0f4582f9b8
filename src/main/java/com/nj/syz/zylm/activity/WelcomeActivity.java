/*
 * Shows a full-screen, swipeable set of welcome images and lets the user continue only from the
 * last one. initViews builds one ImageView per drawable and feeds them to the ViewPager. A page
 * listener keeps currentPage up to date, and the start button checks it before opening
 * SplashActivity. Leaving the page, by the button or by pausing, stores the isFirstEnterApp flag
 * as true and finishes the activity.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.ViewPagerAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 欢迎页面
 */
public class WelcomeActivity extends ActivitySupport implements View.OnClickListener {
    private ViewPager viewPager;
    private Button startButton;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Three pages, so the start button works only when currentPage is 2.
     */
    private static final int[] imageIds = new int[]{R.drawable.img_welcome1, R.drawable.img_welcome2, R.drawable.img_welcome3};
    private List<View> views;
    /**
     * Starts at 0 and changes only through onPageSelected, so it always holds the page last
     * settled on.
     */
    private int currentPage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // Taps on the first two pages do nothing.
                if (currentPage == imageIds.length - 1) {
                    enterApp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starting SplashActivity pauses this activity, so onPause writes the same flag and calls
     * finish as well.
     */
    private void enterApp() {
        startActivity(new Intent(this, SplashActivity.class));
        SpUtils.putBoolean(this, "isFirstEnterApp", true);
        finish();
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.welcome_vp);
        startButton = (Button) findViewById(R.id.btn_start);
        // initViews runs once from onCreate, so the list ends up with exactly one view per
        // drawable.
        if (views == null) {
            views = new ArrayList<>();
        }
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageIds[i]);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imageView);
        }
        startButton.setOnClickListener(this);
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        initViews();
        initData();
    }

    /**
     * Any pause, such as pressing Home or opening another app, also marks the welcome as seen and
     * closes the activity, without opening SplashActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SpUtils.putBoolean(this, "isFirstEnterApp", true);
        finish();
    }
}
