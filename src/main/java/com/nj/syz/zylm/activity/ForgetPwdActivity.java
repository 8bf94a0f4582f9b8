/*
 * Forgotten-password screen. The user asks for an SMS code for a phone number, then submits that
 * code with a new password entered twice. onClick checks the fields and then calls sendCipherSms
 * or resetPassword. Both send form parameters through HttpUtils and parse the reply into
 * RegisterMsgCodeBean, where a code of "0" means success. A successful reset shows a toast and
 * closes the screen; any other code shows the server's message.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.RegisterMsgCodeBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.Md5Utils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends ActivitySupport
        implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    /**
     * Plain EditText inputs; their text is read when a button is clicked.
     */
    private EditText phoneEdit, codeEdit, newPasswordEdit, confirmPasswordEdit;
    private CountDownTimerButton codeButton;
    private Button confirmButton;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        phoneEdit = (EditText) findViewById(R.id.forget_pwd_phone);
        codeEdit = (EditText) findViewById(R.id.forget_pwd_code);
        newPasswordEdit = (EditText) findViewById(R.id.forget_pwd);
        confirmPasswordEdit = (EditText) findViewById(R.id.forget_pwd2);
        codeButton = (CountDownTimerButton) findViewById(R.id.forget_pwd_btn_code);
        confirmButton = (Button) findViewById(R.id.forget_pwd_confirm);

        // The title is fixed, unlike the screen that picks its title from an intent extra.
        titleText.setText("忘记密码");

        backImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.forget_pwd_btn_code:
                // The empty check comes before the format check, so an empty field gets the
                // "请输入手机号" message, not the format one.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                } else {
                    // 发送验证码请求
                    sendCipherSms();
                }
                break;
            case R.id.forget_pwd_confirm:
                // Checks run top to bottom and stop at the first failure; the request is sent only
                // when all seven pass.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入验证码");
                } else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入新密码");
                } else if (newPasswordEdit.getText().toString().length() != 6) {
                    ToastUtils.showToast(this, "请设置为6位数字密码");
                } else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请再次输入新密码");
                } else if (!confirmPasswordEdit.getText().toString().equals(newPasswordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "密码不一致,请重新输入");
                } else {
                    resetPassword();
                }
                break;
        }
    }

    // 重置密码
    private void resetPassword() {
        // Sends account, both MD5-hashed passwords and the SMS code to the cipherPassword
        // endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("account", phoneEdit.getText().toString());
        // The password is hashed with Md5Utils, so the plain text never goes into params.
        params.put("password", Md5Utils.md5(newPasswordEdit.getText().toString()));
        params.put("password2", Md5Utils.md5(confirmPasswordEdit.getText().toString()));
        params.put("smsCode", codeEdit.getText().toString());
        HttpUtils.sendRequest(this, "wx/cipherPassword.do", "cipherPassword", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                RegisterMsgCodeBean bean = new Gson().fromJson(response, RegisterMsgCodeBean.class);
                // On success a toast is shown and finish returns to the previous screen.
                if ("0".equals(bean.getCode())) {
                    ToastUtils.showToast(ForgetPwdActivity.this, "修改密码成功");
                    finish();
                } else {
                    ToastUtils.showToast(ForgetPwdActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    // 短信验证码
    private void sendCipherSms() {
        Map<String, String> params = new HashMap<>();
        // The phone goes under the "phone" key; the reply only tells whether an SMS was sent.
        params.put("phone", phoneEdit.getText().toString());
        HttpUtils.sendRequest(this, "wx/sendCipherSmsCode.do", "sendCipherSmsCode", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                RegisterMsgCodeBean bean = new Gson().fromJson(response, RegisterMsgCodeBean.class);
                if ("0".equals(bean.getCode())) {
                    // The countdown and the toast happen only on success, so a failed send leaves
                    // the button usable.
                    codeButton.startCountDown();
                    ToastUtils.showToast(ForgetPwdActivity.this, "发送短信成功");
                } else {
                    ToastUtils.showToast(ForgetPwdActivity.this, bean.getMsg());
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
        setContentView(R.layout.activity_forget_pwd);
        // Only initViews runs; initData is empty and is not called.
        initViews();
    }

}
