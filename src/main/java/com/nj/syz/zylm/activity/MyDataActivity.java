/*
 * Fetches the logged-in agent's profile with the stored session id and fills in the picture, name,
 * number, phone and certification state. onCreate builds the views before sending the request,
 * because the success callback writes straight into those views. A failed result shows the
 * server's message instead.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.FindCurUserInfo;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent's own data: picture, name, account number, phone and certification.
 */
public class MyDataActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private CircleImageView iconImage;
    private TextView nameView;
    private TextView idView;
    private TextView phoneView;
    private TextView certificationView;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        iconImage = (CircleImageView) findViewById(R.id.my_data_icon);
        nameView = (TextView) findViewById(R.id.my_data_name);
        idView = (TextView) findViewById(R.id.my_data_id);
        phoneView = (TextView) findViewById(R.id.my_data_phone);
        certificationView = (TextView) findViewById(R.id.my_data_certification);
        titleView.setText("个人资料");
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        // "mydata" is the tag handed to HttpUtils alongside the endpoint path.
        HttpUtils.sendRequest(this, "wx/findLoginUserInfo.do", "mydata", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                FindCurUserInfo info = new Gson().fromJson(result, FindCurUserInfo.class);
                // The body is read once here and reused both for the null check and for every
                // field below.
                FindCurUserInfo.BodyBean body = info.getBody();
                // Both a "0" code and a non-null body are required. If the code is "0" but the
                // body is missing, the else branch still toasts the server's message.
                if ("0".equals(info.getCode()) && body != null) {
                    nameView.setText("姓名: " + body.getName());
                    idView.setText("编号: " + body.getId());
                    phoneView.setText("手机号: " + body.getPhone());
                    certificationView.setText("实名认证: " + body.getCertification());
                    // The same drawable serves as both placeholder and error image, so the circle
                    // shows it while loading and also when the URL is missing or fails.
                    // dontAnimate makes the loaded image appear without a transition.
                    Glide.with(MyDataActivity.this).load(body.getImgUrl()).dontAnimate()
                            .placeholder(R.drawable.glide_place_img).error(R.drawable.glide_place_img).into(iconImage);
                } else {
                    ToastUtils.showToast(MyDataActivity.this, info.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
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
