/*
 * Shows one partner's details taken from the launching Intent's extras: avatar, name,
 * certification status, recommend code and phone. On start it asks the server for the partner's
 * order and merchant counts, keyed by the recommend code, and opens the day tab. Two buttons swap
 * a day fragment and a month fragment in one container; each is created on first use and
 * afterwards only hidden or shown. The phone icon opens a dialog whose call button requests
 * CALL_PHONE and then dials the phone extra.
 */
package com.nj.syz.zylm.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GetDetailNumBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.fragment.DayFragment;
import com.nj.syz.zylm.fragment.MonthPickerFragment;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CardNumberFormatter;
import com.nj.syz.zylm.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class PartnerListDetailActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage, phoneImage;
    private TextView titleText, nameText, certificationText, orderNumText, merchantNumText, dayButton, monthButton;
    private TextView cancelButton, callButton, recommendCodeText;
    private EditText phoneEdit;
    /**
     * A new dialog is built on each tap of the phone icon; the field holds the latest one so the
     * cancel button can dismiss it.
     */
    private Dialog dialog;

    /**
     * Copied from the Intent extras in onCreate, and any missing extra stays null.
     */
    private String iconUrl, name, certification, phone;
    private CircleImageView iconImage;
    /**
     * Also sent as the id of the count request and returned by getRecommendCode.
     */
    public String recommendCode;

    /**
     * Each stays null until its tab is first opened, and switchTab creates and adds it only once.
     */
    private DayFragment dayFragment;
    private MonthPickerFragment monthFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list_detail);
        // The extras are read before initData, which displays them and sends the recommend code.
        Intent intent = getIntent();
        iconUrl = intent.getStringExtra("PartnerListIconUrl");
        name = intent.getStringExtra("PartnerListName");
        certification = intent.getStringExtra("PartnerListCertification");
        phone = intent.getStringExtra("PartnerListPhone");
        recommendCode = intent.getStringExtra("RecommendCode");

        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        // The manager must be set before switchTab(0) at the end of this method, which begins a
        // transaction on it.
        fragmentManager = getSupportFragmentManager();
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        iconImage = (CircleImageView) findViewById(R.id.partner_list_detail_icon);
        nameText = (TextView) findViewById(R.id.partner_detail_name);
        certificationText = (TextView) findViewById(R.id.partner_detail_certification);
        phoneImage = (ImageView) findViewById(R.id.partner_detail_img_phone);
        orderNumText = (TextView) findViewById(R.id.partner_detail_order_num);
        merchantNumText = (TextView) findViewById(R.id.partner_detail_merchant_num);
        recommendCodeText = (TextView) findViewById(R.id.partner_detail_recommend_code);
        dayButton = (TextView) findViewById(R.id.partner_detail_btn_day);
        monthButton = (TextView) findViewById(R.id.partner_detail_btn_month);

        titleText.setText("合伙人详情");
        backImage.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);

        // Opens the day tab on start.
        switchTab(0);
    }

    @Override
    protected void initData() {
        // The same placeholder shows while loading and after a failed load, and dontAnimate turns
        // off the fade-in.
        Glide.with(PartnerListDetailActivity.this)
                .load(iconUrl)
                .dontAnimate()
                .placeholder(R.drawable.glide_place_img)
                .error(R.drawable.glide_place_img)
                .into(iconImage);
        nameText.setText(name);
        // A missing certification extra shows as "是否认证: null", since string concatenation turns
        // null into that text.
        certificationText.setText("是否认证: " + certification);
        recommendCodeText.setText(recommendCode);

        loadDetailNum();
    }

    /**
     * Hides each fragment that has been created, so that only the tab being switched to is
     * shown.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (dayFragment != null)
            transaction.hide(dayFragment);
        if (monthFragment != null)
            transaction.hide(monthFragment);
    }

    /**
     * Hides every created tab, then adds or shows the tab for index (0 day, 1 month) in one
     * committed transaction; any other index leaves both hidden. A newly added fragment is
     * visible, so the day branch can break right after add.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (dayFragment == null) {
                    dayFragment = new DayFragment();
                    transaction.add(R.id.partner_detail_fl, dayFragment);
                    break;
                }
                transaction.show(dayFragment);
                break;
            case 1:
                if (monthFragment == null) {
                    monthFragment = new MonthPickerFragment();
                    transaction.add(R.id.partner_detail_fl, monthFragment);
                }
                transaction.show(monthFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Returns the recommend code from the Intent, or null when the extra was not passed; both
     * branches give the field's own value.
     */
    public String getRecommendCode() {
        if (recommendCode != null) {
            return recommendCode;
        }
        return null;
    }

    /**
     * 合伙人数据统计
     */
    private void loadDetailNum() {
        // The server's id parameter carries the recommend code. Network errors are ignored and
        // leave the counts as the layout sets them.
        Map<String, String> params = new HashMap<>();
        params.put("id", recommendCode);
        HttpUtils.sendRequest(PartnerListDetailActivity.this, "wx/getDetailNumber.do", "getDetailNumber", params, new VolleyResponseHandler(PartnerListDetailActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                GetDetailNumBean getDetailNumBean = gson.fromJson(response, GetDetailNumBean.class);
                GetDetailNumBean.BodyBean body = getDetailNumBean.getBody();
                if ("0".equals(getDetailNumBean.getCode())) {// 返回码 0-成功
                    if (body != null) {
                        int merchantNumber = body.getMerchantMunber();
                        int orderNumber = body.getOrderNumber();
                        // The counts are ints, so adding "" turns them into text; setText with a
                        // bare int would look up a string resource instead.
                        orderNumText.setText(orderNumber + "");
                        merchantNumText.setText(merchantNumber + "");
                    }
                } else {
                    ToastUtils.showToast(PartnerListDetailActivity.this, getDetailNumBean.getMsg());
                }

            }
        });
    }

    /**
     * 显示拨打电话的Dialog
     */
    private void showCallDialog() {
        // Touching outside does not close this dialog, so only the cancel button or the back key
        // does.
        dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.activity_partner_list_dialog);
        //去掉背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        phoneEdit = (EditText) dialog.findViewById(R.id.partner_dialog_phone);
        cancelButton = (TextView) dialog.findViewById(R.id.partner_dialog_cancel);
        callButton = (TextView) dialog.findViewById(R.id.partner_dialog_call);

        dialog.show();

        new CardNumberFormatter(phoneEdit, 16).setFormatType(CardNumberFormatter.FormatType.mobilePhoneNumberType);
        // The box only displays the number, and the call button dials the phone extra, not the
        // edited text.
        phoneEdit.setText(phone);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials without asking the user and needs CALL_PHONE, so the intent is
                // started only from the granted callback. A denial shows a toast and leaves the
                // dialog open.
                requestRuntimePermissions(PartnerListDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL
                                , Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(PartnerListDetailActivity.this, "权限获取失败");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The day and month branches switch the fragment, then give the chosen side its drawable
        // and white text and clear the other side's background with tv_left_color text.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.partner_detail_img_phone:
                showCallDialog();
                break;
            case R.id.partner_detail_btn_day:
                switchTab(0);
                dayButton.setBackgroundResource(R.drawable.partner_detail_tv_left_bg);
                monthButton.setBackground(null);
                dayButton.setTextColor(getResources().getColor(R.color.white));
                monthButton.setTextColor(getResources().getColor(R.color.tv_left_color));
                break;
            case R.id.partner_detail_btn_month:
                switchTab(1);
                dayButton.setBackground(null);
                monthButton.setBackgroundResource(R.drawable.partner_detail_tv_right_bg);
                monthButton.setTextColor(getResources().getColor(R.color.white));
                dayButton.setTextColor(getResources().getColor(R.color.tv_left_color));
            default:
                break;
        }
    }
}
