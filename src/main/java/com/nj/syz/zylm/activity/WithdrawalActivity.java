/*
 * Lets the user request a withdrawal to a bank card. loadBankCard fetches the selected card and
 * the available balance and fills bankId and availableBalance. A text watcher shows an 8% plus 2
 * yuan fee and the amount that arrives as the user types. On submit, the amount is checked again
 * against the balance and the 3 yuan minimum, then handed to WithdrawDialogFragment with the card
 * id. A card can be chosen in two ways: BankCardListActivity can return one through
 * onActivityResult, or an EventBus IdCardMsgEvent can carry one. Both reload through loadBankCard.
 */
package com.nj.syz.zylm.activity;

import android.app.Dialog;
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
import com.nj.syz.zylm.fragment.WithdrawDialogFragment;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GetAgentAndBankBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.view.PayPwdView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function:提现申请
 */
public class WithdrawalActivity extends ActivitySupport implements View.OnClickListener, PayPwdView.InputCallback {
    private ImageView backButton;
    private TextView titleView;
    private Button withdrawButton;
    private TextView changeBankView;
    private TextView bankCardView;
    private TextView balanceView;
    private EditText amountInput;
    private EditText feeInput;
    private ImageView tipButton;
    private EditText arrivalInput;

    private Dialog tipDialog;
    private TextView closeView;
    /**
     * The typed amount, 0 while the field is empty; it is compared against the balance and the
     * minimum both here and on submit.
     */
    private double withdrawAmount;
    /**
     * Id of the card from the last successful load, 0 until then. It goes to the dialog as a
     * string.
     */
    private int bankId;
    /**
     * Stays "0" until the balance request succeeds, so nothing can be withdrawn before then.
     */
    private String availableBalance = "0";

