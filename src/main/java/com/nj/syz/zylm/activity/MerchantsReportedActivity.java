/*
 * Shows a fixed screen that tells the agent what to prepare before reporting a new merchant.
 * onCreate inflates the layout and then calls initViews, which fills the shared title bar and the
 * description text. The back image closes the screen.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;

/**
 * Merchant reporting: what the agent needs to report a new merchant.
 */
public class MerchantsReportedActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private TextView descView;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        descView = (TextView) findViewById(R.id.activity_merchants_reported_des);

        titleView.setText("商户上报");
        descView.setText("上报新商户时，请准备好商户名称、联系电话和机具编号，联系客服办理。");

        backImage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_reported);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is given this listener, so its id is the only case this switch
        // needs.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
