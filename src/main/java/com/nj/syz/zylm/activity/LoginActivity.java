/*
 * Handles sign-in: the login button checks that the phone and password fields are filled, then
 * login() posts the account, the hashed password and a client type to the login endpoint. A reply
 * with code "0" and a body stores the session id and the entered account in SpUtils, then opens
 * MainActivity; any other code shows the server's message. initViews reads the stored account
 * back, so the phone field opens filled with the last account that signed in. Links lead to
 * password recovery and registration, and two back presses within two seconds close every activity
 * through MyApplication.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.application.MyApplication;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.LoginBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.Md5Utils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.ClearEditText;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends ActivitySupport implements View.OnClickListener {
    private TextView forgetPasswordText;
    private Button loginButton;
    private Button registerButton;
    private ClearEditText phoneEditText;
    private ClearEditText passwordEditText;
    private ProgressBar progressBar;
    private AutoLinearLayout loginLayout;
    /**
     * Both are read from the fields on each login click; login() reads the password field
     * afterwards.
     */
    private String phone;
    private String password;
    private String fromToLogin;

    /**
     * 登录
     */
    private void login() {
        // Built at call time; the account is read again from the field rather than from phone, and
        // the password goes through Md5Utils.md5 first, so the raw text is not sent.
        Map<String, String> map = new HashMap<>();
        map.put("account", phoneEditText.getText().toString());
        map.put("password", Md5Utils.md5(password));
        map.put("type", "android");
        // HttpUtils.init() runs before each login request, ahead of sendRequest.
        HttpUtils.init();
        HttpUtils.sendRequest(this,"wx/login.do"
                , "login", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // Only hides the spinner; the fields keep their input so the user can try again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                LoginBean.BodyBean body = loginBean.getBody();
                // Comparing from the literal means a null code does not throw and counts as a
                // failure.
                if ("0".equals(loginBean.getCode())) {
                    if (body != null) {
                        progressBar.setVisibility(View.GONE);
                        // MainActivity checks for this session id at start, and
                        // MachineMaterialActivity appends it to its request URL.
                        SpUtils.putString(LoginActivity.this, "sessionId", body.getSessionId());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Saved so that initViews can fill in the phone field the next time this
                        // screen opens.
                        SpUtils.putString(LoginActivity.this, "beforeUserName", phoneEditText.getText().toString());
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(LoginActivity.this, loginBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        phoneEditText = (ClearEditText) findViewById(R.id.login_et_number);
        passwordEditText = (ClearEditText) findViewById(R.id.login_et_pwd);
        forgetPasswordText = (TextView) findViewById(R.id.login_forget_pwd);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        loginLayout = (AutoLinearLayout) findViewById(R.id.login_ll);

        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Fills in the last account that signed in and puts the cursor at its end; an 11-digit
        // number leaves the cursor at position 11.
        if (!TextUtils.isEmpty(SpUtils.getString(this, "beforeUserName"))) {
            phoneEditText.setText(SpUtils.getString(this, "beforeUserName"));
            phoneEditText.setSelection(phoneEditText.length());
        }

        // Makes the status bar translucent with alpha 0 and passes loginLayout as the view to
        // offset for it.
        StatusBarUtil.setTranslucentForImageView(this, 0, loginLayout);
    }

    @Override
    protected void initData() {

    }

    /**
     * Time of the last press that showed the exit hint. It starts at 0, so the first press always
     * shows the hint.
     */
    long lastBackPressTime;

    /**
     * 按返回键 退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at t=10000 shows the hint. A second press at 11500 is 1500 ms
            // later, which is not over 2000, so every activity closes. A press at 12500 instead
            // would show the hint again and restart the window.
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                return false;
            } else {
                MyApplication.getInstance().finishAll();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget_pwd://忘记密码
                Intent intentP = new Intent(this, FindPasswordActivity.class);
                intentP.putExtra("fromPage", "login");
                startActivity(intentP);
                break;
            case R.id.btn_login://登录
                phone = phoneEditText.getText().toString();
                // Only the password is trimmed: "  abc " becomes "abc", while a phone number with
                // spaces is kept as typed.
                password = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(this, "请输入密码");
                } else {
                    // The spinner is shown before the request, and either callback in login()
                    // hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    login();
                }
                break;
            case R.id.btn_register://注册
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromToLogin = getIntent().getStringExtra("fromToLogin");
        // initViews must run after setContentView because it looks up views in activity_login.
        initViews();
    }
}
