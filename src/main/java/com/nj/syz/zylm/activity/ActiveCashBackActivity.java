/*
 * Lists per-day totals and per-item amounts returned by the server in a sticky-header list.
 * initViews binds a PerformerAdapter to the performers list and adds StickyHeaderDecoration and an
 * empty view; initData posts the stored session id, and the success callback flattens the reply
 * into one header row per day followed by one row per item, then refreshes the adapter. The
 * callback writes to the same list and adapter that initViews set up, so views must exist before
 * the request returns.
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
import com.nj.syz.zylm.adapter.PerformerAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.ActiveCashBackBean;
import com.nj.syz.zylm.bean.Performer;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.DebugLog;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.nj.syz.zylm.view.StickyHeaderDecoration;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveCashBackActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private EmptyRecyclerView recyclerView;
    private AutoLinearLayout emptyView;
    private PerformerAdapter adapter;
    /**
     * Filled by the request callback, after which the adapter is notified; rows are only appended,
     * never cleared, so each successful reply adds to what is already there.
     */
    List<Performer> performers = new ArrayList<>();
    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.active_cashback_rv);
        emptyView = (AutoLinearLayout) findViewById(R.id.active_cash_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new StickyHeaderDecoration());
        adapter = new PerformerAdapter(this, performers);
        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(emptyView);

        titleView.setText(R.string.activity_cash_back_detail);
        backImage.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        String session = SpUtils.getString(this, "sessionId");
        params.put("sessionId", session);

        // Failures are ignored in onError, so the list stays empty.
        HttpUtils.sendRequest(this, "wx/selectDayPriceSumList.do","selectDayPriceSumList", params, new VolleyResponseHandler(
                this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                ActiveCashBackBean cashBackBean = new Gson().fromJson(response, ActiveCashBackBean.class);
                List<ActiveCashBackBean.BodyBean> bodyBeanList = cashBackBean.getBody();

                String code = cashBackBean.getCode();
                // Only code "0" is success; the constant-first equals also treats a missing code
                // as failure and shows the server message.
                if ("0".equals(code)) {
                    if (bodyBeanList != null) {
                        for (int i = 0; i < bodyBeanList.size(); i++) {
                            String time = bodyBeanList.get(i).getTime();
                            String allPrice = bodyBeanList.get(i).getAllPrice();
                            // Header row: day and its total, with the content fields left blank;
                            // the last argument, 11 here and 10 for item rows, is what separates
                            // the two row kinds.
                            Performer titlePerformer = new Performer(time, allPrice,"","","",11);
                            performers.add(titlePerformer);
                            List<ActiveCashBackBean.BodyBean.ListBean> listBeans = bodyBeanList.get(i).getList();
                            if (listBeans != null) {
                                for (int j = 0; j < listBeans.size(); j++) {
                                    String model = listBeans.get(j).getModel();
                                    String sn = listBeans.get(j).getSn();
                                    double money = listBeans.get(j).getPrice();
                                    // Item row: the double price is joined to a plus sign, so a
                                    // price of 12.5 shows as "+12.5" and 3 shows as "+3.0".
                                    Performer contentPerformer = new Performer("","", model, sn,"+" + money,10);
                                    performers.add(contentPerformer);
                                }
                            }
                        }
                    }

                } else {
                    ToastUtils.showToast(ActiveCashBackActivity.this, cashBackBean.getMsg());
                }
                // Runs for both success and error codes, so the list redraws whatever rows it
                // holds.
                adapter.notifyDataSetChanged();
                // Logs every row's five fields under the tag "active"; header rows log empty
                // content fields and item rows empty title fields.
                for(int n = 0; n < performers.size(); n++) {
                    String titleTime = performers.get(n).getTitleTime();
                    String contentMonkey = performers.get(n).getContentMonkey();
                    String titleMonkey = performers.get(n).getTitleMonkey();
                    String contentSn = performers.get(n).getContentSn();
                    String contentModel = performers.get(n).getContentModel();
                    DebugLog.logError("active", "titleTime: " + titleTime);
                    DebugLog.logError("active", "contentMonkey: " + contentMonkey);
                    DebugLog.logError("active", "titleMonkey: " + titleMonkey);
                    DebugLog.logError("active", "contentSn: " + contentSn);
                    DebugLog.logError("active", "contentModel: " + contentModel);
                }
            }
        });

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
        setContentView(R.layout.activity_active_cash_back);
        initViews();
        // initViews must run first, since the success callback updates the adapter it creates.
        initData();
    }
}
