/*
 * Static screen showing the income-improvement tips layout. initViews sets the title and makes the
 * back arrow close the screen.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;

/**
 * 收益提升技巧
 */
public class IncomeTipsActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);

        titleText.setText("收益提升技巧");

        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view with a click listener here.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_tips);
        // Only initViews runs; initData is empty and is not called.
        initViews();
    }
}
