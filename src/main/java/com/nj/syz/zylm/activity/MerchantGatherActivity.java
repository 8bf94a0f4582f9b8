/*
 * Shows a fixed screen that tells the agent what to prepare before collecting a merchant's data.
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
 * Merchant data collection: what the agent needs to collect a merchant's data.
 */
public class MerchantGatherActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private TextView descView;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        descView = (TextView) findViewById(R.id.activity_merchant_gather_des);

        titleView.setText("商户采集");
        descView.setText("采集商户资料时，请准备好营业执照、法人身份证和结算银行卡，联系客服办理。");

        backImage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_gather);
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
