/*
 * Binds a bank card by collecting a cardholder name, card number, line number, reserved phone and
 * SMS code, checking them locally, and posting them to the server. onClick routes the back, code
 * and add buttons. The code button calls sendSmsCode, which starts the button's countdown only
 * when the server replies with code "0". The add button calls submitBankCard, and its success
 * dialog posts an IdCardMsgEvent on EventBus and closes the screen. The card number field is
 * wrapped by a CardNumberFormatter, and every read of the card number goes through that formatter
 * rather than the field itself.
 */
package com.nj.syz.zylm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.nj.syz.zylm.bean.BaseBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CardNumberFormatter;
import com.nj.syz.zylm.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends ActivitySupport implements View.OnClickListener {
    private EditText nameEdit;
    private EditText cardNumEdit;
    private EditText lineNumEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private CountDownTimerButton codeButton;
    private ImageView imgBack;
    private TextView titleText;
    private TextView desText;
    private Button addButton;

    /**
     * Wraps cardNumEdit and is created in initViews, so it is null until initViews has run and
     * must not be read before then.
     */
    private CardNumberFormatter cardNumberFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initViews();
    }

    /**
     * Sends the form to wx/addBank.do with the sessionId saved through SpUtils. It reads the
     * fields without checks, so it relies on onClick having validated every one of them first.
     */
    private void submitBankCard() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("sessionId",SpUtils.getString(this,"sessionId"));
        paramMap.put("cardName",nameEdit.getText().toString());
        // The card number comes from the formatter's raw text, not from cardNumEdit's displayed
        // text, so what the server receives can differ from what the user sees.
        paramMap.put("bankNo",cardNumberFormatter.getRawText());
        paramMap.put("lineNo",lineNumEdit.getText().toString());
        paramMap.put("phone",phoneEdit.getText().toString());
        paramMap.put("vCode",codeEdit.getText().toString());
        HttpUtils.sendRequest(this, "wx/addBank.do", "addBank", paramMap, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener,VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String message) {
                // The reply is parsed into BaseBean. Code "0" means success; any other code shows
                // the server's msg as a toast and leaves the form unchanged for correction.
                BaseBean baseBean = new Gson().fromJson(message,BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    showSuccessDialog();
                }else {
                    ToastUtils.showToast(AddBankCardActivity.this,baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Both dialog buttons do the same thing: post an IdCardMsgEvent to the default EventBus so
     * subscribers can react to the new card, then finish this activity.
     */
    private void showSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("添加银行卡成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new IdCardMsgEvent("成功"));
                        finish();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new IdCardMsgEvent("成功"));
                finish();
            }
        }).create().show();
    }

    /**
     * Requests an SMS code for the typed phone number. onClick has already checked that the number
     * is non-empty and passes CommonUtils.isPhoneNumber.
     */
    private void sendSmsCode() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("phone",phoneEdit.getText().toString());
        HttpUtils.sendRequest(this, "wx/sendBankSmsCode.do", "sendBankSmsCode", paramMap, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener,VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String message) {
                BaseBean baseBean = new Gson().fromJson(message,BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    // The countdown starts only on a code "0" reply, so a rejected request leaves
                    // the button usable for an immediate retry.
                    codeButton.startCountDown();
                    ToastUtils.showToast(AddBankCardActivity.this,"获取验证码成功");
                }else {
                    ToastUtils.showToast(AddBankCardActivity.this,baseBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        desText = (TextView) findViewById(R.id.activity_add_bank_des);

        nameEdit = (EditText) findViewById(R.id.add_bank_et_name);
        cardNumEdit = (EditText) findViewById(R.id.add_bank_et_card_num);
        lineNumEdit = (EditText) findViewById(R.id.add_bank_et_line_num);
        phoneEdit = (EditText) findViewById(R.id.add_bank_et_phone);
        codeEdit = (EditText) findViewById(R.id.add_bank_et_code);
        codeButton = (CountDownTimerButton) findViewById(R.id.add_bank_btn_code);
        addButton = (Button) findViewById(R.id.bank_card_btn_add);

        titleText.setText("添加银行卡");
        imgBack.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        desText.setSelected(true);

        // Attaches the formatter to the card number field with the value 23 and the bank card
        // format type. Both are set in initViews, before the user can type, so getRawText reflects
        // them.
        cardNumberFormatter = new CardNumberFormatter(cardNumEdit,23);
        cardNumberFormatter.setFormatType(CardNumberFormatter.FormatType.bankCardNumberType);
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

            // The phone checks run in order, empty first and then format, so an empty field gets
            // the empty-field prompt rather than the format prompt.
            case R.id.add_bank_btn_code:
                if (TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入手机号码");
                }else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入正确的手机号码");
                }else {
                    sendSmsCode();
                }
                break;

            case R.id.bank_card_btn_add:
                // Fields are checked top to bottom and only the first failure is reported as a
                // toast; submitBankCard runs only when all six checks pass. For example, a filled
                // name with an empty card number stops at the card number check and never reaches
                // the phone checks.
                if (TextUtils.isEmpty(nameEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入持卡人姓名");
                }else if (TextUtils.isEmpty(cardNumberFormatter.getRawText())){
                    ToastUtils.showToast(this,"请输入银行卡号");
                }else if (TextUtils.isEmpty(lineNumEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入银行行号");
                }else if (TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入预留手机号");
                }else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入正确的手机号码");
                }else if (TextUtils.isEmpty(codeEdit.getText().toString())){
                    ToastUtils.showToast(this,"请输入验证码");
                }else {
                    submitBankCard();
                }
                break;

        }
    }
}
