/*
 * Shows trading records by day for the current user or one of their agents: a title list picks
 * whose records to show, and a content list shows time and amount rows. loadData starts two
 * requests, one for the records of the user id held by MyTradingActivity and one for the agent
 * list, which loadAgents appends after the first title entry made in initView. loadTradingList
 * sends the query and fills tradingData in its callback, and resetPage decides whether a response
 * replaces or extends the rows: a title click sets it to 0 and a load-more sets it to 1. pageNo,
 * pageSize, totalPageSize and selectedIndex are shared between the two listeners and the response
 * callback.
 */
package com.nj.syz.zylm.b.trading;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.TradingRecordAdapter;
import com.nj.syz.zylm.adapter.TradingTitleAdapter;
import com.nj.syz.zylm.activity.MyTradingActivity;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.bean.GetMeAndNextAgentsBean;
import com.nj.syz.zylm.bean.GetMyTradingBeaning;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按日显示的交易记录
 */

public class DayTradingFragment extends BaseLazyFragment {

    private ListView titleListView;
    private ListView contentListView;
    private TradingTitleAdapter titleAdapter;
    private TradingRecordAdapter tradingAdapter;
    /**
     * The first title entry, for the activity's own user id; it stays at index 0 of titleData, so
     * position 0 is always the current user.
     */
    private Map<String, String> titleEntry;
    private List<Map<String, String>> titleData = new ArrayList<>();
    private List<Map<String, String>> tradingData = new ArrayList<>();
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * pageNo and pageSize start at 0 and 10, and each load-more raises both by 10, e.g. 0/10, then
     * 10/20, then 20/30; a title click puts them back to 0/10.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * Set from each successful response, and compared with the number of rows already held to
     * decide whether load-more asks for more.
     */
    private int totalPageSize;
    /**
     * 1 appends the next response's rows to tradingData, and 0 clears tradingData first; it starts
     * at 1 because the list is empty on the first load.
     */
    private int resetPage = 1;
    /**
     * Index into titleData of the chosen title; load-more reuses it so the next page is for the
     * same person.
     */
    private int selectedIndex = 0;

