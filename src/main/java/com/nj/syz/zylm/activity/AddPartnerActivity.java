/*
 * Registers a new partner account: the user enters a name, a phone number, a password twice and an
 * SMS code, and the screen posts them to wx/insertUserAndAgent.do. onClick routes the back, code
 * and add buttons. The code button calls sendSmsCode, which asks wx/sendRegisterSmsCode.do for a
 * code and starts the countdown button only on a code "0" reply. The add button validates the
 * fields in order and calls submitPartner, which hashes both passwords with Md5Utils before
 * sending. On success a dialog can clear the form for another entry, and the screen stays open.
 */
package com.nj.syz.zylm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.nj.syz.zylm.bean.BaseBean;
import com.nj.syz.zylm.bean.RegisterMsgCodeBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.Md5Utils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.ClearEditText;
import com.nj.syz.zylm.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

public class AddPartnerActivity extends ActivitySupport implements View.OnClickListener {
    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText pwdEdit;
    private ClearEditText pwd2Edit;
    private ClearEditText codeEdit;
    private CountDownTimerButton codeButton;
    private ImageView imgBack;
    private TextView titleText;
    private Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_partner);
        initViews();
    }

    /**
     * The phone number is trimmed here, so surrounding spaces are not sent with the SMS request;
     * submitPartner sends the same field untrimmed.
     */
    private void sendSmsCode() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("phone",phoneEdit.getText().toString().trim());
        HttpUtils.sendRequest(this, "wx/sendRegisterSmsCode.do", "register_msg_code", paramMap, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener,VolleyResponseHandler.errorListener){
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String message) {
                // Only code and msg are read from RegisterMsgCodeBean. Any code other than "0"
                // shows msg and leaves the countdown idle.
                RegisterMsgCodeBean registerMsgCodeBean = new Gson().fromJson(message,RegisterMsgCodeBean.class);
                if ("0".equals(registerMsgCodeBean.getCode())){
                    codeButton.startCountDown();
                }else {
                    ToastUtils.showToast(AddPartnerActivity.this, registerMsgCodeBean.getMsg());
                }
            }
        });
    }

    /**
     * Builds the registration request, sending the phone number as the account. The two password
     * fields are hashed separately by Md5Utils.md5, so the map holds only hashes. The server
     * receives both hashes; this screen does not compare the two passwords.
     */
    private void submitPartner() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("sessionId",SpUtils.getString(this,"sessionId"));
        paramMap.put("userName",nameEdit.getText().toString());
        paramMap.put("account",phoneEdit.getText().toString());
        paramMap.put("password", Md5Utils.md5(pwdEdit.getText().toString()));
        paramMap.put("password2", Md5Utils.md5(pwd2Edit.getText().toString()));
        paramMap.put("smsCode",codeEdit.getText().toString());
        HttpUtils.sendRequest(this, "wx/insertUserAndAgent.do", "addPartner", paramMap, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener,VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String message) {
                // This toast of the entered name appears before the reply code is checked, so it
                // shows on both outcomes.
                ToastUtils.showToast(AddPartnerActivity.this,nameEdit.getText().toString());
                BaseBean baseBean = new Gson().fromJson(message,BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    showSuccessDialog();
                }else {
                    ToastUtils.showToast(AddPartnerActivity.this,baseBean.getMsg());
                }
            }
        });
    }

    /**
     * The positive button clears all five fields so a second partner can be entered on the same
     * screen. The negative button only dismisses the dialog and keeps the entered values. Neither
     * button finishes the activity.
     */
    private void showSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("恭喜您成功添加合伙人!")
                .setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nameEdit.setText(null);
                        phoneEdit.setText(null);
                        pwdEdit.setText(null);
                        pwd2Edit.setText(null);
                        codeEdit.setText(null);
                        dialog.dismiss();
                    }
                }).setNegativeButton("返回",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Binds the views and listeners. onCreate must call this before any click or request can
     * happen, because every handler reads these fields.
     */
    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        addButton = (Button) findViewById(R.id.btn_add_partner);
        nameEdit = (ClearEditText) findViewById(R.id.add_partner_et_name);
        phoneEdit = (ClearEditText) findViewById(R.id.add_partner_et_phone);
        pwdEdit = (ClearEditText) findViewById(R.id.add_partner_et_pwd);
        pwd2Edit = (ClearEditText) findViewById(R.id.add_partner_et_pwd2);
        codeEdit = (ClearEditText) findViewById(R.id.add_partner_et_code);
        codeButton = (CountDownTimerButton) findViewById(R.id.add_partner_btn_code);

        titleText.setText("添加合伙人");
        imgBack.setOnClickListener(this);
        addButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;

            // Only emptiness is checked before requesting a code; the phone format check happens
            // later, in the add branch.
            case R.id.add_partner_btn_code:
                if (TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入手机号码");
                }else {
                    sendSmsCode();
                }
                break;

            case R.id.btn_add_partner:
                // The checks run in order and stop at the first failing one, showing a single
                // toast. The phone is checked first for emptiness, then for format via
                // CommonUtils.isPhoneNumber. submitPartner runs only when all six checks pass.
                if (TextUtils.isEmpty(nameEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入合伙人姓名");
                }else if (TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入手机号码");
                }else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入正确的手机号码");
                }else if (TextUtils.isEmpty(pwdEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入密码");
                }else if (TextUtils.isEmpty(pwd2Edit.getText().toString())){
                    ToastUtils.showToast(this,"请再次输入密码");
                }else if (TextUtils.isEmpty(codeEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入验证码");
                }else {
                    submitPartner();
                }
                break;

        }
    }
}
