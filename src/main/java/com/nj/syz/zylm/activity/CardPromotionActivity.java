/*
 * Shows the user's promotion code and credit card QR image, and lets the user share a link to
 * WeChat friends or Moments. On start, loadUserInfo fetches the logged-in user with the stored
 * session id. Only when that succeeds with a body does it show the user id and call loadQrCode
 * with it, so the two requests always run in that order. Tapping share opens a bottom dialog whose
 * WeChat rows send their clicks back to this activity's onClick. onClick builds the share
 * parameters and then dismisses the dialog through the shared shareDialog field.
 */
package com.nj.syz.zylm.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.FindCurUserInfo;
import com.nj.syz.zylm.bean.SelectQrCodeInfoBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.ImageLoadHelper;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

public class CardPromotionActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private ImageView qrImage;
    private TextView shareButton;
    private TextView codeText;

    /**
     * Set each time showShareDialog runs, and read by onClick and by the cancel button to close
     * the current dialog. The share cases in onClick can only fire from that dialog's views, so
     * this field is set by then.
     */
    private BottomDialog shareDialog;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        qrImage = (ImageView) findViewById(R.id.card_promotion_qr);
        shareButton = (TextView) findViewById(R.id.card_promotion_share);
        codeText = (TextView) findViewById(R.id.card_promotion_code);

        titleView.setText("信用卡推广");

        backImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        loadUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_promotion);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.card_promotion_share:
                showShareDialog();
                break;
            // Both share cases build the same parameters and differ only in the platform they
            // fetch from ShareSDK. The link ends with loginUserId from preferences, not the id
            // returned by loadUserInfo.
            case R.id.qr_share_wechat: // 微信好友
                Platform.ShareParams wechat = new Platform.ShareParams();

                // The app icon resource is decoded again on each share and passed as the share's
                // image data.
                Bitmap bitmapWechat = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

                wechat.setShareType(4);
                wechat.setImageData(bitmapWechat);

                // 设置分享信息
                wechat.setText("展业联盟喊你一起办卡啦！银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                wechat.setTitle("展业联盟");
                wechat.setUrl("http://share.example/index.php/Order/Index/lists/uid/" + SpUtils.getString(this,"loginUserId"));
                Platform wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
                wechatFriend.share(wechat);
                // Dismissed as soon as share returns; no result listener is set on the platform
                // here.
                shareDialog.dismiss();
                break;
            case R.id.qr_share_wechat_moments: // 微信朋友圈
                Platform.ShareParams wechatMoments = new Platform.ShareParams();

                Bitmap bitmapMoments = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

                wechatMoments.setShareType(4);
                wechatMoments.setImageData(bitmapMoments);

                // 设置分享信息
                wechatMoments.setText("展业联盟喊你一起办卡啦！银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                wechatMoments.setTitle("展业联盟");
                wechatMoments.setUrl("http://share.example/index.php/Order/Index/lists/uid/" + SpUtils.getString(this,"loginUserId"));

                Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoment.share(wechatMoments);

                shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 获取二维码的信息
     * @param id        用户Id
     */
    private void loadQrCode(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id",id);
        HttpUtils.sendRequest(this, "wx/selectQrCodeInfo.do", "selectQrCodeInfo", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                SelectQrCodeInfoBean bean = gson.fromJson(response, SelectQrCodeInfoBean.class);
                SelectQrCodeInfoBean.BodyBean body = bean.getBody();

                // Code "0" with a body loads the image; code "0" with no body leaves the
                // placeholder in place; any other code shows msg as a toast.
                if ("0".equals(bean.getCode())) {
                    if (body != null) {

                        String creditCardQrImg = body.getCreditCardQrImg();
                        // The image address is a fixed prefix plus the file name from the
                        // response, and the same drawable is passed for both placeholder
                        // arguments.
                        ImageLoadHelper.loadImageWithPlaceholder(CardPromotionActivity.this, "https://www.images.example/zhan_ye/images/qrCode/" + creditCardQrImg,R.drawable.qr_card_place_bg,R.drawable.qr_card_place_bg, qrImage);

                    }
                } else {
                   ToastUtils.showToast(CardPromotionActivity.this,bean.getMsg());
                }
            }
        });
    }

    /**
     * 获取当前用户的信息
     */

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/findLoginUserInfo.do", "mydata", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            // Errors are ignored here and in loadQrCode, leaving the code text and the QR
            // placeholder as laid out.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                FindCurUserInfo user = gson.fromJson(response, FindCurUserInfo.class);
                FindCurUserInfo.BodyBean body = user.getBody();
                if ("0".equals(user.getCode())) {

                    if (body != null) {
                        // id is an int, so id + "" yields plain digits; for example 1024 becomes
                        // "1024". That string is both the displayed code and the id parameter for
                        // the QR request.
                        int id = body.getId();
                        codeText.setText(id + "");

                        // Chaining the QR request here means it only runs with an id from a
                        // successful user lookup.
                        loadQrCode(id + "");
                    }
                } else {
                    ToastUtils.showToast(CardPromotionActivity.this, user.getMsg());
                }
            }
        });
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        shareDialog = BottomDialog.create(getSupportFragmentManager());
        shareDialog.setViewListener(new BottomDialog.ViewListener() {

            private AutoLinearLayout wechatButton;
            private AutoLinearLayout momentsButton;
            private TextView cancelButton;

            @Override
            public void bindView(View view) {
                wechatButton = (AutoLinearLayout) view.findViewById(R.id.qr_share_wechat);
                momentsButton = (AutoLinearLayout) view.findViewById(R.id.qr_share_wechat_moments);
                cancelButton = (TextView) view.findViewById(R.id.qr_share_cancel);

                // The two share rows use the activity as their listener, so their clicks land in
                // onClick by view id; cancel gets its own listener that only dismisses the dialog.
                wechatButton.setOnClickListener(CardPromotionActivity.this);
                momentsButton.setOnClickListener(CardPromotionActivity.this);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.share_bottom_dialog).setDimAmount(0.5f).setCancelOutside(false).show();
    }
}
