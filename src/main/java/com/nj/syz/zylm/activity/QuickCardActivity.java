/*
 * Shows the account number passed in the "UserId" extra under the quick-payment title. onCreate
 * calls initViews before initData, so descView already exists when the text is set. The back image
 * closes the screen.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;

/**
 * Opening quick payment for the account whose id the home tab passes as "UserId".
 */
public class QuickCardActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private TextView descView;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        descView = (TextView) findViewById(R.id.activity_quick_card_des);

        titleView.setText("开通快捷");

        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The account number is read from the launching intent each time initData runs, not from
        // stored preferences.
        descView.setText("开通快捷支付的账户编号: " + getIntent().getStringExtra("UserId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_card);
        initViews();
        initData();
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
