/*
 * Shows the signed-in user's profile and two groups of monthly figures on one screen, and opens
 * related screens from three header entries. initView finds the views, wires the clicks and
 * pull-to-refresh, and starts a refresh whose listener calls loadData. loadData fires two
 * independent requests, each sending the stored sessionId and parsing the JSON reply with Gson.
 * Views are filled only when the reply code is "0" and the body is present, and only the figures
 * request ends the refresh animation. EventBus registration in initView and unregistration in
 * onDestroy let avatar-change events update the image on the main thread.
 */
package com.nj.syz.zylm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.MyMerchantActivity;
import com.nj.syz.zylm.activity.PartnerListActivity;
import com.nj.syz.zylm.activity.QrCardActivity;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.bean.FindCurUserInfo;
import com.nj.syz.zylm.bean.GetAgentNumBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.UpdateIconMesEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllyFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Shared with the figures request callbacks, which are the only code that ends its refresh
     * state.
     */
    private SmartRefreshLayout refreshLayout;
    private CircleImageView iconImage;
    private TextView nameText, certificationText;
    private AutoLinearLayout qrRegisterLayout, partnersLayout, merchantsLayout;
    private AutoRelativeLayout layoutSelfProfit;
    private TextView tvMoneyMonthSelf, tvAddAgentSelf, tvAddMposMerchantSelf;
    private TextView tvMoneyMonthOther, tvAddAgentOther, tvAddMposMerchantOther;

    /**
     * Posts the sessionId to wx/getAgentAllNumber.do under the tag "getAgentAllNumber" and fills
     * the six figure views. A network error ends the refresh as failed.
     */
    private void loadAgentNumbers() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        HttpUtils.sendRequest(getActivity(), "wx/getAgentAllNumber.do", "getAgentAllNumber", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                GetAgentNumBean getAgentNumBean = new Gson().fromJson(response, GetAgentNumBean.class);
                GetAgentNumBean.BodyBean body = getAgentNumBean.getBody();
                // Comparing the literal "0" first means a reply with no code goes to the else
                // branch instead of throwing.
                if ("0".equals(getAgentNumBean.getCode())) {
                    if (body != null) {
                        double moneyMonthSelf = body.getMoneyMonthSelf();
                        int addAgentSelf = body.getAddAgentSelf();
                        int addMposMerchantSelf = body.getAddMposMerchantSelf();
                        double moneyMonthOther = body.getMoneyMonthOther();
                        int addAgentOther = body.getAddAgentOther();
                        int addMposMerchantOther = body.getAddMposMerchantOther();
                        // Plain concatenation gives Double.toString's form, so 12.5 is shown as
                        // "12.5".
                        tvMoneyMonthSelf.setText(moneyMonthSelf + "");
                        tvAddAgentSelf.setText(addAgentSelf + "");
                        tvAddMposMerchantSelf.setText(addMposMerchantSelf + "");
                        // The BigDecimal is built from Double.toString rather than from the double
                        // itself, so it keeps the short decimal form: 0.1 gives "0.1", not the
                        // long binary expansion that new BigDecimal(0.1) would print.
                        tvMoneyMonthOther.setText(new BigDecimal(Double.toString(moneyMonthOther)).toString());
                        tvAddAgentOther.setText(addAgentOther + "");
                        tvAddMposMerchantOther.setText(addMposMerchantOther + "");
                    }
                } else {
                    // Shows the server's own message when the code is not "0".
                    ToastUtils.showToast(getActivity(), getAgentNumBean.getMsg());
                    refreshLayout.finishRefresh(false);
                }
                // Runs after both branches, so every reply that parses ends the refresh animation.
                refreshLayout.finishRefresh();
            }

        });
    }

    /**
     * Posts the sessionId to wx/findLoginUserInfo.do under the tag "mydata" and fills the avatar,
     * name and certification text. Errors are ignored here and never touch the refresh state.
     */
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        HttpUtils.sendRequest(getActivity(), "wx/findLoginUserInfo.do", "mydata", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                FindCurUserInfo findCurUserInfo = new Gson().fromJson(response, FindCurUserInfo.class);
                FindCurUserInfo.BodyBean body = findCurUserInfo.getBody();
                if ("0".equals(findCurUserInfo.getCode())) {
                    if (body != null) {
                        String name = body.getName();
                        String certification = body.getCertification();
                        String imgUrl = CommonUtils.withJpgSuffix(body.getImgUrl());
                        // The placeholder and the error image are the same drawable, so the avatar
                        // slot shows that image both while loading and when the load fails.
                        Glide.with(getActivity())
                                .load(imgUrl)
                                .dontAnimate()
                                .placeholder(R.drawable.glide_place_img)
                                .error(R.drawable.glide_place_img)
                                .into(iconImage);
                        nameText.setText(name);
                        certificationText.setText(certification);
                        // Saves the name under the key "username" so it can be read back through
                        // SpUtils.
                        SpUtils.putString(getActivity(), "username", name);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), findCurUserInfo.getMsg());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ally;
    }

    @Override
    protected void loadData() {
        loadUserInfo();
        loadAgentNumbers();
    }

    @Override
    public void initView(View view) {
        // Registers with EventBus before the views are found; it is balanced by the unregister in
        // onDestroy().
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.ally_smart_refresh);
        iconImage = (CircleImageView) view.findViewById(R.id.fragment_ally_icon);
        nameText = (TextView) view.findViewById(R.id.fragment_ally_tv1);
        certificationText = (TextView) view.findViewById(R.id.fragment_ally_tv2);

        qrRegisterLayout = (AutoLinearLayout) view.findViewById(R.id.ally_head1);
        partnersLayout = (AutoLinearLayout) view.findViewById(R.id.ally_head2);
        merchantsLayout = (AutoLinearLayout) view.findViewById(R.id.ally_head3);

        layoutSelfProfit = (AutoRelativeLayout) view.findViewById(R.id.ally_self_profit);
        tvMoneyMonthSelf = (TextView) view.findViewById(R.id.ally_item1_tv_num);
        tvAddAgentSelf = (TextView) view.findViewById(R.id.ally_item1_tv_left_top);
        tvAddMposMerchantSelf = (TextView) view.findViewById(R.id.ally_item1_tv_right_top);

        tvMoneyMonthOther = (TextView) view.findViewById(R.id.ally_item2_tv_num);
        tvAddAgentOther = (TextView) view.findViewById(R.id.ally_item2_tv_left_top);
        tvAddMposMerchantOther = (TextView) view.findViewById(R.id.ally_item2_tv_right_top);

        qrRegisterLayout.setOnClickListener(this);
        partnersLayout.setOnClickListener(this);
        merchantsLayout.setOnClickListener(this);

        // Puts the layout into its refresh state on entry. The load itself comes from the
        // onRefresh listener set below, which calls loadData.
        refreshLayout.autoRefresh();
        // Only pull-down refresh is used on this screen.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each header entry opens one activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.ally_head1://扫码注册
                startActivity(new Intent(getActivity(), QrCardActivity.class));
                break;
            case R.id.ally_head2://我的伙伴
                startActivity(new Intent(getActivity(), PartnerListActivity.class));
                break;
            case R.id.ally_head3://我的商户
                startActivity(new Intent(getActivity(), MyMerchantActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent idCardMsgEvent) {
        if ("2".equals(idCardMsgEvent.getMsg())) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateIconMesEvent event) {
        // Loads the new URL straight into the avatar, with no placeholder or error image, unlike
        // loadUserInfo.
        Glide.with(getActivity()).load(event.getUrl()).into(iconImage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this fragment stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
