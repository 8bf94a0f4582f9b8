/*
 * Lists the session's orders in state "0", the state AllOrderFragment labels 待付款. loadOrders sends
 * the stored sessionId with that state to the order list endpoint, rebuilds the orders list as
 * maps of strings, and redraws the OrderListAdapter that holds the same list. loadData,
 * pull-to-refresh and an EventBus message of "30" each trigger loadOrders. The subscription lasts
 * from initView until onDestroy.
 */
package com.nj.syz.zylm.order;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.OrderListAdapter;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.bean.AllOrderBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:待付款
 */
public class PendingPaymentFragment extends BaseLazyFragment {
    private EmptyRecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * The adapter receives this list in initView; loadOrders only clears and refills it and never
     * replaces it.
     */
    private List<Map<String, String>> orders = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private View emptyView;

    /**
     * 加载数据
     */
    private void loadOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        // "0" matches the state AllOrderFragment labels 待付款.
        map.put("state", "0");
        HttpUtils.sendRequest(getActivity(), "wx/order_list.do", "order_list", map, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // On a network failure the refresh ends as failed, and the list keeps its old
                // orders.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                AllOrderBean allOrderBean = new Gson().fromJson(response, AllOrderBean.class);
                List<AllOrderBean.BodyBean> beans = allOrderBean.getBody();
                // Success is only code "0". Clearing happens before the body check, so a success
                // with a null body empties the list.
                if ("0".equals(allOrderBean.getCode())) {
                    if (orders.size() > 0) {
                        orders.clear();
                    }
                    if (beans != null) {
                        // Copies fields in response order: a goodsNumber of 1 and a goodsPrice of
                        // 99.9 are stored as "1" and "99.9", while a whole double such as 100
                        // becomes "100.0".
                        for (int i = 0; i < beans.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            int state = beans.get(i).getState();
                            String orderId = beans.get(i).getOrderId();
                            String img = beans.get(i).getImg();
                            String goodsName = beans.get(i).getGoodsName();
                            String goodsModel = beans.get(i).getGoodsModel();
                            double unitPrice = beans.get(i).getUnitPrice();
                            int goodsNumber = beans.get(i).getGoodsNumber();
                            long createTime = beans.get(i).getCreateTime();
                            double goodsPrice = beans.get(i).getGoodsPrice();
                            map.put("state", state + "");
                            map.put("orderId", orderId);
                            map.put("img", img);
                            map.put("goodsName", goodsName);
                            map.put("goodsModel", goodsModel);
                            map.put("unitPrice", unitPrice + "");
                            map.put("goodsNumber", goodsNumber + "");
                            map.put("createTime", createTime + "");
                            map.put("goodsPrice", goodsPrice + "");
                            orders.add(map);
                        }
                    }
                } else {
                    // Other codes keep the list, end the refresh as failed and show the server
                    // msg; the notify and finishRefresh after the if/else still run.
                    refreshLayout.finishRefresh(false);
                    ToastUtils.showToast(getActivity(), allOrderBean.getMsg());
                }
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_center_fragment;
    }

    @Override
    protected void loadData() {
        // Calls loadOrders directly; unlike AllOrderFragment, this fragment starts no autoRefresh.
        loadOrders();
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy(); removing either call breaks that pairing.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.fragment_order_center_rv);
        emptyView = view.findViewById(R.id.order_center_empty_view);
        refreshLayout = view.findViewById(R.id.order_center_smart_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderListAdapter(getActivity(), orders,1);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadOrders();
            }
        });
    }

    /**
     * 接收EventBus传递的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent message) {
        // Only "30" reloads this list. ThreadMode.MAIN delivers it on the main thread, where the
        // adapter and refresh layout are updated.
        if ("30".equals(message.getMsg())) {
            loadOrders();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so later "30" messages no longer reach this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
