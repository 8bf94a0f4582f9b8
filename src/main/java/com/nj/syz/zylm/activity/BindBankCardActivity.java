/*
 * Collects a bank card number, bank line number, phone, SMS code and a six-digit password, then
 * submits them to wx/ensureCard.do together with identity data passed in by the launching intent.
 * onCreate reads the name, ID number and the two ID card image URLs from the intent, and initViews
 * wires up the inputs. CardNumberFormatter objects wrap the bank number and phone fields and
 * supply their raw text, and a text watcher shows the bank name and card type once a valid
 * 19-digit number is entered. The code button requests an SMS through wx/sendBankSmsCode.do and
 * starts its countdown only on a "0" reply. The next button checks the fields in a fixed order and
 * stops with a toast at the first failure; after a successful submit, a dialog closes
 * RealAuthenActivity and this screen, opens WithdrawalActivity and posts IdCardMsgEvent "2".
 */
package com.nj.syz.zylm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.nj.syz.zylm.utils.BankCardInfo;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.Md5Utils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CardNumberFormatter;
import com.nj.syz.zylm.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindBankCardActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * The four fields below are filled from intent extras in onCreate and are null when an extra
     * is missing. They are sent unchanged as name, nameCard and the two image URL parameters.
     */
    private String authenName;
    private String identity;
    private String idCardFrontImg;
    private String idCardBackImg;

    private ImageView backImage;
    private TextView titleView;

    private EditText bankNumInput,lineNumInput,bankTypeInput,phoneInput,codeInput,pwdInput,pwdConfirmInput;
    /**
     * Wraps the bank number field. Every use of the number reads getRawText from this formatter
     * rather than the field's text.
     */
    private CardNumberFormatter bankNoFormatter;
    /**
     * Replaced each time a number passes validation; it is only used to fill the bank type field.
     */
    private BankCardInfo bankInfo;//根据卡号查询信息
    private CountDownTimerButton codeButton;//验证码
    private Button nextButton;
    /**
     * Wraps the phone field; the SMS request, the submit and both phone checks read its raw text.
     */
    private CardNumberFormatter phoneFormatter;

    @Override
    protected void initViews() {


        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);

        bankNumInput = (EditText) findViewById(R.id.bind_card_bank_num);
        lineNumInput = (EditText) findViewById(R.id.bind_card_line_num);
        bankTypeInput = (EditText) findViewById(R.id.bind_card_bank_type);
        phoneInput = (EditText) findViewById(R.id.bind_card_bank_phone);
        codeInput = (EditText) findViewById(R.id.bind_card_bank_code);
        pwdInput = (EditText) findViewById(R.id.bind_card_bank_pwd);
        pwdConfirmInput = (EditText) findViewById(R.id.bind_card_bank_pwd2);

        codeButton = (CountDownTimerButton) findViewById(R.id.bind_bank_card_code);
        nextButton = (Button) findViewById(R.id.activity_bind_btn_next);

        titleView.setText("绑定银行卡");

        backImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        bankNoFormatter = new CardNumberFormatter(bankNumInput,23);
        bankNoFormatter.setFormatType(CardNumberFormatter.FormatType.bankCardNumberType);

        phoneFormatter = new CardNumberFormatter(phoneInput,13);
        phoneFormatter.setFormatType(CardNumberFormatter.FormatType.mobilePhoneNumberType);

        //实现卡bin输入监听,根据卡bin展示银行信息
        bankNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The check runs on the formatter's raw text, not on the text displayed in the
                // field.
                String bankNum = bankNoFormatter.getRawText();
                // Only a non-null value that is exactly 19 characters long and passes
                // isValidBankCard fills the type field. A 16-digit number, or 19 digits that fail
                // the check, clear it instead.
                if (bankNum != null && bankNum.length() == 19 && CommonUtils.isValidBankCard(bankNum)){

                    //银行卡校验通过
                    bankInfo = new BankCardInfo(bankNum);

                    // Displayed as the bank name, a bullet, then the card type.
                    bankTypeInput.setText(bankInfo.getBankName() + " • " +bankInfo.getCardType());

                }else {

                    // Runs on every edit that fails the check, so changing a valid number right
                    // away empties the type field.
                    bankTypeInput.setText(null);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 提交实名绑定银行卡的信息
     */
    private void submitBindCard() {

        // All values are read from the inputs at submit time, after onClick has validated them.
        Map<String,String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(BindBankCardActivity.this,"sessionId"));
        params.put("name",authenName);
        params.put("idCardFrontImgUrl",idCardFrontImg);
        params.put("idCardBackImgUrl",idCardBackImg);
        params.put("bankNo",bankNoFormatter.getRawText());
        params.put("phone",phoneFormatter.getRawText());
        params.put("vCode",codeInput.getText().toString());
        // Both passwords go through Md5Utils.md5 before being placed in the request, and the
        // confirmation is hashed separately.
        params.put("wPassword", Md5Utils.md5(pwdInput.getText().toString()));
        params.put("cPassword",Md5Utils.md5(pwdConfirmInput.getText().toString()));
        params.put("lineNo",lineNumInput.getText().toString());
        params.put("nameCard",identity);

        HttpUtils.sendRequest(BindBankCardActivity.this,"wx/ensureCard.do", "ensureCard", params,
                new VolleyResponseHandler(BindBankCardActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {

                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // On "0" the dialog is shown and the success toast follows; any other code
                        // only shows the server's msg.
                        if ("0".equals(baseBean.getCode())){

                            showSuccessDialog();
                            ToastUtils.showToast(BindBankCardActivity.this,"绑定银行卡成功");

                        }else {
                            ToastUtils.showToast(BindBankCardActivity.this,baseBean.getMsg());
                        }

                    }
                });
    }

    /**
     * The "返回" button has no listener, so it only dismisses the dialog. The confirm button relies
     * on RealAuthenActivity.instance being non-null, because it calls finish() on it before
     * closing this screen, starting WithdrawalActivity and posting "2".
     */
    private void showSuccessDialog() {

        AlertDialog dialog = new AlertDialog.Builder(BindBankCardActivity.this)
                .setTitle("提示")
                .setMessage("恭喜您已完成银行卡绑定")
                .setNegativeButton("返回",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RealAuthenActivity.instance.finish();
                        finish();
                        Intent intent = new Intent(BindBankCardActivity.this,WithdrawalActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new IdCardMsgEvent("2"));
                    }
                }).create();
        dialog.show();
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {

        Map<String,String> params = new HashMap<>();
        // Only the raw phone number is sent; no session id goes with this request.
        params.put("phone",phoneFormatter.getRawText());
        HttpUtils.sendRequest(BindBankCardActivity.this,"wx/sendBankSmsCode.do", "sendBankSmsCode", params,
                new VolleyResponseHandler(BindBankCardActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {

                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);

                        if ("0".equals(baseBean.getCode())){


                            // The countdown begins only after the server accepts the request; a
                            // rejected request shows its msg instead.
                            codeButton.startCountDown();

                        }else {

                            ToastUtils.showToast(BindBankCardActivity.this,baseBean.getMsg());
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.activity_bind_btn_next:

                // Checks run in this order: bank number, line number, phone (empty, then format),
                // code, password (empty, then length), confirmation (empty, then match). The first
                // failure returns. The bank number is only checked for being non-empty here.
                if (TextUtils.isEmpty(bankNoFormatter.getRawText())){

                    ToastUtils.showToast(BindBankCardActivity.this,"请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(lineNumInput.getText().toString())){
                    ToastUtils.showToast(BindBankCardActivity.this,"请输入银行行号");
                    return;
                }
                if (TextUtils.isEmpty(phoneFormatter.getRawText())){

                    ToastUtils.showToast(BindBankCardActivity.this,"请输入手机号");
                    return;
                }else if (!CommonUtils.isPhoneNumber(phoneFormatter.getRawText())){

                    ToastUtils.showToast(BindBankCardActivity.this,"请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText().toString())){
                    ToastUtils.showToast(BindBankCardActivity.this,"请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwdInput.getText().toString())){

                    ToastUtils.showToast(BindBankCardActivity.this,"请输入密码");
                    // The check counts characters, and only a length of exactly 6 gets past it; 5
                    // or 7 characters stop here.
                    return;
                }else if (pwdInput.getText().toString().length() != 6){

                    ToastUtils.showToast(BindBankCardActivity.this,"请设置为6位数字密码");
                    return;
                }
                if (TextUtils.isEmpty(pwdConfirmInput.getText().toString())){

                    ToastUtils.showToast(BindBankCardActivity.this,"请再次输入密码");
                    return;
                }else if (!pwdInput.getText().toString().equals(pwdConfirmInput.getText().toString())){

                    ToastUtils.showToast(BindBankCardActivity.this,"密码不一致,请重新输入");
                    return;
                }

                //提交
                submitBindCard();

                break;
            case R.id.bind_bank_card_code:

                // The same two phone checks as the submit path, so no SMS is requested for an
                // empty or badly formed number.
                if (TextUtils.isEmpty(phoneFormatter.getRawText())){
                    ToastUtils.showToast(BindBankCardActivity.this,"请输入手机号");
                    return;
                }else if (!CommonUtils.isPhoneNumber(phoneFormatter.getRawText())){

                    ToastUtils.showToast(BindBankCardActivity.this,"请输入正确的手机号码");
                    return;
                }else {
                    //发送短信验证码
                    sendSmsCode();
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);

        // The extras are read before initViews, and initData is not called on this screen.
        Intent intent = getIntent();
        authenName = intent.getStringExtra("authen_name");
        identity = intent.getStringExtra("authen_identity");
        idCardFrontImg = intent.getStringExtra("IdCardFrontImg");
        idCardBackImg = intent.getStringExtra("IdCardBackImg");
        initViews();

    }
}
