/*
 * Shows one product taken from intent extras, with a banner of its images and a bottom-sheet buy
 * dialog that places an order. onCreate reads the extras and then runs initViews and initData.
 * initData fills the text views and sends two independent requests. loadGoodsInfo collects the
 * image URLs that match produceId into imgUrls and restarts the banner. loadAddressList sets the
 * hasAddress and hasDefaultAddress flags. The dialog's confirm button checks those flags before
 * calling submitOrder, which sends the quantity held in num and, on success, opens
 * SubmitOrderActivity with the order details. Banner autoplay follows onStart and onStop.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.AddOrderBean;
import com.nj.syz.zylm.bean.AddressListBean;
import com.nj.syz.zylm.bean.GoodsDetailBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.BannerImageLoader;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.view.AmountView;
import com.youth.banner.Banner;

import me.shaohui.bottomdialog.BottomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText, modelText, priceText, shopDesText, bottomPriceText;
    private Button buyButton;
    private Banner banner;
    /**
     * Filled by loadGoodsInfo and only appended to; its first entry is used for the dialog picture
     * and the order screen.
     */
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Read from intent extras in onCreate; price stays a string and is parsed as a number only
     * when the total is computed.
     */
    private String produceName, model, price, produceId, produceDes, shopId;
    private Intent intent;
    /**
     * Both flags are false until the address-list reply arrives, so tapping confirm before then
     * counts as having no address.
     */
    private boolean hasAddress, hasDefaultAddress;
    /**
     * Quantity to order; reset each time the dialog binds and updated by the AmountView listener.
     */
    private int num = AmountView.DEFAULT_AMOUNT;
    /**
     * Assigned only when the buy dialog binds its view.
     */
    private AmountView amountView;

    /**
     * Sends the session, quantity, shop id and unit price; a success reply with a body opens the
     * order screen, and the dialog is passed in so it can be closed there.
     */
    private void submitOrder(final BottomDialog bottomDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        // Appending "" turns the int into the string value the form needs, e.g. 3 becomes "3".
        params.put("num", num + "");
        params.put("shopId", shopId);
        params.put("unitPrice", price);
        HttpUtils.sendRequest(this, "wx/addOrder.do", "addOrder", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                AddOrderBean bean = new Gson().fromJson(response, AddOrderBean.class);
                // The body is read before the code is checked; it is only used when the code is
                // "0".
                AddOrderBean.BodyBean body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    // If the body is null, nothing happens and the dialog stays open.
                    if (body != null) {
                        String orderId = body.getOrderId();
                        String date = body.getDate();
                        Intent intent = new Intent(GoodsDetailActivity.this, SubmitOrderActivity.class);
                        // The picture extra is added only when an image exists; otherwise the
                        // order screen gets no "produce_pic".
                        if (imgUrls.size() > 0) {
                            intent.putExtra("produce_pic", imgUrls.get(0));
                        }
                        intent.putExtra("produce_name", produceName);
                        intent.putExtra("produce_model", model);
                        intent.putExtra("produce_price", price);
                        intent.putExtra("produce_num", num + "");
                        // The total is unit price times quantity, e.g. price "99.5" and num 3 give
                        // "298.5"; price must parse as a number here.
                        intent.putExtra("produce_total_price", (Double.parseDouble(price) * num) + "");
                        intent.putExtra("OrderId", orderId);
                        intent.putExtra("productcreatetime", date);
                        startActivity(intent);
                        // The dialog is dismissed only after navigation starts, so on failure it
                        // stays open with the quantity already chosen.
                        bottomDialog.dismiss();
                    }
                } else {
                    ToastUtils.showToast(GoodsDetailActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    // 获取商品详情主图
    private void loadGoodsInfo() {

        // Only the session is sent; the reply lists images for many goods, and they are filtered
        // below.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/finalGoodsInfo.do", "finalGoodsInfo", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                GoodsDetailBean bean = new Gson().fromJson(response, GoodsDetailBean.class);

                if ("0".equals(bean.getCode())) {
                    List<GoodsDetailBean.BodyBean.ImgListBean> imgList = bean.getBody().getImgList();
                    // Keeps URLs whose goodsId equals produceId, in reply order; e.g. ids
                    // "5","7","5" with produceId "5" add two URLs.
                    for (int i = 0; i < imgList.size(); i++) {
                        String goodsId = imgList.get(i).getGoodsId();
                        if (produceId.equals(goodsId)) {
                            String imgUrl = imgList.get(i).getImgUrl();
                            imgUrls.add(imgUrl);
                        }
                    }
                    // The banner is started once in initViews with an empty list and again here
                    // after the images are collected.
                    initBanner();
                } else {
                    ToastUtils.showToast(GoodsDetailActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Sets the loader, style, indicator position, images and page delay, then starts the banner;
     * it runs with an empty list first and again once imgUrls is filled.
     */
    private void initBanner() {
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);// 设置指示器位置（左、中、右）
        banner.setImages(imgUrls);
        banner.setDelayTime(3000);
        banner.start();
    }

    private void showBuyDialog() {
        // A new BottomDialog is created on each tap, and bindView runs when its layout is
        // inflated.
        final BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
        BottomDialog.ViewListener viewListener = new BottomDialog.ViewListener() {

            private TextView dialogModelText, dialogPriceText;
            private Button dialogConfirmButton;
            private ImageView dialogImage;

            @Override
            public void bindView(View v) {
                dialogImage = (ImageView) v.findViewById(R.id.goods_detail_dialog_img);
                dialogPriceText = (TextView) v.findViewById(R.id.goods_detail_dialog_price);
                dialogModelText = (TextView) v.findViewById(R.id.goods_detail_dialog_model);
                dialogConfirmButton = (Button) v.findViewById(R.id.btn_confirm);
                amountView = (AmountView) v.findViewById(R.id.amount_view);
                // A new counter starts at the default quantity, and so does the quantity ordered.
                num = AmountView.DEFAULT_AMOUNT;
                // 设置商品图片,价格, 机具型号
                if (imgUrls.size() > 0) {
                    // Glide loads only the first image, and only if one was found.
                    Glide.with(GoodsDetailActivity.this).load(imgUrls.get(0)).into(dialogImage);
                }
                dialogPriceText.setText("单价: ¥ " + price);
                dialogModelText.setText("机具型号: " + produceName);
                // 购买数量
                amountView.setOnAmountChangeListener(new AmountView.AmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        // Each change overwrites num, so submitOrder sends the last value shown.
                        num = amount;
                    }
                });

                // 确定
                dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
                    // Only an existing address that is also marked default leads to submitOrder;
                    // otherwise a toast explains which one is missing.
                    @Override
                    public void onClick(View v) {
                        // 判断是否添加地址
                        if (hasAddress) {
                            // 存在地址,判断是否有默认地址
                            if (hasDefaultAddress) {
                                // 提交订单并跳转到提交订单界面
                                submitOrder(bottomDialog);
                            } else {
                                // 提示选择默认地址
                                ToastUtils.showToast(GoodsDetailActivity.this,"您还未选择默认收货地址");
                            }
                        } else {
                            // 提示添加地址
                            ToastUtils.showToast(GoodsDetailActivity.this,"您还未添加地址,请先添加收货地址");
                        }
                    }
                });
            }
        };
        // Shows goods_detail_dialog with the background dimmed by half.
        bottomDialog.setViewListener(viewListener).setLayoutRes(R.layout.goods_detail_dialog).setDimAmount(0.5f).show();
    }

    @Override
    protected void initViews() {

        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        modelText = (TextView) findViewById(R.id.goods_detail_model);
        priceText = (TextView) findViewById(R.id.goods_detail_price);
        shopDesText = (TextView) findViewById(R.id.goods_detail_shop_des);
        bottomPriceText = (TextView) findViewById(R.id.goods_detail_price_bottom);
        buyButton = (Button) findViewById(R.id.btn_buy);
        banner = (Banner) findViewById(R.id.goods_detail_banner);

        titleText.setText("商品详情");

        backImage.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // Starts the banner early with whatever imgUrls holds, which is empty at this point.
        initBanner();
    }

    @Override
    protected void initData() {
        // Expects initViews to have run first, since it fills views found there.
        modelText.setText(produceName);
        priceText.setText("¥ " + price + "元");
        shopDesText.setText(produceDes);
        bottomPriceText.setText("单价: ¥" + price + "元");
        // The two requests are independent and may finish in either order.
        loadGoodsInfo();
        loadAddressList();
    }

    /**
     * 请求地址列表
     */
    public void loadAddressList() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/addr_list.do", "addresslist", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                AddressListBean bean = new Gson().fromJson(response, AddressListBean.class);
                List<AddressListBean.BodyBean> body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    // An empty list means no address at all.
                    if (body.size() > 0) {
                        hasAddress = true;
                        // Stops at the first default; e.g. defaults [false, true, false] leave
                        // hasDefaultAddress true, and all false leave it false.
                        for (int i = 0; i < body.size(); i++) {
                            if (body.get(i).isDefaults()) {
                                hasDefaultAddress = true;
                                break;
                            } else {
                                hasDefaultAddress = false;
                            }
                        }
                    } else {
                        // hasDefaultAddress is left unchanged in this branch and in the failure
                        // branches below.
                        hasAddress = false;
                    }
                } else {
                    hasAddress = false;
                    ToastUtils.showToast(GoodsDetailActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure also counts as having no address.
                hasAddress = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; buy opens the quantity dialog.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.btn_buy:
                showBuyDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Extras that are missing stay null.
        intent = getIntent();
        produceName = intent.getStringExtra("produce_name");
        model = intent.getStringExtra("produce_model");
        price = intent.getStringExtra("produce_price");
        produceId = intent.getStringExtra("produce_id");
        produceDes = intent.getStringExtra("produce_des");
        shopId = intent.getStringExtra("productshopId");
        // The extras must be read before initViews and initData, which use them.
        initViews();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scrolls again once the screen is shown again.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops scrolling while the screen is hidden; onStart starts it again.
        banner.stopAutoPlay();
    }

}
