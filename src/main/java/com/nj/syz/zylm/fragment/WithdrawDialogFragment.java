/*
 * Password dialog for a withdrawal. The caller passes the bank id and the amount as arguments and
 * may set an input callback before the dialog is created. onCreateDialog builds a full-width,
 * top-aligned window without a title, and initViews reads the arguments and links the password
 * field to its keypad view. Confirming with a non-empty password sends the withdrawal request with
 * the password hashed, and only a success code dismisses the dialog.
 */
package com.nj.syz.zylm.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.ForgetPwdActivity;
import com.nj.syz.zylm.bean.WithdrawBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.Md5Utils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.PayPwdView;
import com.nj.syz.zylm.view.PwdInputMethodView;

import java.util.HashMap;
import java.util.Map;

public class WithdrawDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Handed to the password view once, in initViews; setting it after the dialog is created does
     * not reach the view.
     */
    private PayPwdView.InputCallback inputCallback;
    private PayPwdView payPwdView;
    private String bankId,withdrawMoney;

    /**
     * Missing arguments leave bankId and withdrawMoney null, and they are still put into the
     * request map.
     */
    private void initViews(Dialog dialog) {
        Bundle bundle = getArguments();
        if (bundle!=null){
            bankId = bundle.getString("withdrawBankId");
            // The amount is read under the key "withdrawMonkey", so callers must use that exact
            // key.
            withdrawMoney=bundle.getString("withdrawMonkey");
        }
        payPwdView = (PayPwdView) dialog.findViewById(R.id.payPwdView);
        PwdInputMethodView inputMethodView = (PwdInputMethodView) dialog.findViewById(R.id.inputMethodView);
        // Links the password field to the keypad view from the same layout.
        payPwdView.setInputMethodView(inputMethodView);
        payPwdView.setInputCallBack(inputCallback);
        dialog.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        dialog.findViewById(R.id.btn_close).setOnClickListener(this);
        dialog.findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    public void setInputCallback(PayPwdView.InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay);
        // Taps outside do not close the dialog; the close button and a successful withdrawal
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        // The transparent window background lets the layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        // Spans the full screen width and is anchored to the top of the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);

        // Runs after setContentView, since initViews looks up its views in the dialog.
        initViews(dialog);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(getContext(), ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_sure:
                // An empty password shows a prompt and sends nothing; no length check is made
                // here.
                if (TextUtils.isEmpty(payPwdView.getInputText())){
                    ToastUtils.showToast(getActivity(), "请输入提现密码" );
                    return;
                }
                submitWithdraw();
                break;
        }
    }

    private void submitWithdraw() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(),"sessionId"));
        params.put("bankId", bankId);
        params.put("money_order", withdrawMoney);// 提现金额
        // The password is sent only as the result of Md5Utils.md5, not as the typed text.
        params.put("password", Md5Utils.md5(payPwdView.getInputText()));
        // Tells the server where to report the withdrawal result: this path under the app's base
        // URL.
        params.put("notify_url", HttpUtils.getBaseUrl(getActivity()) + "wx/resultNotification.do");
        params.put("memo", "APP提现-Android");
        params.put("info_order", "APP提现-Android");
        params.put("type", "1");
        params.put("flag_card", "0");
        HttpUtils.sendRequest(getActivity(), "wx/cashProfit.do", "cashProfit", params, new VolleyResponseHandler( getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                WithdrawBean withdrawBean = gson.fromJson(result, WithdrawBean.class);
                // Only code "0" counts as success. Other codes show the server message and keep
                // the dialog open for another try, and network errors do nothing.
                if (("0").equals(withdrawBean.getCode())) {
                    ToastUtils.showToast(getActivity(), "提现成功" );
                    WithdrawDialogFragment.this.dismiss();
                } else {
                    ToastUtils.showToast(getActivity(), withdrawBean.getMsg());
                }
            }
        });

    }


}
