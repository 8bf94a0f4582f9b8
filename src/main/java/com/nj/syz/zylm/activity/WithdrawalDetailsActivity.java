/*
 * Lists the signed-in user's past withdrawals. initViews binds a recycler with an empty view to
 * the shared items list and a WithdrawalDetailAdapter. initData posts the stored sessionId. On
 * success it turns each withdrawal order into a map of its creation time, a fixed "提现" label and
 * the amount, appends the maps to items and notifies the adapter.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.WithdrawalDetailAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.WithdrawalDetailBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:累计提现分润明细
 */
public class WithdrawalDetailsActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private EmptyRecyclerView recyclerView;
    private AutoLinearLayout emptyView;
    private WithdrawalDetailAdapter adapter;
    /**
     * The same list instance backs the adapter. It is filled only once, by the single initData
     * call from onCreate.
     */
    private List<Map<String, String>> items = new ArrayList<>();

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.withdrawal_detail_rv);
        emptyView = (AutoLinearLayout) findViewById(R.id.withdrew_empty_view);
        // The empty view is attached before the request, so it covers the time until rows arrive
        // and any response with no orders.
        recyclerView.setEmptyView(emptyView);
        titleView.setText("累计提现分润明细");
        backButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawalDetailAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        String sessionId = SpUtils.getString(this, "sessionId");
        params.put("sessionId", sessionId);
        // Only the sessionId from preferences is sent; the response handling happens in the
        // anonymous callbacks.
        HttpUtils.sendRequest(this, "wx/getAgentWithdrawals.do", "getAgentWithdrawals", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                WithdrawalDetailBean withdrawalDetailBean = new Gson().fromJson(response, WithdrawalDetailBean.class);
                WithdrawalDetailBean.BodyBean body = withdrawalDetailBean.getBody();
                if ("0".equals(withdrawalDetailBean.getCode())) {
                    if (body != null) {
                        List<WithdrawalDetailBean.BodyBean.WdsOrderListBean> bodyList = body.getWdsOrderList();
                        // Both a null list and an empty list leave items unchanged.
                        if (bodyList != null && bodyList.size() > 0) {
                            for (int i = 0; i < bodyList.size(); i++) {
                                Map<String, String> params = new HashMap<>();
                                String createTime = bodyList.get(i).getCreateTimeString();
                                // The amount is turned into a string by plain concatenation, with
                                // no rounding.
                                String amount = bodyList.get(i).getWdsAmount() + "";
                                params.put("createTimeString", createTime);
                                // Every row gets the same fixed label; only the time and amount
                                // vary.
                                params.put("withdrawalDes", "提现");
                                params.put("wdsAmount", amount);
                                items.add(params);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(WithdrawalDetailsActivity.this, withdrawalDetailBean.getMsg());
                }
                // Runs for both the success and the error-code paths, so the recycler always
                // redraws after a response.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_details);
        // initViews must run before initData, because the success callback uses adapter, which
        // initViews creates.
        initViews();
        initData();
    }
}
