/*
 * Profile tab. When a session id is stored, loadData fetches the logged-in user's info and loads
 * the avatar with Glide. initView binds the layout, routes each row and the avatar through onClick
 * to their screens, and registers the fragment with EventBus. An UpdateIconMesEvent posted
 * elsewhere replaces the avatar directly on the main thread. Registration in initView is paired
 * with unregistering in onDestroy.
 */
package com.nj.syz.zylm.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.ContactServiceActivity;
import com.nj.syz.zylm.activity.MyDataActivity;
import com.nj.syz.zylm.activity.OrderCenterActivity;
import com.nj.syz.zylm.activity.SettingActivity;
import com.nj.syz.zylm.activity.ShippingAddressActivity;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.bean.FindCurUserInfo;
import com.nj.syz.zylm.bean.UpdateIconMesEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CircleImageView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseLazyFragment implements View.OnClickListener {
    private AutoRelativeLayout orderCenterLayout,dataLayout,shippingAddressLayout,contactServiceLayout;
    private ImageView settingImg;
    private CircleImageView avatarImg;
    private TextView nameText;
    /**
     * Passed to StatusBarUtil as the view to offset below the translucent status bar.
     */
    private View statusBarView;
    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // With no stored session id, no request is sent and the avatar keeps the layout's default
        // image.
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(),"sessionId"))) {// 请求登录用户信息
            params.put("sessionId", SpUtils.getString(getActivity(),"sessionId"));
            HttpUtils.sendRequest(getActivity(), "wx/findLoginUserInfo.do", "myfragment", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                @Override
                public void onError(VolleyError error) {
                }

                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    FindCurUserInfo findCurUserInfo = gson.fromJson(result, FindCurUserInfo.class);
                    FindCurUserInfo.BodyBean body = findCurUserInfo.getBody();
                    // Only code "0" counts as success, and a null body then changes nothing. Any
                    // other code shows the server message, and network errors are ignored.
                    if (("0").equals(findCurUserInfo.getCode())) {
                        if (body != null) {
                            String imgUrl = CommonUtils.withJpgSuffix(body.getImgUrl());
                            // The same drawable is shown while loading and on failure; dontAnimate
                            // shows the result without Glide's fade-in.
                            Glide.with(getActivity()).load(imgUrl).dontAnimate().placeholder(R.drawable.glide_place_img).error(R.drawable.glide_place_img).into(avatarImg);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), findCurUserInfo.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        // EventBus throws if the same object registers twice, so this call must stay paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        settingImg = (ImageView) view.findViewById(R.id.my_img_set);
        nameText = (TextView) view.findViewById(R.id.fragment_my_tv1);
        orderCenterLayout = (AutoRelativeLayout) view.findViewById(R.id.my_order_center);
        dataLayout = (AutoRelativeLayout) view.findViewById(R.id.my_data);
        shippingAddressLayout = (AutoRelativeLayout) view.findViewById(R.id.my_shipping_address);
        contactServiceLayout = (AutoRelativeLayout) view.findViewById(R.id.my_contact_service);
        avatarImg = (CircleImageView) view.findViewById(R.id.fragment_my_login);
        statusBarView=view.findViewById(R.id.my_view);

        settingImg.setOnClickListener(this);
        orderCenterLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        shippingAddressLayout.setOnClickListener(this);
        contactServiceLayout.setOnClickListener(this);
        avatarImg.setOnClickListener(this);
        // Makes the status bar fully transparent (alpha 0) for this fragment and offsets
        // statusBarView beneath it.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, statusBarView);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each clickable view's id selects the activity to start. The avatar and the data row both
        // open MyDataActivity, and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.my_img_set:
                intent=new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_login:
                intent=new Intent(getActivity(), MyDataActivity.class);
                startActivity(intent);
                break;
            case R.id.my_order_center://订单中心
                intent=new Intent(getActivity(), OrderCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.my_data://个人资料
                intent=new Intent(getActivity(), MyDataActivity.class);
                startActivity(intent);
                break;
            case R.id.my_shipping_address://收货地址
                intent=new Intent(getActivity(), ShippingAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.my_contact_service://联系客服
                intent=new Intent(getActivity(), ContactServiceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the fragment no longer receives avatar updates.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, which Glide's into() needs because it touches the
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateIconMesEvent event) {
        // The URL is loaded as given, without the suffix helper or the placeholder that loadData
        // uses.
        Glide.with(getActivity()).load(event.getUrl()).into(avatarImg);
    }
}
