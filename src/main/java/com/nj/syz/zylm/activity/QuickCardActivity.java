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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_card);
        initViews();
    }

    @Override
    protected void initViews() {
        ImageView backImage = (ImageView) findViewById(R.id.common_img);
        TextView titleView = (TextView) findViewById(R.id.common_tv1);
        TextView descView = (TextView) findViewById(R.id.activity_quick_card_des);
        titleView.setText("开通快捷");
        descView.setText("开通快捷支付的账户编号: " + getIntent().getStringExtra("UserId"));
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_img) {
            finish();
        }
    }
}
