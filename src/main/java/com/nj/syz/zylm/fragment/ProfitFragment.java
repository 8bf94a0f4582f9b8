/*
 * Earnings dashboard. On load and on each pull-to-refresh it sends two independent requests: one
 * reads the user's certification status and the other reads this month's profit figures. The
 * profit response fills the amount text fields and ends the refresh indicator. The certification
 * response only stores a string, which onClick later checks to decide whether the withdrawal entry
 * opens identity verification, the withdrawal screen, or nothing. The remaining rows open fixed
 * screens, and five of them share TeamBuildActivity, differing only in the title extra they pass.
 * Both requests send the stored session id.
 */
package com.nj.syz.zylm.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.ActiveCashBackActivity;
import com.nj.syz.zylm.activity.MerchantsExpandActivity;
import com.nj.syz.zylm.activity.ProfitRiseTipActivity;
import com.nj.syz.zylm.activity.RealAuthenActivity;
import com.nj.syz.zylm.activity.TeamBuildActivity;
import com.nj.syz.zylm.activity.TeamPromoteActivity;
import com.nj.syz.zylm.activity.WithdrawalActivity;
import com.nj.syz.zylm.activity.WithdrawalDetailsActivity;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.bean.CurProfitMsgBean;
import com.nj.syz.zylm.bean.FindCurUserInfo;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class ProfitFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * allLayout is the withdrawal entry; statisticalLayout opens the withdrawal details screen.
     */
    private AutoLinearLayout allLayout, statisticalLayout;
    private AutoRelativeLayout riseTipLayout, merchantsLayout, recommendLayout, nocardLayout, teamContributeLayout,
            teamBuildLayout, activeLayout,sendersLayout,activeCashbackLayout;
    /**
     * placeholderText5, placeholderText8 and placeholderText9 are always set to "0.0元"; the other
     * fields are filled from the profit response.
     */
    private TextView availableAmountText, branchAmountText, selfProfitText, expandProfitText, placeholderText5,
            cardSplittingText, noCardShopText,placeholderText8, placeholderText9, compensationText;
    private SmartRefreshLayout refreshLayout;
    /**
     * Null until loadCertification succeeds with a body; onClick treats null as not known yet and
     * ignores the withdrawal tap.
     */
    private String certification;

    @Override
    protected void loadData() {
        // The two requests run independently, so either may finish first; only loadIncomeCount
        // ends the refresh.
        loadCertification();
        loadIncomeCount();// 获取收益统计信息
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit;
    }

    @Override
    public void initView(View view) {
        availableAmountText = view.findViewById(R.id.profit_tv_num1);
        branchAmountText = view.findViewById(R.id.profit_tv_num2);
        selfProfitText = view.findViewById(R.id.profit_tv_num3);
        expandProfitText = view.findViewById(R.id.profit_tv_num4);
        placeholderText5 = view.findViewById(R.id.profit_tv_num5);
        cardSplittingText = view.findViewById(R.id.profit_tv_num6);
        noCardShopText = view.findViewById(R.id.profit_tv_num7);
        placeholderText8 = view.findViewById(R.id.profit_tv_num8);
        placeholderText9 = view.findViewById(R.id.profit_tv_num9);
        compensationText = view.findViewById(R.id.profit_tv_num10);
        refreshLayout = view.findViewById(R.id.profit_smart_refresh);
        allLayout = view.findViewById(R.id.fragment_profit_all);
        riseTipLayout = view.findViewById(R.id.profit_rise_tip);
        statisticalLayout = view.findViewById(R.id.profit_statistical);
        merchantsLayout = view.findViewById(R.id.profit_merchants);
        recommendLayout = view.findViewById(R.id.profit_recommend);
        nocardLayout = view.findViewById(R.id.profit_nocard);
        teamContributeLayout = view.findViewById(R.id.profit_team_contribute);
        teamBuildLayout = view.findViewById(R.id.profit_team_build);
        activeLayout = view.findViewById(R.id.profit_active);
        sendersLayout = view.findViewById(R.id.profit_senders);
        activeCashbackLayout = view.findViewById(R.id.profit_active_cashback);

        allLayout.setOnClickListener(this);
        riseTipLayout.setOnClickListener(this);
        statisticalLayout.setOnClickListener(this);
        merchantsLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        nocardLayout.setOnClickListener(this);
        teamContributeLayout.setOnClickListener(this);
        teamBuildLayout.setOnClickListener(this);
        activeLayout.setOnClickListener(this);
        sendersLayout.setOnClickListener(this);
        activeCashbackLayout.setOnClickListener(this);

        // Starts the refresh indicator on first display; the listener below is attached after this
        // call.
        refreshLayout.autoRefresh();// 首次自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Certification is reloaded on every pull as well, so onClick sees a status that
                // has changed since the last load.
                loadCertification();
                loadIncomeCount();// 获取收益统计信息
            }
        });
    }

    private void loadIncomeCount() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(),"sessionId"));
        HttpUtils.sendRequest(getActivity(), "wx/getThisMonthProfitCount.do", "getIncomeIndexCount", params, new VolleyResponseHandler( getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A network failure ends the pull in the failed state and leaves the fields as
                // they were.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CurProfitMsgBean curProfitMsgBean = gson.fromJson(result, CurProfitMsgBean.class);
                CurProfitMsgBean.BodyBean body = curProfitMsgBean.getBody();
                // Only code "0" fills the fields; any other code shows the server message instead.
                if (("0").equals(curProfitMsgBean.getCode())) {
                    if (body != null) {
                        double availableAmount = body.getAvailableAmount();// 剩余可提现收益
                        double branchAmount = body.getBranchAmount();// 分公司公排
                        double cardSplitting = body.getCardSplitting();// 刷卡拆分
                        double noCardShopMoney = body.getNoCardShopMoney();// 无卡商户
                        double compensationMoney = body.getCompensationMoney();// 补差

                        // Self and expand profits come from a nested object. When it is null,
                        // those two fields keep their previous text while the rest are still
                        // updated.
                        CurProfitMsgBean.BodyBean.ProfitDtoBean profitDto = body.getProfitDto();
                        if (profitDto!=null){
                            double allSelfProfit = profitDto.getAllSelfProfit();// 自身开通
                            double allExpandProfit = profitDto.getAllExpandProfit();// 自身拓展
                            selfProfitText.setText(CommonUtils.roundToTwoDecimals(allSelfProfit) + "元");
                            expandProfitText.setText(CommonUtils.roundToTwoDecimals(allExpandProfit) + "元");
                        }

                        // Unlike the other amounts, this one is shown without the 元 suffix.
                        availableAmountText.setText("" + CommonUtils.roundToTwoDecimals(availableAmount));// 剩余可提现收益
                        branchAmountText.setText(CommonUtils.roundToTwoDecimals(branchAmount) + "元");// 分公司公排
                        placeholderText5.setText("0.0元");// 占位显示
                        cardSplittingText.setText(CommonUtils.roundToTwoDecimals(cardSplitting) + "元");// 刷卡拆分
                        noCardShopText.setText(CommonUtils.roundToTwoDecimals(noCardShopMoney) + "元");// 无卡商户
                        placeholderText8.setText("0.0元");// 占位显示
                        placeholderText9.setText("0.0元");// 占位显示
                        compensationText.setText(CommonUtils.roundToTwoDecimals(compensationMoney) + "元");// 补差

                    }
                } else {
                    ToastUtils.showToast(getActivity(), curProfitMsgBean.getMsg());
                    // Marks the refresh as failed; the call after the branch still runs next.
                    refreshLayout.finishRefresh(false);
                }
                // Reached after both branches, including a success with no body, so each parsed
                // response ends the pull.
                refreshLayout.finishRefresh(); // 结束下拉刷新
            }
        });
    }

    private void loadCertification() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(),"sessionId"));
        // Same endpoint as the profile tab; only the certification field of the body is kept.
        HttpUtils.sendRequest(getActivity(), "wx/findLoginUserInfo.do", "mydata", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                FindCurUserInfo findCurUserInfo = gson.fromJson(result, FindCurUserInfo.class);
                FindCurUserInfo.BodyBean body = findCurUserInfo.getBody();
                // A failing code or a null body leaves certification at its last value, so an
                // earlier status stays in effect; network errors are ignored.
                if (("0").equals(findCurUserInfo.getCode())) {
                    if (body != null) {
                        certification = body.getCertification();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), findCurUserInfo.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each of the eleven clickable views bound in initView has a case here.
        switch (v.getId()) {
            case R.id.fragment_profit_all:
                // For example, "否" opens RealAuthenActivity and any other non-null value opens
                // WithdrawalActivity. A null value, before the status has loaded or after every
                // attempt failed, makes the tap do nothing.
                if ("否".equals(certification)) {
                    // 未实名认证
                    intent = new Intent(getActivity(), RealAuthenActivity.class);
                    startActivity(intent);
                } else if (certification != null) {
                    // 已实名认证,跳转提现
                    intent=new Intent(getActivity(),WithdrawalActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.profit_rise_tip:
                intent=new Intent(getActivity(),ProfitRiseTipActivity.class);
                startActivity(intent);
                break;
            case R.id.profit_statistical:
                intent= new Intent(getActivity(), WithdrawalDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.profit_merchants:
                intent=new Intent(getActivity(),MerchantsExpandActivity.class);
                startActivity(intent);
                break;
            case R.id.profit_active_cashback:
                intent=new Intent(getActivity(),ActiveCashBackActivity.class);
                startActivity(intent);
                break;

            case R.id.profit_team_contribute:
                intent=new Intent(getActivity(),TeamPromoteActivity.class);
                startActivity(intent);
                break;
            // TeamBuildActivity receives only a title under "profit_item_title"; the five cases
            // using it differ only in that value.
            case R.id.profit_senders:// 补差
                intent=new Intent(getActivity(),TeamBuildActivity.class);
                intent.putExtra("profit_item_title", "补差明细" );
                startActivity(intent);
                break;

            case R.id.profit_nocard:// 无卡商户
                intent=new Intent(getActivity(),TeamBuildActivity.class);
                intent.putExtra("profit_item_title", "无卡商户明细" );
                startActivity(intent);
                break;

            case R.id.profit_recommend:// 推荐办卡
                intent=new Intent(getActivity(),TeamBuildActivity.class);
                intent.putExtra("profit_item_title", "推荐办卡明细" );
                startActivity(intent);
                break;
            case R.id.profit_team_build:// 团队建设
                intent=new Intent(getActivity(),TeamBuildActivity.class);
                intent.putExtra("profit_item_title", "团队建设明细" );
                startActivity(intent);
                break;
            case R.id.profit_active:// 活动明细
                intent=new Intent(getActivity(),TeamBuildActivity.class);
                intent.putExtra("profit_item_title", "活动明细" );
                startActivity(intent);
                break;

        }
    }
}
