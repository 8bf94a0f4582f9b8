/*
 * Shows one order's details and drives a single action button by order state: pay through Alipay,
 * remind the seller to ship, or sign for delivery. onCreate copies the product fields and the
 * state from the Intent. Then initViews styles the button, and initData fills the product views
 * and starts loadOrderDetail, whose reply supplies orderId, goodsPrice and the address. onClick
 * sends each state to payWithAlipay, remindShipment or signForOrder, and the Alipay result comes
 * back through handler on the main thread. A successful payment or signing closes the screen and
 * posts an IdCardMsgEvent on the default EventBus.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.AdviceBean;
import com.nj.syz.zylm.bean.AliPayBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.OrderDetailBean;
import com.nj.syz.zylm.bean.PayResult;
import com.nj.syz.zylm.bean.ReplaceAddrBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */

public class OrderDetailActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;

    private TextView consigneeText;
    private TextView phoneText;
    private TextView addressText;
    private ImageView productImage;
    private TextView productNameText;
    private TextView productModelText;
    private TextView unitText;
    private TextView numText;
    private TextView payButton;
    private TextView totalPriceText;
    private TextView timeText;
    private TextView orderNoText;

    //获取类型名字
    private String productName;
    //获取类型规格
    private String productModel;
    //获取图片url
    private String productPic;
    //获取单价
    private String productPrice;
    //获取订单状态
    private String orderState;
    //产品数量
    private String productNum;
    //产品创建时间
    private String createTime;
    /**
     * Number from the "order_no" extra. It is sent as the orderId parameter when loading or
     * signing the order.
     */
    private String orderNo;
    /**
     * Server's orderId from the detail reply. It is used for the Alipay trade number and in the
     * reminder text.
     */
    private String orderId;
    private double goodsPrice;
    /**
     * The what value that marks the Alipay result message posted to handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);

        consigneeText = (TextView) findViewById(R.id.order_detail_consignee);
        addressText = (TextView) findViewById(R.id.order_detail_address);
        phoneText = (TextView) findViewById(R.id.order_detail_phone);
        productImage = (ImageView) findViewById(R.id.order_detail_shop_img);
        productNameText = (TextView) findViewById(R.id.order_detail_name);
        productModelText = (TextView) findViewById(R.id.order_detail_model);
        unitText = (TextView) findViewById(R.id.order_detail_unite);
        numText = (TextView) findViewById(R.id.order_detail_num);
        payButton = (TextView) findViewById(R.id.order_detail_pay);
        totalPriceText = (TextView) findViewById(R.id.order_detail_total_price);
        timeText = (TextView) findViewById(R.id.order_detail_time);
        orderNoText = (TextView) findViewById(R.id.order_detail_order_num);

        titleText.setText("订单详情");
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // orderState was read in onCreate before initViews, so the button reflects the state
        // passed by the caller. "3" and any unknown or missing state hide the button.
        if ("0".equals(orderState)) {
            payButton.setText("付款");
            payButton.setTextColor(Color.parseColor("#ff0000"));
            payButton.setBackgroundResource(R.drawable.order_center_red_btn_bg);
        } else if ("1".equals(orderState)) {
            payButton.setText("提醒发货");
            payButton.setTextColor(getResources().getColor(R.color.color1984D1));
            payButton.setBackgroundResource(R.drawable.order_center_blue_btn_bg);
        } else if ("2".equals(orderState)) {
            payButton.setText("立即签收");
            payButton.setBackgroundResource(R.drawable.order_center_blue_btn_bg);
        } else if ("3".equals(orderState)) {
            payButton.setVisibility(View.GONE);
            payButton.setClickable(false);
        } else {
            payButton.setVisibility(View.GONE);
            payButton.setClickable(false);
        }
    }

    private void loadOrderDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        // The Intent's order number goes out under the orderId key.
        map.put("orderId", orderNo);
        HttpUtils.sendRequest(this, "wx/getOrderInfo.do", "selectOrderInfo",
                map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener,
                        VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        OrderDetailBean bean = gson.fromJson(s, OrderDetailBean.class);
                        OrderDetailBean.BodyBean body = bean.getBody();
                        if ("0".equals(bean.getCode())) {

                            if (body != null) {
                                // goodsPrice and orderId stay at 0.0 and null until this response
                                // arrives. Paying and reminding wait for them.
                                goodsPrice = body.getGoodsPrice();
                                orderId = body.getOrderId();
                                String addressName = body.getAddressName();
                                String addresseeName = body.getAddressee_name();
                                String addressPhone = body.getAddressPhone();

                                totalPriceText.setText("" + goodsPrice);
                                orderNoText.setText(orderId);
                                consigneeText.setText("收货人:" + addresseeName);
                                phoneText.setText(addressPhone);
                                addressText.setText(addressName);
                            }
                        } else {
                            ToastUtils.showToast(OrderDetailActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    private void signForOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        map.put("orderId", orderNo);
        // Asks the server to move the order to state "3", which is the state for which this screen
        // hides the button.
        map.put("state", "3");
        HttpUtils.sendRequest(this, "wx/updateOrderStates.do",
                "updateOrderStates", map, new VolleyResponseHandler(this,
                        VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        ReplaceAddrBean bean = gson.fromJson(s, ReplaceAddrBean.class);
                        if ("0".equals(bean.getCode())) {
                            ToastUtils.showToast(context, "订单已签收");
                            // finish() only schedules the close, so the EventBus post on the next
                            // line still runs.
                            finish();
                            EventBus.getDefault().post(new IdCardMsgEvent("40"));
                        } else {
                            ToastUtils.showToast(context, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 提醒发货
     */
    private void remindShipment() {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        // Includes orderId from the detail response, so it is sent only once that has loaded.
        map.put("advise", "用户:" + SpUtils.getString(this, "username") + "提醒您,订单号:" + orderId + "尽快发货");
        HttpUtils.sendRequest(this, "wx/submitAdvise.do",
                "submitAdvise", map, new VolleyResponseHandler(this,
                        VolleyResponseHandler.responseListener,
                        VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        AdviceBean bean = gson.fromJson(s, AdviceBean.class);
                        if ("0".equals(bean.getCode())) {
                            // A body of 1 counts as delivered. Any other body under a "0" code is
                            // reported as a failure.
                            if (bean.getBody() == 1) {
                                ToastUtils.showToast(context, "提醒发货成功");
                            } else {
                                ToastUtils.showToast(context, "提醒发货失败");
                            }
                        } else {
                            ToastUtils.showToast(context, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay() {
        Map<String, String> map = new HashMap<>();

        // Session, product model and orderId are each added only when non-empty, so a missing
        // value leaves its key out of the request.
        if (!TextUtils.isEmpty(SpUtils.getString(this, "sessionId"))) {
            map.put("sessionId", SpUtils.getString(this, "sessionId"));
        }
        try {
            if (!TextUtils.isEmpty(productModel)) {
                map.put("body", productModel);
                map.put("subject", productModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(orderId)) {
            map.put("out_trade_no", orderId);
        }

        if (!TextUtils.isEmpty("" + goodsPrice)) {
            map.put("total_amount", "" + goodsPrice);
        }


        HttpUtils.sendRequest(this, "aliPay/pay.do", "alipay",
                map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener,
                        VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        AliPayBean bean = gson.fromJson(s, AliPayBean.class);
                        // The body is the order string passed unchanged to PayTask.pay.
                        final String payInfo = bean.getBody();

                        if ("0".equals(bean.getCode())) {
                            // 支付宝SDK的支付调用在后台线程中执行，结果交给handler处理
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(OrderDetailActivity.this);
                                    // pay blocks until the Alipay flow returns, which is why it
                                    // runs on payThread. The false argument turns off the SDK's
                                    // loading dialog.
                                    String result = alipay.pay(payInfo, false);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // The raw result crosses back through handler, because the
                                    // toasts and finish() in handleMessage must run on the main
                                    // thread.
                                    handler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            ToastUtils.showToast(OrderDetailActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Created without a Looper while the activity is constructed, so it binds to the main thread's
     * Looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(OrderDetailActivity.this, "支付成功");
                        finish();
                        EventBus.getDefault().post(new IdCardMsgEvent("20"));
                    } else {
                        // These statuses only show a toast. The screen stays open and no event is
                        // posted.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(OrderDetailActivity.this, "支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast(OrderDetailActivity.this, "支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showToast(OrderDetailActivity.this, "网络异常");
                        } else {
                            ToastUtils.showToast(OrderDetailActivity.this, "支付失败,请重试");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void initData() {
        // The request is asynchronous, so the lines below fill the product views from Intent
        // extras at once, while price, order id and address arrive later.
        loadOrderDetail();
        productNameText.setText(productName);
        productModelText.setText(productModel);
        Glide.with(this).load(productPic).into(productImage);
        unitText.setText("¥ " + productPrice);
        numText.setText("X" + productNum);
        // createTime must be a decimal long string. Long.parseLong throws NumberFormatException on
        // null or any other text.
        timeText.setText(CommonUtils.formatDateTime(Long.parseLong(createTime)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.order_detail_pay:
                // orderId != null means the detail reply has arrived with a body. Signing needs
                // only orderNo, so it has no such check.
                if ("0".equals(orderState) && orderId != null) {
                    payWithAlipay();
                } else if ("1".equals(orderState) && orderId != null) {
                    remindShipment();
                } else if ("2".equals(orderState)) {
                    signForOrder();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("order_no");
        //获取类型名字
        productName = intent.getStringExtra("produce_name");
        //获取类型规格
        productModel = intent.getStringExtra("produce_model");
        //获取图片url
        productPic = intent.getStringExtra("produce_pic");
        //获取单价
        productPrice = intent.getStringExtra("produce_price");
        //获取订单状态
        orderState = intent.getStringExtra("OrderState");
        //产品数量
        productNum = intent.getStringExtra("produce_num");
        //产品创建时间
        createTime = intent.getStringExtra("productcreatetime");
        // initViews reads orderState, so the extras must be copied before it runs.
        initViews();
        initData();
    }
}
