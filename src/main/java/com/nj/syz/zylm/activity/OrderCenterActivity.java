/*
 * Order center screen that shows five order-status fragments in a ViewPager tied to a fixed
 * TabLayout, under a title bar whose back image finishes the activity. initViews builds the
 * fragment list and a title list in matching order and hands both to FragmentTitleAdapter.
 * onCreate only sets the layout and calls initViews, and initData stays empty.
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
import com.nj.syz.zylm.order.AllOrderFragment;
import com.nj.syz.zylm.order.AwaitingReceiptFragment;
import com.nj.syz.zylm.order.CompletedOrderFragment;
import com.nj.syz.zylm.order.PendingPaymentFragment;
import com.nj.syz.zylm.order.PendingShipmentFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;


    private TabLayout tabLayout;
    private ViewPager viewPager;

    private AllOrderFragment allOrdersFragment;
    private PendingPaymentFragment unpaidFragment;
    private AwaitingReceiptFragment unreceivedFragment;
    private PendingShipmentFragment unshippedFragment;
    private CompletedOrderFragment completedFragment;

    private FragmentTitleAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        tabLayout = (TabLayout) findViewById(R.id.order_center_tablayout);
        viewPager = (ViewPager) findViewById(R.id.order_center_vp);
        titleText.setText("订单中心");
        backButton.setOnClickListener(this);

        allOrdersFragment = new AllOrderFragment();
        unpaidFragment = new PendingPaymentFragment();
        unreceivedFragment = new AwaitingReceiptFragment();
        unshippedFragment = new PendingShipmentFragment();
        completedFragment = new CompletedOrderFragment();

        fragments = new ArrayList<>();
        // Position decides which title a page gets, and it lines up with titles below. The order
        // is: 0 AllOrderFragment, 1 PendingPaymentFragment, 2 PendingShipmentFragment, 3
        // AwaitingReceiptFragment, 4 CompletedOrderFragment.
        fragments.add(allOrdersFragment);
        fragments.add(unpaidFragment);
        fragments.add(unshippedFragment);
        fragments.add(unreceivedFragment);
        fragments.add(completedFragment);

        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待签收");
        titles.add("已完成");

        // MODE_FIXED spreads all five tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(3)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(4)));
        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), fragments, titles);
        // With five pages, a limit of 5 covers the other four, so no page is torn down and rebuilt
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are rebuilt from the adapter here, so the five tabs added by hand are replaced by
        // the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so any other id falls through with no action.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_center);
        initViews();
    }


}
