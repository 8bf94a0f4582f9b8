/*
 * Shows the signed-in user's merchants in a paged list with pull-to-refresh and load-more, along
 * with day count, month amount and total count summaries. initViews wires the views and the
 * refresh layout's two listeners. Both listeners call loadMerchants, which posts the session, the
 * username and a page number. On a "0" code it turns each returned row into a string map, appends
 * it to merchantList and then notifies the adapter. loadMode is set by the listener just before
 * the request and decides whether a good reply replaces or extends the list. pageNo and totalPage
 * from the last reply decide whether another page is asked for.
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
import com.nj.syz.zylm.adapter.MerchantAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GetMyMerchantBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMerchantActivity extends ActivitySupport implements View.OnClickListener {

    private TextView titleText;
    private ImageView backButton;

    private SmartRefreshLayout refreshLayout;//刷新
    private EmptyRecyclerView recyclerView;
    private AutoLinearLayout emptyView;
    private MerchantAdapter adapter;
    /**
     * Rows handed to MerchantAdapter. The list is changed in place and never reassigned, and each
     * change is followed by adapter.notifyDataSetChanged().
     */
    private List<Map<String, String>> merchantList = new ArrayList<>();

    /**
     * 0 means the next good reply replaces the rows (pull-to-refresh). 1 means it appends them
     * (load more).
     */
    private int loadMode = 0;
    private int pageNo = 1;//加载更多计数
    /**
     * Page count from the latest reply's pagination. It is 0 until a reply arrives, which makes
     * load-more stop at once.
     */
    private int totalPage;

    private TextView dayCountText, monthMoneyText, totalCountText;

    /**
     * page is the 1-based page number as a string. Five rows are requested per page, filtered by
     * the username stored in preferences and sent as merchantName.
     */
    private void loadMerchants(final String page) {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        map.put("type", "1");
        map.put("pageNo", page);
        map.put("pageSize", "5");
        map.put("merchantName", SpUtils.getString(this, "username"));
        HttpUtils.sendRequest(this, "wx/getMposMerchantsBysessionid.do",
                "getMposMerchantsBysessionid", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener,
                        VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError e) {
                        // The same handler serves refresh and load-more, so both indicators are
                        // stopped as failed.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadmore(false);
                    }

                    @Override
                    public void onSuccess(String s) {


                        Gson gson = new Gson();
                        GetMyMerchantBean bean = gson.fromJson(s, GetMyMerchantBean.class);
                        GetMyMerchantBean.BodyBean body = bean.getBody();
                        if ("0".equals(bean.getCode())) {
                            if (body != null) {
                                // Only a refresh clears the rows, and only after a "0" reply with
                                // a body, so a failed refresh leaves the old rows on screen.
                                if (loadMode == 0 && merchantList.size() > 0) {
                                    merchantList.clear();
                                }
                                // pageNo follows the rows shown, so a failed page is asked for again.
                                pageNo = Integer.parseInt(page);
                                int dayCount = body.getDayCount();
                                double monthMoney = body.getMouthMoney();
                                // The summary figures are rewritten by every page's reply, not
                                // only by the first.
                                dayCountText.setText("" + dayCount);
                                monthMoneyText.setText("" + monthMoney);
                                GetMyMerchantBean.BodyBean.PaginationBean pagination = body.getPagination();
                                if (pagination != null) {
                                    totalPage = pagination.getTotalPage();
                                    int totalCount = pagination.getTotalCount();
                                    totalCountText.setText("" + totalCount);
                                    List<GetMyMerchantBean.BodyBean.PaginationBean.ListBean> list = pagination.getList();
                                    if (list != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // Each row becomes a map keyed merchantName,
                                            // terminalCode, status, phone and sameMonthMoney, all
                                            // held as strings.
                                            Map<String, String> map = new HashMap<>();
                                            String merchantName = list.get(i).getMerchantName();
                                            String terminalCode = list.get(i).getTerminalCode();
                                            String phone = list.get(i).getPhone();
                                            String status = list.get(i).getStatus();
                                            double sameMonthMoney = list.get(i).getSameMonthMoney();
                                            map.put("merchantName", merchantName);
                                            map.put("terminalCode", terminalCode);
                                            map.put("status", status);
                                            map.put("phone", phone);
                                            // The double becomes a string by concatenation, so 100
                                            // shows as "100.0" and 12.5 as "12.5".
                                            map.put("sameMonthMoney", "" + sameMonthMoney);
                                            merchantList.add(map);
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast(MyMerchantActivity.this, bean.getMsg());
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadmore(false);
                        }
                        // This runs after both branches, so the list redraws and the indicators
                        // are released even when the code is not "0".
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.common_tv1);
        backButton = (ImageView) findViewById(R.id.common_img);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.my_merchant_refresh);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.activity_my_merchant_rv);
        emptyView = (AutoLinearLayout) findViewById(R.id.my_merchant_empty_view);

        dayCountText = (TextView) findViewById(R.id.my_merchant_tv_num);
        monthMoneyText = (TextView) findViewById(R.id.my_merchant_tv_left_top);
        totalCountText = (TextView) findViewById(R.id.my_merchant_tv_right_top);

        titleText.setText("我的商户");
        backButton.setOnClickListener(this);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MerchantAdapter(this, merchantList);
        recyclerView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // 刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = 0;
                loadMerchants("1");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            // 加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMode = 1;
                // With totalPage 3, pageNo 1 asks for "2"; after that reply pageNo is 2 and the
                // next request asks for "3". At pageNo 3 the else branch ends loading. With a
                // single page (1) or no reply yet (0), no request is made.
                if (totalPage > 1 && pageNo < totalPage) {
                    // pageNo advances once the next page has arrived.
                    loadMerchants((pageNo + 1) + "");
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant);
        // initData is not called here because it is empty. The first load is started by
        // autoRefresh() in initViews.
        initViews();
    }
}
