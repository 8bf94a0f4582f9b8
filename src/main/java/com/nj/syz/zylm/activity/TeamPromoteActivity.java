/*
 * Shows the signed-in user's team promotion earnings as a list under a header that holds the month
 * and the total. onCreate inflates the layout, then initViews wires the recycler to the shared
 * items list, then initData posts the stored sessionId to the server. The success callback parses
 * the JSON with Gson and appends one map per earning to items. It then toggles the header and
 * notifies the adapter, so the header and list update in place from the response.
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
import com.nj.syz.zylm.adapter.ExpendListAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.TeamPromoteBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:团队推广明细
 */
public class TeamPromoteActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView timeView;
    private TextView totalView;
    private EmptyRecyclerView recyclerView;
    private AutoLinearLayout emptyView;
    private AutoRelativeLayout headView;

    private ExpendListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows appended here appear after
     * notifyDataSetChanged. It is never cleared, and initData runs once per onCreate, so rows are
     * added only once per activity instance.
     */
    private List<Map<String, String>> items = new ArrayList<>();

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        timeView = (TextView) findViewById(R.id.expend_list_head_time);
        totalView = (TextView) findViewById(R.id.expend_list_head_monkey);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.team_promote_recycleview);
        emptyView = (AutoLinearLayout) findViewById(R.id.team_promote_empty_view);
        headView = (AutoRelativeLayout) findViewById(R.id.team_promote_head);
        // The empty view is attached before any data arrives, so the recycler can show it until
        // rows are added or when the response brings none.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExpendListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        titleView.setText("团队推广明细");
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        String sessionId = SpUtils.getString(this, "sessionId");
        params.put("sessionId", sessionId);
        // The request sends only the sessionId saved in preferences; the anonymous handler below
        // decides what the header and list show.
        HttpUtils.sendRequest(this, "wx/getExpandProfitList.do", "getExpandProfitList", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // On a network error only the header is hidden; items stays as it was and the
                // adapter is not notified.
                headView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                TeamPromoteBean teamPromoteBean = new Gson().fromJson(response, TeamPromoteBean.class);
                TeamPromoteBean.BodyBean body = teamPromoteBean.getBody();
                // Only code "0" counts as success; any other code shows the server's msg as a
                // toast and hides the header.
                if ("0".equals(teamPromoteBean.getCode())) {
                    if (body != null) {
                        String time = body.getTime();
                        double count = body.getCount();
                        List<TeamPromoteBean.BodyBean.ExpandProfitListsBean> profitList = body.getExpandProfitLists();
                        // The header is filled and shown only when at least one earning came back;
                        // an empty list hides it.
                        if (profitList.size() > 0) {
                            timeView.setText(time + "月");
                            // The total is rounded to two decimals by CommonUtils before the "元"
                            // suffix is added.
                            totalView.setText("合计: " + CommonUtils.roundToTwoDecimals(count) + "元");
                            for (int i = 0; i < profitList.size(); i++) {
                                // A fresh map per earning keeps rows independent; the inner params
                                // shadows the request map, which is no longer needed here.
                                Map<String, String> params = new HashMap<>();
                                String dateTimeDay = profitList.get(i).getDateTimeDay();
                                double expandProfit = profitList.get(i).getExpandProfit();
                                params.put("dateTimeDay", dateTimeDay);
                                params.put("expendDes", "推广");
                                // Each amount is rounded the same way as the total and stored as a
                                // string, because every row value is a String.
                                params.put("selfProfit", CommonUtils.roundToTwoDecimals(expandProfit) + "");
                                items.add(params);
                            }
                            headView.setVisibility(View.VISIBLE);
                        } else {
                            headView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showToast(TeamPromoteActivity.this, teamPromoteBean.getMsg());
                    headView.setVisibility(View.GONE);
                }
                // Runs after both the success and the error-code branches, so the list refreshes
                // whatever the code was.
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
        // The layout must be set before initViews, because findViewById needs it. initViews must
        // run before initData, because the callbacks use adapter and headView.
        setContentView(R.layout.activity_team_promote);
        initViews();
        initData();
    }
}
