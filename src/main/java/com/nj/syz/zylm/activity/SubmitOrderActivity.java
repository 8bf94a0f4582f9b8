/*
 * Shows an order summary built from intent extras, fills the receiver section from the user's
 * address list, and pays through the Alipay SDK. Payment has three steps: the server signs the
 * order parameters, PayTask runs on a worker thread, and its result comes back through payHandler
 * to the main thread for a toast and navigation. Pay stays blocked until the receiver name, phone
 * and address texts are all non-empty. The activity is registered on EventBus for its whole life,
 * and an event with message "1" reloads the address.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.AddressListBean;
import com.nj.syz.zylm.bean.AliPayBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.PayResult;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitOrderActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImg;
    private TextView titleText;
    private AutoRelativeLayout addressLayout;
    private ImageView productImg;
    private TextView productNameText;
    private TextView productModelText;
    private TextView productPriceText;
    private TextView productNumText;
    private TextView totalPriceText;
    private TextView createTimeText;
    private TextView orderNoText;
    private Button payButton;
    private Intent receivedIntent;
    private String productPic;
    private String productName;
    private String productModel;
    private String productPrice;
    private String productNum;
    private String totalPrice;
    private String orderId;
    private String createTime;
    private TextView addressText;
    private TextView addresseeNameText;
    private TextView phoneText;

    /**
     * Posts the session id and scans the returned list. A non-default entry writes element 0 to
     * the views, and the first entry flagged default overwrites them and returns. So with entries
     * [B, A(default)] the views show B, then A; with no default they show element 0. An empty or
     * null body leaves the views untouched, which keeps pay disabled.
     */
    private void loadDefaultAddress() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/addr_list.do", "addresslist", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                AddressListBean addressListBean = new Gson().fromJson(response, AddressListBean.class);
                List<AddressListBean.BodyBean> body = addressListBean.getBody();
                // A code of "0" means success; any other code shows the server message and leaves
                // the views unchanged.
                if ("0".equals(addressListBean.getCode())) {
                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {
                            boolean defaults = body.get(i).isDefaults();
                            String addresseeName = body.get(i).getAddresseeName();
                            String phone = body.get(i).getPhone();
                            String provinceName = body.get(i).getProvinceName();
                            String cityName = body.get(i).getCityName();
                            String areaName = body.get(i).getAreaName();
                            String detailedAddress = body.get(i).getDetailedAddress();
                            if (defaults) {
                                //地址，地址名，电话
                                addresseeNameText.setText(addresseeName);
                                phoneText.setText(phone);
                                addressText.setText(provinceName + cityName + areaName + detailedAddress);
                                return;
                            } else if (!defaults) {//若第一个没有设置为默认地址，则地址为第0个地址

                                addresseeNameText.setText(body.get(0).getAddresseeName());
                                phoneText.setText(body.get(0).getPhone());
                                addressText.setText(body.get(0).getProvinceName() + body.get(0).getCityName() + body.get(0).getAreaName() + body.get(0).getDetailedAddress());

                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(SubmitOrderActivity.this, addressListBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

        });

    }

    /**
     * Sends only non-empty parameters, so a missing session id, name, order id or total is left
     * out of the request instead of being sent empty. The product name is sent as both the body
     * and the subject.
     */
    private void payByAlipay() {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(SpUtils.getString(this, "sessionId"))) {
            map.put("sessionId", SpUtils.getString(this, "sessionId"));
        }
        try {
            if (!TextUtils.isEmpty(productName)) {
                map.put("body", productName);//商品名称
                map.put("subject", productName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(orderId)) {
            map.put("out_trade_no", orderId);
        }

        if (!TextUtils.isEmpty(totalPrice)) {
            // The total is sent as the raw string from the intent, with no formatting or checks.
            map.put("total_amount",totalPrice);
        }

          HttpUtils.sendRequest(this, "aliPay/pay.do", "alipay", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                AliPayBean aliPayBean = new Gson().fromJson(response, AliPayBean.class);
                // On success the body is the order string that is handed straight to PayTask.
                final String payInfo = aliPayBean.getBody();
                if ("0".equals(aliPayBean.getCode())) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the payment UI returns, so it runs on its
                            // own thread. Its raw result string is then posted to payHandler,
                            // because views can only be touched on the main thread.
                            PayTask alipay = new PayTask(SubmitOrderActivity.this);
                            String result = alipay.pay(payInfo, false);
                            Message msg = new Message();
                            // what = 1 is the only case payHandler handles; other values are
                            // ignored.
                            msg.what = 1;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }

                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtils.showToast(SubmitOrderActivity.this, aliPayBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. This
     * field is set during construction on the main thread, so handleMessage runs there.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {//返回码是9000才是支付成功
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(SubmitOrderActivity.this, "支付成功");
                        // Finishing first removes this screen from the back stack, so Back from
                        // the order center does not return to a paid order.
                        finish();
                        startActivity(new Intent(SubmitOrderActivity.this, OrderCenterActivity.class));
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(SubmitOrderActivity.this, "支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast(SubmitOrderActivity.this, "支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showToast(SubmitOrderActivity.this, "网络异常");
                        } else {
                            ToastUtils.showToast(SubmitOrderActivity.this, "支付失败,请重试");
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        EventBus.getDefault().register(this);
        receivedIntent = getIntent();
        // The extras are read only once; a missing extra stays null and is shown as "null" by the
        // string concatenations in initData.
        productPic = receivedIntent.getStringExtra("produce_pic");
        productName = receivedIntent.getStringExtra("produce_name");
        productModel = receivedIntent.getStringExtra("produce_model");
        productPrice = receivedIntent.getStringExtra("produce_price");
        productNum = receivedIntent.getStringExtra("produce_num");
        totalPrice = receivedIntent.getStringExtra("produce_total_price");
        orderId = receivedIntent.getStringExtra("OrderId");
        createTime = receivedIntent.getStringExtra("productcreatetime");
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        addressLayout = (AutoRelativeLayout) findViewById(R.id.submit_product_address);
        productImg = (ImageView) findViewById(R.id.submit_product_img);
        productNameText = (TextView) findViewById(R.id.submit_product_name);
        productModelText = (TextView) findViewById(R.id.submit_product_model);
        productPriceText = (TextView) findViewById(R.id.submit_product_price);
        productNumText = (TextView) findViewById(R.id.submit_product_num);
        totalPriceText = (TextView) findViewById(R.id.submit_product_total_price);
        createTimeText = (TextView) findViewById(R.id.submit_product_time);
        orderNoText = (TextView) findViewById(R.id.submit_product_no);
        addressText = (TextView) findViewById(R.id.submit_order_address);
        addresseeNameText = (TextView) findViewById(R.id.submit_order_addr_name);
        phoneText = (TextView) findViewById(R.id.submit_order_addr_phone);
        payButton = (Button) findViewById(R.id.btn_pay);
        titleText.setText("提交订单");
        backImg.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.btn_pay:
                // All three receiver texts must be non-empty. They only fill when
                // loadDefaultAddress finds at least one address.
                if(!TextUtils.isEmpty(addresseeNameText.getText().toString())&&!TextUtils.isEmpty(phoneText.getText().toString())&&!TextUtils.isEmpty(addressText.getText().toString())){
                    payByAlipay();
                }else{
                    ToastUtils.showToast(this,"请完善收货人信息");
                    return;
                }
                break;
            case R.id.submit_product_address:
                // No result is awaited here; the address is refreshed when an EventBus message "1"
                // arrives.
                Intent intent = new Intent(SubmitOrderActivity.this, ShippingAddressActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        loadDefaultAddress();
        // The address request is asynchronous, so the product fields below are filled before the
        // address views.
        Glide.with(this).load(productPic).into(productImg);
        productNameText.setText(productName);
        productModelText.setText(productModel);
        // A null price becomes "¥null" through string concatenation.
        productPriceText.setText("¥" + productPrice);
        productNumText.setText("X" + productNum);
        totalPriceText.setText("¥ " + totalPrice);
        createTimeText.setText(createTime);
        orderNoText.setText(orderId);
    }

    /**
     * Runs on the main thread, so loadDefaultAddress can safely update views. Other message values
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent event) {
        if ("1".equals(event.getMsg())) {
            loadDefaultAddress();
        }
    }
}