    /*查询代理商列表*/
    private void loadAgents(){
        Map<String, String> params = new HashMap<>();
        // The session id saved in shared preferences is the only parameter sent.
        params.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        HttpUtils.sendRequest(getActivity(), "", "getAgentById", params,
                new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    // This handler does nothing, so the title list keeps only the entries it
                    // already has.
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        GetMeAndNextAgentsBean bean = new Gson().fromJson(result, GetMeAndNextAgentsBean.class);
                        List<GetMeAndNextAgentsBean.BodyBean> list = bean.getBody();
                        String code = bean.getCode();
                        // Each agent becomes a title entry holding its name and its numeric id as
                        // a string, appended after the existing entries, so the user's own entry
                        // keeps index 0.
                        if("0".equals(code)){
                            if(list != null){
                                for(int i=0; i<list.size(); i++){
                                    Map<String, String> item = new HashMap<>();
                                    int userId = list.get(i).getId();
                                    item.put("name", list.get(i).getName());
                                    item.put("", ""+userId);
                                    titleData.add(item);
                                }
                            }
                        }else {
                            // On a non-zero code the server message is shown and titleData is left
                            // unchanged.
                            ToastUtils.showToast(getActivity(), bean.getMsg());
                        }
                        // Runs in both branches so the title list redraws once the response is
                        // handled.
                        titleAdapter.notifyDataSetChanged();
                    }
                });
    }

    /*加载交易记录列表*/
    public void loadTradingList(String userId, String ifAll, String pageNo, String pageSize){
        // pid is the person whose records are requested; every call in this class passes ifAll as
        // "-1" for title position 0 and "0" for an agent.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        params.put("pid", userId);
        params.put("", ifAll);
        // This flag is "true" here, while the matching request in MonthTradingFragment sends
        // "false".
        params.put("data", "true");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpUtils.sendRequest(getActivity(), "wx/findMonthOrDayTransactionList.do","findRecordsofConsumption", params, new VolleyResponseHandler(
                getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener){
            @Override
            public void onError(VolleyError error) {
                // On a failed request the spinner is hidden and refresh and load-more both end as
                // failed; tradingData and resetPage stay as they were, so the rows already shown
                // remain.
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
            }

            @Override
            public void onSuccess(String result) {
                GetMyTradingBeaning bean = new Gson().fromJson(result, GetMyTradingBeaning.class);
                GetMyTradingBeaning.BodyBean body = bean.getBody();
                String code = bean.getCode();
                if("0".equals(code)){
                    if(body != null){
                        // resetPage is read when the response arrives, not when the request is
                        // sent, so the latest click or load-more decides whether old rows are
                        // cleared.
                        if(resetPage == 0){
                            if(tradingData.size() > 0){
                                tradingData.clear();
                            }
                        }
                        // Kept for the load-more check; if body is null this and the rows are left
                        // as before.
                        totalPageSize = body.getTotalPageSize();
                        List<GetMyTradingBeaning.BodyBean.ListBean> listBeen = body.getList();
                        if(listBeen != null){
                            for(int i=0; i<listBeen.size(); i++){
                                Map<String, String> item = new HashMap<>();
                                String transactionTime = listBeen.get(i).getTransaction_time();
                                double allSum = listBeen.get(i).getAll_sum();
                                item.put("transaction_time", transactionTime);
                                // The amount goes through Double.toString and BigDecimal to get
                                // its decimal text, e.g. 12.5 becomes "12.5".
                                item.put("all_sum", new BigDecimal(Double.toString(allSum)).toString());
                                tradingData.add(item);
                            }
                        }
                    }
                }else {
                    // On a non-zero code the server message is shown and the loaders are closed as
                    // failed; the shared steps after this branch still run.
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), bean.getMsg());
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadmore(false);
                }
                // Runs after every onSuccess: the rows redraw, the spinner hides and load-more
                // ends.
                tradingAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with the month fragment, so both use the same view ids.
        return R.layout.fragment_mouth;
    }

    @Override
    protected void loadData() {
        // Requires the hosting activity to be MyTradingActivity, and requires initView to have
        // run, because both callbacks use its views and adapters; the first page asked for is
        // pageNo 0, pageSize 10.
        loadTradingList(((MyTradingActivity)getActivity()).userId, "-1", pageNo+"", pageSize+"");
        loadAgents();
    }

    @Override
    public void initView(View view) {
        // The first title entry carries the activity's user id, which is what a click at position
        // 0, or a load-more with selectedIndex 0, sends as pid.
        titleEntry = new HashMap<>();
        titleEntry.put("name", "");
        titleEntry.put("", ((MyTradingActivity)getActivity()).userId);
        titleData.add(titleEntry);
        titleListView = (ListView) view.findViewById(R.id.title_listview);
        contentListView = (ListView) view.findViewById(R.id.content_listview);
        progressBar = (ProgressBar) view.findViewById(R.id.my_trading_pb);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.my_trading_refresh);
        // The empty view shows whenever tradingData has no rows, for example before the first
        // response or after a cleared reload with no records.
        contentListView.setEmptyView(view.findViewById(R.id.my_trading_empty_view));
        titleAdapter = new TradingTitleAdapter(getActivity(), titleData);
        titleListView.setAdapter(titleAdapter);
        tradingAdapter = new TradingRecordAdapter(getActivity(), tradingData);
        contentListView.setAdapter(tradingAdapter);
        // Pull-to-refresh is off, so only load-more at the bottom fetches more rows.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Asks for more only while fewer rows are held than totalPageSize. With 10 rows
                // and totalPageSize 25, it sends pageNo 10 and pageSize 20 with resetPage 1, so
                // the new rows are appended; otherwise it just ends the load-more.
                if(tradingData.size() < totalPageSize){
                    resetPage = 1;
                    pageNo = pageNo + 10;
                    pageSize = pageSize + 10;
                    // Position 0 is the user's own entry and sends ifAll "-1", and any agent entry
                    // sends "0".
                    if(selectedIndex == 0){
                        loadTradingList(titleData.get(selectedIndex).get(""), "-1", pageNo+"", pageSize+"");
                    }else {
                        loadTradingList(titleData.get(selectedIndex).get(""), "0", pageNo+"", pageSize+"");
                    }
                }else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click restarts paging for the chosen person: resetPage 0 makes the response
                // replace the current rows, and the spinner stays until the response or error
                // callback hides it.
                selectedIndex = position;
                titleAdapter.setSelectedPosition(position);
                progressBar.setVisibility(View.VISIBLE);
                resetPage = 0;
                pageNo = 0;
                pageSize = 10;
                if (position == 0) {
                    loadTradingList(titleData.get(position).get(""), "-1", pageNo +"", pageSize+"");
                } else {
                    loadTradingList(titleData.get(position).get(""), "0", pageNo +"", pageSize+"");
                }
                // Redraws the titles so the adapter can apply the new selected position.
                titleAdapter.notifyDataSetChanged();
            }
        });
    }
}
