/*
 * Shows a placeholder screen whose title is the intent's "profit_item_title" and whose text is
 * "暂无" followed by that title; the back image closes it.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;

public class TeamBuildActivity extends ActivitySupport implements View.OnClickListener {
    private String itemTitle;
    private ImageView backImg;
    private TextView titleText;
    private TextView descText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_build);
        itemTitle = getIntent().getStringExtra("profit_item_title");
        initViews();
        initData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        descText = (TextView) findViewById(R.id.team_build_des);
        titleText.setText(itemTitle);
        // A missing title extra makes this text "暂无null" through string concatenation, while the
        // title view shows nothing.
        descText.setText("暂无"+itemTitle);
        backImg.setOnClickListener(this);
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
