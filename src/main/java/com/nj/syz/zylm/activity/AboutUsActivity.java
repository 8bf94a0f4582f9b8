/*
 * Displays a fixed about page with a title bar: onCreate sets the layout and calls initViews,
 * which sets the title text and makes the back arrow close the activity.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;

public class AboutUsActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);

        titleView.setText(R.string.activity_about_us);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only initViews runs here, so the empty initData is never called from this class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
    }
}
