/*
 * Hosts two course fragments in a ViewPager under a fixed TabLayout. initViews builds the fragment
 * list and the matching title list in the same order and hands both to FragmentTitleAdapter. It
 * then sets that adapter on the pager and binds the tabs to the pager, so swiping pages and
 * tapping tabs stay in step. The back icon only finishes the activity.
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
import com.nj.syz.zylm.b.category.BasicClassFragment;
import com.nj.syz.zylm.b.category.MediumClassFragment;
import com.nj.syz.zylm.base.ActivitySupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 展业课堂界面
 */
public class CardFriendClassActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private BasicClassFragment basicFragment;
    private MediumClassFragment middleFragment;
    /**
     * Index 0 holds the basic class fragment and index 1 the medium one; tabTitles is filled in
     * the same order, so each title lines up with its page.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;

    private FragmentTitleAdapter pagerAdapter;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        tabLayout = (TabLayout) findViewById(R.id.activity_card_class_tab);
        viewPager = (ViewPager) findViewById(R.id.activity_card_class_vp);

        titleView.setText("展业课堂");

        backImage.setOnClickListener(this);

        // 创建Fragment
        basicFragment = new BasicClassFragment();
        middleFragment = new MediumClassFragment();

        // 把Fragment添加到集合中
        fragments = new ArrayList<>();
        fragments.add(basicFragment);
        fragments.add(middleFragment);

        // TabLayout的标题
        tabTitles = new ArrayList<>();
        tabTitles.add("基础必修课");
        tabTitles.add("中级必修课");

        // MODE_FIXED shows both tabs at once, sharing the width, instead of a scrolling strip.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // These tabs are added by hand, but setupWithViewPager below runs once the pager has its
        // adapter and rebuilds the tab strip from the pager adapter's titles.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));

        // 创建ViewPager适配器
        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(),fragments,tabTitles);

        // 加载适配器
        viewPager.setAdapter(pagerAdapter);

        // TabLayout加载ViewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_friend_class);
        // Unlike the other screens, initData is never called here because it does nothing.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
