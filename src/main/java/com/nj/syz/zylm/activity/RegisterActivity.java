/*
 * Registers a new account from a referral code, real name, phone, SMS code and a password entered
 * twice, and checks that the fields are filled before it posts them to the server. The phone field
 * is wrapped by a formatter, and the raw text it returns is what the phone check reads and what
 * both requests send. The code button first asks the server to send a code, and its countdown
 * starts only when the server answers code "0". Registration hashes both passwords with MD5, saves
 * the returned body as "sessionId" and opens the login screen when the server reports success.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.RegisterBean;
import com.nj.syz.zylm.bean.RegisterMsgCodeBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.Md5Utils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CardNumberFormatter;
import com.nj.syz.zylm.view.CountDownTimerButton;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 注册
 */
public class RegisterActivity extends ActivitySupport implements View.OnClickListener {


    private ImageView backImage;
    private TextView titleText;
    private EditText recommendEdit;
    private EditText realNameEdit;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button registerButton;
    /**
     * Both fields are overwritten from the current inputs each time register() runs.
     */
    private String account;
    private String confirmPassword;
    /**
     * Its countdown is started only from the success branch of sendSmsCode, after the server
     * accepts the request.
     */
    private CountDownTimerButton codeButton;
    private CardNumberFormatter phoneFormatter;
    private AutoLinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // onCreate calls only initViews; initData is empty and is never called here.
        initViews();
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        recommendEdit = (EditText) findViewById(R.id.register_et_recommend);//推荐人
        realNameEdit = (EditText) findViewById(R.id.register_et_realname);//真实姓名
        phoneEdit = (EditText) findViewById(R.id.register_et_phone);//手机号码
        verifyCodeEdit = (EditText) findViewById(R.id.register_et_verify);//验证码
        passwordEdit = (EditText) findViewById(R.id.register_et_set_pwd);//设置密码
        confirmPasswordEdit = (EditText) findViewById(R.id.register_et_confirm);//再次确认密码
        codeButton = (CountDownTimerButton) findViewById(R.id.register_btn_code);
        registerButton = (Button) findViewById(R.id.btn_account_register);
        rootLayout = (AutoLinearLayout) findViewById(R.id.register_ll);
        titleText.setText("展业平台注册");
        backImage.setOnClickListener(this);//返回
        registerButton.setOnClickListener(this);//注册
        codeButton.setOnClickListener(this);//发送验证码
        // The phone field is wrapped with a limit of 13. The requests below read
        // phoneFormatter.getRawText() rather than the raw EditText text.
        phoneFormatter = new CardNumberFormatter(phoneEdit, 13);
        phoneFormatter.setFormatType(CardNumberFormatter.FormatType.mobilePhoneNumberType);
        StatusBarUtil.setTranslucentForImageView(this, 0, rootLayout);
    }

    @Override
    protected void initData() {

    }

    /******
     * 发送验证码
     */
    private void sendSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone",phoneFormatter.getRawText());
        HttpUtils.sendRequest(this, "wx/sendRegisterSmsCode.do", "register_msg_code", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                RegisterMsgCodeBean bean = new Gson().fromJson(response, RegisterMsgCodeBean.class);
                // On code "0" the button starts counting down. Any other code shows the server's
                // msg and leaves the button as it is. onError is empty, so a failed request also
                // leaves the button unchanged.
                if ("0".equals(bean.getCode())) {
                    codeButton.startCountDown();
                } else {
                    ToastUtils.showToast(RegisterActivity.this, bean.getMsg());
                }
            }
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /******
     * 注册
     */
    private void register() {
        // Every field is trimmed before it is sent; the account comes from the formatter's raw
        // text, not from the EditText.
        String pid = recommendEdit.getText().toString().trim();
        String realname = realNameEdit.getText().toString().trim();
        account = phoneFormatter.getRawText();
        String smsCode = verifyCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("userName", realname);
        params.put("account", account);
        params.put("smsCode", smsCode);
        // Both entries are MD5-hashed and sent separately as password and password2; nothing in
        // this method compares them before the request.
        params.put("password", Md5Utils.md5(password));
        params.put("password2", Md5Utils.md5(confirmPassword));
        HttpUtils.sendRequest(this, "wx/register.do", "register", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                RegisterBean bean = new Gson().fromJson(response, RegisterBean.class);
                if ("0".equals(bean.getCode())) {
                    // The body is saved as "sessionId" before the msg check, so it stays saved
                    // even when the branch below shows the failure toast. ReplaceAddrActivity
                    // reads this same key when it saves an address.
                    String body = bean.getBody();
                    SpUtils.putString(RegisterActivity.this, "sessionId", body);
                    // Success needs both code "0" and a msg that equals "成功" exactly.
                    // LoginActivity is started without finishing this screen, so Back returns to
                    // the filled form.
                    if (bean.getMsg().equals("成功")){
                        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                    }else {
                        ToastUtils.showToast(RegisterActivity.this,"注册失败,请重新注册!");
                    }
                } else {
                    ToastUtils.showToast(RegisterActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.register_btn_code://验证码
                // An empty raw number shows the "enter a number" toast, a non-empty but invalid
                // one shows the "enter a correct number" toast, and only a valid one sends the SMS
                // request.
                if (!TextUtils.isEmpty(phoneFormatter.getRawText())) {
                    if (CommonUtils.isPhoneNumber(phoneFormatter.getRawText())) {
                        sendSmsCode();
                    } else {
                        ToastUtils.showToast(this, "请输入正确的手机号码");
                    }
                } else {
                    ToastUtils.showToast(this, "请输入手机号码");
                }
                break;
            case R.id.btn_account_register://注册
                // The checks run in field order and stop at the first failure, so only one toast
                // shows per tap. Phone emptiness is tested on the displayed text, but phone
                // validity is tested on the formatter's raw text.
                if (TextUtils.isEmpty(recommendEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入推荐码");
                } else if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入姓名");
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号码");
                } else if (!CommonUtils.isPhoneNumber(phoneFormatter.getRawText())) {
                    ToastUtils.showToast(this, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入验证码");
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入密码");
                } else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请再次输入密码");
                } else {
                    register();
                }
                break;
            default:
                break;
        }
    }

}
