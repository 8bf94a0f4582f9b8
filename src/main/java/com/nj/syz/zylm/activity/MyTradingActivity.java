/*
 * Hosts two trading fragments, month first and day second, in a ViewPager joined to a TabLayout,
 * under a title bar whose back image closes the screen. onCreate reads the UserId extra into the
 * public userId field before initViews builds the fragments and the pager, then calls the empty
 * initData.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.FragmentTitleAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.b.trading.DayTradingFragment;
import com.nj.syz.zylm.b.trading.MonthTradingFragment;

import java.util.ArrayList;
import java.util.List;

public class MyTradingActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * Public so other code can read the UserId extra. It is set in onCreate before the fragments
     * are created.
     */
    public String userId;
    private ImageView backButton;
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private FragmentTitleAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;

    private DayTradingFragment dayFragment;
    private MonthTradingFragment monthFragment;

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        tabLayout = (TabLayout) findViewById(R.id.activity_my_trade_tab);
        viewPager = (ViewPager) findViewById(R.id.activity_my_trade_vp);

        monthFragment = new MonthTradingFragment();
        dayFragment = new DayTradingFragment();

        fragments = new ArrayList<>();
        // The order of fragments must match the order of titles: index 0 is the month page with
        // "月", and index 1 is the day page with "日".
        fragments.add(monthFragment);
        fragments.add(dayFragment);

        titles = new ArrayList<>();
        titles.add("月");
        titles.add("日");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);// 标签固定
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager rebuilds the tabs from the pager adapter's page titles, which
        // replaces the two tabs added above.
        tabLayout.setupWithViewPager(viewPager);


        titleText.setText("我的交易");
        // Only the back image gets this listener, so onClick acts on common_img alone.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trading);
        userId = getIntent().getStringExtra("UserId");
        initViews();
        initData();
    }
}
