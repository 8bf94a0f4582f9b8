/*
 * Lets the user reset a forgotten password, or change the current one, using a phone number and an
 * SMS code. onCreate reads the "fromPage" extra, then initViews binds the views and picks the
 * title from that value. onClick checks the form fields and then calls requestSmsCode or
 * submitNewPassword. Both send form parameters through HttpUtils.sendRequest and parse the reply
 * into RegisterMsgCodeBean, where a code of "0" means success. After a successful submit, fromPage
 * decides what happens next: "login" offers to open the login screen, and "setting" shows a toast
 * and closes.
 */
package com.nj.syz.zylm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.nj.syz.zylm.view.ClearEditText;
import com.nj.syz.zylm.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    /**
     * ClearEditText inputs; every value is read as text when a button is clicked, not kept in
     * fields.
     */
    private ClearEditText phoneEdit, codeEdit, passwordEdit, confirmPasswordEdit;
    /**
     * Its countdown starts only after the server accepts the SMS request.
     */
    private CountDownTimerButton codeButton;
    private Button confirmButton;
    // 标记那个界面跳转而来
    private String fromPage;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        phoneEdit = (ClearEditText) findViewById(R.id.activity_find_pwd_et_phone);
        codeEdit = (ClearEditText) findViewById(R.id.activity_find_pwd_et_verife_code);
        passwordEdit = (ClearEditText) findViewById(R.id.activity_find_pwd_et_pwd);
        confirmPasswordEdit = (ClearEditText) findViewById(R.id.activity_find_pwd_et_confirm);
        codeButton = (CountDownTimerButton) findViewById(R.id.activity_find_pwd_btn_code);
        confirmButton = (Button) findViewById(R.id.activity_find_pwd_btn_determine);

        // fromPage is read in onCreate before initViews runs, so the order there matters. If the
        // extra is missing, fromPage is null and this equals call throws. Any other value leaves
        // the layout's default title.
        if (fromPage.equals("login")) {
            titleText.setText("找回密码");
        } else if (fromPage.equals("setting")) {
            titleText.setText("修改密码");
        }

        backImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        // Back finishes the screen; the code button checks only the phone; the confirm button
        // checks every field before submitting.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.activity_find_pwd_btn_code:
                // The phone is checked for emptiness first and for format second; the SMS request
                // is sent only when both checks pass.
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    if (CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                        // 发送验证码
                        requestSmsCode();
                    } else {
                        ToastUtils.showToast(this, "请输入正确的手机号码");
                    }
                } else {
                    ToastUtils.showToast(this, "请输入手机号码");
                }
                break;
            case R.id.activity_find_pwd_btn_determine:
                // The checks run in a fixed order and only the first failure is shown; e.g. a
                // valid phone with an empty code gives "请输入正确的验证码" and sends nothing.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号码");
                } else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确的验证码");
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入密码");
                } else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请再次输入密码");
                } else {
                    // 提交修改重设密码信息到服务器
                    submitNewPassword();
                }
                break;
        }
    }

    // 重设密码
    private void submitNewPassword() {
        // The form uses the keys account, smsCode, password and password2.
        Map<String, String> params = new HashMap<>();
        params.put("account", phoneEdit.getText().toString());
        params.put("smsCode", codeEdit.getText().toString());
        // Both password fields are MD5-hashed with Md5Utils before sending, so the typed text
        // itself is never put into params.
        params.put("password", Md5Utils.md5(passwordEdit.getText().toString()));
        params.put("password2", Md5Utils.md5(confirmPasswordEdit.getText().toString()));
        // "change_pwd" is the tag passed to HttpUtils; the handler takes VolleyResponseHandler's
        // shared listeners.
        HttpUtils.sendRequest(this, "wx/modifyPassword.do", "change_pwd", params, new VolleyResponseHandler(FindPasswordActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                RegisterMsgCodeBean bean = new Gson().fromJson(response, RegisterMsgCodeBean.class);
                // Putting the literal first keeps a null code from throwing; a null code is
                // treated as failure.
                if ("0".equals(bean.getCode())) {
                    // 跳转
                    if (fromPage.equals("login")) {
                        showLoginDialog();
                    } else if (fromPage.equals("setting")) {
                        ToastUtils.showToast(FindPasswordActivity.this, "修改密码成功");
                        finish();
                    }
                } else {
                    // On failure the server's message is shown and the screen stays open, so the
                    // user can correct the fields and submit again.
                    ToastUtils.showToast(FindPasswordActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    // 弹窗提示
    private void showLoginDialog() {
        // The positive button opens LoginActivity without finishing this screen, so it stays on
        // the back stack; the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(FindPasswordActivity.this);
        builder.setTitle("提示");
        builder.setMessage("密码设置成功,是否立即登录?");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(FindPasswordActivity.this, LoginActivity.class));
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 请求验证码
    private void requestSmsCode() {
        Map<String, String> params = new HashMap<>();
        // This request sends the number under "phone", while the submit request uses "account".
        params.put("phone", phoneEdit.getText().toString());
        HttpUtils.sendRequest(this, "wx/sendModifySmsCode.do", "find_pwd", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                RegisterMsgCodeBean bean = new Gson().fromJson(response, RegisterMsgCodeBean.class);
                if ("0".equals(bean.getCode())) {
                    // Because the countdown starts only on success, a rejected request leaves the
                    // button usable at once.
                    codeButton.startCountDown();
                } else {
                    ToastUtils.showToast(FindPasswordActivity.this, bean.getMsg());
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
        // The layout must be set before initViews so that findViewById can find its views;
        // initData is empty and is not called.
        setContentView(R.layout.activity_find_password);
        // Must be set before initViews, which reads fromPage.
        fromPage = getIntent().getStringExtra("fromPage");
        initViews();
    }
}
