/*
 * Shows the agent's number and registration QR image. The number comes straight from the stored
 * login user id. The image URL is fetched from the server with that same id, and onCreate builds
 * the views before sending the request. A successful response loads the image into the view, while
 * any other result shows the server's message.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.SelectQrCodeInfoBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.ImageLoadHelper;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent's registration QR card: new partners scan it to sign up under the agent.
 */
public class QrCardActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private TextView codeView;
    private ImageView qrImage;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        codeView = (TextView) findViewById(R.id.qr_card_code);
        qrImage = (ImageView) findViewById(R.id.qr_card_img);

        titleView.setText("快码名片");
        // The number is shown at once from local storage, without waiting for the request.
        codeView.setText("我的编号: " + SpUtils.getString(this, "loginUserId"));

        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        // This request is keyed by the stored login user id, named "id", rather than by the
        // session id the other screens send.
        params.put("id", SpUtils.getString(this, "loginUserId"));
        HttpUtils.sendRequest(this, "wx/selectQrCodeInfo.do", "selectQrCodeInfo", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                SelectQrCodeInfoBean bean = new Gson().fromJson(response, SelectQrCodeInfoBean.class);
                // A "0" code with a non-null body is needed before the image URL is read. Any
                // other result toasts the server's message.
                if ("0".equals(bean.getCode()) && bean.getBody() != null) {
                    // The same drawable is given as both placeholder and error image, so the card
                    // shows that background until a good image loads.
                    ImageLoadHelper.loadImageWithPlaceholder(QrCardActivity.this, bean.getBody().getRegisterQrImg(),
                            R.drawable.qr_card_place_bg, R.drawable.qr_card_place_bg, qrImage);
                } else {
                    ToastUtils.showToast(QrCardActivity.this, bean.getMsg());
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
        setContentView(R.layout.activity_qr_card);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is given this listener, so closing the screen is the only action.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