    /**
     * Posts the sessionId and the given bankId. On code "0" it updates the card name, bankId, the
     * balance and their views; any other code shows the add-a-card prompt and the server's msg. It
     * is called by initData, onActivityResult and onMessage.
     */
    private void loadBankCard(String bankId) {
        Map<String, String> params = new HashMap<>();
        String sessionId = SpUtils.getString(WithdrawalActivity.this, "sessionId");
        params.put("sessionId", sessionId);
        params.put("bankId", bankId);
        HttpUtils.sendRequest(this, "wx/selectAgentAndBank.do", "selectAgentAndBank", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            // A network error changes nothing, so the previous card and balance stay in force.
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                GetAgentAndBankBean agentAndBankBean = new Gson().fromJson(response, GetAgentAndBankBean.class);
                GetAgentAndBankBean.BodyBean body = agentAndBankBean.getBody();
                if ("0".equals(agentAndBankBean.getCode())) {
                    if (body != null) {
                        //bank card
                        GetAgentAndBankBean.BodyBean.BankInfoBean bankInfoBean = body.getBankInfo();
                        // The card and the balance are updated independently; a missing part keeps
                        // its previous value.
                        if (bankInfoBean != null) {
                            String bankName = bankInfoBean.getBankName();
                            WithdrawalActivity.this.bankId = bankInfoBean.getId();
                            bankCardView.setText(bankName);
                        }
                        //avilable balance
                        GetAgentAndBankBean.BodyBean.AgentBean agentBean = body.getAgent();
                        if (agentBean != null) {
                            // The balance is kept as the string form of the double and parsed back
                            // with Double.parseDouble for each check.
                            availableBalance = String.valueOf(agentBean.getAvailableAmount());
                            balanceView.setText(availableBalance + "元");
                        }
                    }
                } else {
                    // This text contains the substring the submit branch looks for, which is how a
                    // missing card blocks withdrawal.
                    bankCardView.setText("点击<更换银行卡>去添加一张银行卡");
                    ToastUtils.showToast(WithdrawalActivity.this, agentAndBankBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        changeBankView = (TextView) findViewById(R.id.withdrawal_change_bank_card);
        bankCardView = (TextView) findViewById(R.id.withdrawal_bank_card_type);
        balanceView = (TextView) findViewById(R.id.withdrawal_balance);
        amountInput = (EditText) findViewById(R.id.withdrawal_monkey);
        feeInput = (EditText) findViewById(R.id.withdrawal_poundage);
        tipButton = (ImageView) findViewById(R.id.withdrawal_img);
        arrivalInput = (EditText) findViewById(R.id.withdrawal_arrival_amount);
        withdrawButton = (Button) findViewById(R.id.btn_withdrawal);
        titleView.setText("提现");
        backButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        changeBankView.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is excluded because Double.parseDouble would throw on it; partial
                // input like "1." or ".5" parses normally.
                if (!TextUtils.isEmpty(s) && !".".equals(s.toString())) {
                    double input = Double.parseDouble(s.toString());
                    // Three yuan is the minimum per withdrawal: typing 2 gives the minimum
                    // warning.
                    withdrawAmount = input;
                    if (withdrawAmount > Double.parseDouble(availableBalance)) {
                        ToastUtils.showToast(WithdrawalActivity.this, "输入的提现金额应不大于可提余额");
                        feeInput.setText("");
                        arrivalInput.setText("");
                    } else if (withdrawAmount < 3.0) {
                        ToastUtils.showToast(WithdrawalActivity.this, "每笔最低提取3元");
                    } else {
                        // The fee is 8% plus 2 yuan. For 100 the fee is 100 × 0.08 + 2 = 10.0, and
                        // the arrival field shows 100 − 10.
                        double feeDraw = input * 0.08 + 2.00;
                        feeInput.setText(feeDraw + "元");
                        double arrivalDraw = CommonUtils.subtract(input, feeDraw);
                        arrivalInput.setText(arrivalDraw + "元");
                    }
                } else {
                    // An empty field resets the amount to 0, which then fails the minimum check on
                    // submit.
                    withdrawAmount = 0;
                    feeInput.setText("");
                    arrivalInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // The first load passes an empty bankId; later loads pass the id of the chosen card.
        loadBankCard("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not the request code 100, and the chosen id is read from the
        // "getBankId" extra.
        switch (resultCode) {
            case RESULT_OK:
                String chosenBankId = data.getStringExtra("getBankId");
                loadBankCard(chosenBankId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.withdrawal_change_bank_card:
                Intent intent = new Intent(this, BankCardListActivity.class);
                //跳到选择银行卡界面界面
                intent.putExtra("formWithdrawPage", "1");
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_withdrawal:
                String bankCard = bankCardView.getText().toString();
                // This matches the placeholder set in loadBankCard when the card request returns a
                // non-zero code.
                if (bankCard.contains("添加一张银行卡")) {
                    ToastUtils.showToast(WithdrawalActivity.this, "请添加一张银行卡");
                } else {
                    if (TextUtils.isEmpty(amountInput.getText().toString())) {
                        ToastUtils.showToast(WithdrawalActivity.this, "请输入提现金额");
                    } else {
                        // Uses withdrawAmount from the last text change, the typed amount.
                        if (withdrawAmount > Double.parseDouble(availableBalance)) {
                            ToastUtils.showToast(WithdrawalActivity.this, "输入的提现金额应不大于可提余额");
                        } else if (withdrawAmount < 3.0) {
                            ToastUtils.showToast(WithdrawalActivity.this, "每笔最低提取3元");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawBankId", bankId + "");
                            // The raw typed text is passed on, not the amount after the fee.
                            bundle.putString("withdrawMonkey", amountInput.getText().toString());
                            // The fragment gets the card id and the amount as arguments, and this
                            // activity as its InputCallback.
                            WithdrawDialogFragment payDialogFragment = new WithdrawDialogFragment();
                            payDialogFragment.setArguments(bundle);
                            payDialogFragment.setInputCallback(this);
                            payDialogFragment.show(getSupportFragmentManager(), "Pay");
                        }
                    }
                }
                break;
            case R.id.withdrawal_img:
                showTipDialog();
                break;
            case R.id.withdrawal_dialog_close:
                tipDialog.dismiss();
                break;
        }
    }

    private void showTipDialog() {
        // A new dialog is built on each tap, and closeView is reassigned, so the close case in
        // onClick dismisses the most recent one.
        tipDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        tipDialog.setContentView(R.layout.activity_withdrawal_item);
        // Touching outside does not close it, so the close text is the way out.
        tipDialog.setCanceledOnTouchOutside(false);
        closeView = (TextView) tipDialog.findViewById(R.id.withdrawal_dialog_close);
        closeView.setOnClickListener(this);
        tipDialog.show();
    }

    @Override
    public void onPasswordEntered(String pwd) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        // Registration happens before the views are set up, and onDestroy unregisters, so events
        // reach only a live activity.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers the event on the UI thread, and loadBankCard's views are touched from there.
     * The event's msg is used directly as the bank id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent msgEvent) {
        String chosenBankId = msgEvent.getMsg();
        loadBankCard(chosenBankId);
    }
}
