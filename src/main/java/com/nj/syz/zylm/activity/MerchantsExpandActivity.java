/*
 * Loads the agent's merchant-expansion profit records and shows them in a list, with a running
 * total underneath. onCreate builds the views first and only then sends the request, so the
 * adapter and the total label exist before any response arrives. The success callback turns each
 * profit record into a row map of display strings. It refills the list that the adapter already
 * holds, sums the raw profits into the total, and then tells the adapter to redraw.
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
import com.nj.syz.zylm.adapter.ExpandRecordAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.TeamPromoteBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The merchant expansion records: the agent's own profit from its merchants, day by day, from the
 * same profit list as the team promotion records.
 */
public class MerchantsExpandActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private EmptyRecyclerView recyclerView;
    private AutoLinearLayout emptyView;
    /**
     * The adapter is built on this same list object, so rows are cleared and refilled in place
     * rather than replaced, and notifyDataSetChanged makes them appear.
     */
    private final List<Map<String, String>> items = new ArrayList<>();
    private ExpandRecordAdapter adapter;
    private TextView totalView;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        totalView = (TextView) findViewById(R.id.merchants_expand_total);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.merchants_expand_rv);
        emptyView = (AutoLinearLayout) findViewById(R.id.merchants_expand_empty_view);
        titleView.setText("商户拓展明细");
        backImage.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExpandRecordAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The empty view is handed to the EmptyRecyclerView after the adapter is set, so the
        // layout has a view to show when the list has no rows.
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        // The only parameter is the session id stored at login; the server works out whose profits
        // to return from it.
        HttpUtils.sendRequest(this, "wx/getExpandProfitList.do", "getExpandProfitList", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                TeamPromoteBean bean = new Gson().fromJson(response, TeamPromoteBean.class);
                // Any code other than "0" shows the server's message and returns, so the rows and
                // total from an earlier load stay on screen unchanged.
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.showToast(MerchantsExpandActivity.this, bean.getMsg());
                    return;
                }
                // The list is cleared before it is refilled, so a repeated load cannot duplicate
                // rows.
                items.clear();
                double total = 0;
                // A missing body or a missing list leaves the list empty and the total at 0. The
                // empty view then shows in place of rows.
                if (bean.getBody() != null && bean.getBody().getExpandProfitLists() != null) {
                    for (TeamPromoteBean.BodyBean.ExpandProfitListsBean record : bean.getBody().getExpandProfitLists()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("dateTimeDay", record.getDateTimeDay());
                        row.put("expendDes", "商户拓展");
                        // Each row shows its own rounded profit, while the total adds up the
                        // unrounded values and rounds only once. As a result, the total can differ
                        // slightly from the sum of the displayed row values.
                        row.put("selfProfit", CommonUtils.roundToTwoDecimals(record.getSelfProfit()) + "");
                        items.add(row);
                        total += record.getSelfProfit();
                    }
                }
                totalView.setText("合计: " + CommonUtils.roundToTwoDecimals(total) + "元");
                // This runs after the total is set, on every successful load, including one that
                // yields no rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_expand);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
