/*
 * A static contact screen: sets the title, makes the back icon finish the activity and fills four
 * paragraphs from string resources.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;

public class ContactServiceActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private TextView introText1;
    private TextView introText2;
    private TextView introText3;
    private TextView introText4;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        introText1 = (TextView) findViewById(R.id.introduce_tv1);
        introText2 = (TextView) findViewById(R.id.introduce_tv2);
        introText3 = (TextView) findViewById(R.id.introduce_tv3);
        introText4 = (TextView) findViewById(R.id.introduce_tv4);

        titleView.setText("联系客服");

        backImage.setOnClickListener(this);

        // Each paragraph starts with two full-width ideographic spaces as a first-line indent. The
        // resources run from introduce_tv2 to introduce_tv5, one ahead of the view names, so the
        // view introduce_tv1 shows the string introduce_tv2.
        introText1.setText("　　" + getResources().getString(R.string.introduce_tv2));
        introText2.setText("　　" + getResources().getString(R.string.introduce_tv3));
        introText3.setText("　　" + getResources().getString(R.string.introduce_tv4));
        introText4.setText("　　" + getResources().getString(R.string.introduce_tv5));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);
        // initData is not called because this screen has no remote data.
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so any other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }

    }
}
