/*
 * Lists the session's orders in state "3", which AllOrderFragment labels 已完成. loadOrders posts the
 * stored sessionId and that state to the order list endpoint, rebuilds the orders list as maps of
 * strings, and redraws the OrderListAdapter created over it in initView. Only loadData and
 * pull-to-refresh call loadOrders. This fragment registers for no EventBus messages, so events
 * posted elsewhere do not reload it.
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

/**
 * 描述:已完成订单
 */
public class CompletedOrderFragment extends BaseLazyFragment {

    private EmptyRecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * Passed to the adapter in initView and afterwards only cleared and refilled in place.
     */
    private List<Map<String,String>> orders = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private View emptyView;

    /**
     * 加载数据
     */
    private void loadOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        // State filter sent to the server; it is the same code AllOrderFragment maps to 已完成.
        map.put("state", "3");
        HttpUtils.sendRequest(getActivity(), "wx/order_list.do", "order_list", map, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A failure ends the refresh as failed, and the orders already shown stay.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                AllOrderBean allOrderBean = new Gson().fromJson(response, AllOrderBean.class);
                List<AllOrderBean.BodyBean> beans = allOrderBean.getBody();
                // Only code "0" counts as success. The list is cleared before the null check, so a
                // missing body leaves the list empty.
                if ("0".equals(allOrderBean.getCode())) {
                    if (orders.size()>0){
                        orders.clear();
                    }
                    if (beans != null) {
                        for (int i=0;i<beans.size();i++){
                            Map<String,String> map = new HashMap<>();
                            int state = beans.get(i).getState();
                            String orderId = beans.get(i).getOrderId();
                            String img = beans.get(i).getImg();
                            String goodsName = beans.get(i).getGoodsName();
                            String goodsModel = beans.get(i).getGoodsModel();
                            double unitPrice = beans.get(i).getUnitPrice();
                            int goodsNumber = beans.get(i).getGoodsNumber();
                            long createTime = beans.get(i).getCreateTime();
                            double goodsPrice = beans.get(i).getGoodsPrice();
                            // Stores numbers as strings by concatenation: a goodsNumber of 2 gives
                            // "2", and a unitPrice of 8 gives "8.0". Null text fields are stored
                            // as null.
                            map.put("state",state+"");
                            map.put("orderId",orderId);
                            map.put("img",img);
                            map.put("goodsName",goodsName);
                            map.put("goodsModel",goodsModel);
                            map.put("unitPrice",unitPrice+"");
                            map.put("goodsNumber",goodsNumber+"");
                            map.put("createTime",createTime+"");
                            map.put("goodsPrice",goodsPrice+"");
                            orders.add(map);
                        }
                    }
                } else {
                    // Error codes keep the current list, end the refresh as failed and toast the
                    // server's msg, then fall through to the notify below.
                    refreshLayout.finishRefresh(false);
                    ToastUtils.showToast(getActivity(), allOrderBean.getMsg());
                }
                // Runs for both branches, after the list has been replaced or left as it was.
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
        loadOrders();
    }

    @Override
    public void initView(View view) {
        // These ids match the other order fragments, since all of them return
        // activity_order_center_fragment from getLayoutId.
        recyclerView = view.findViewById(R.id.fragment_order_center_rv);
        refreshLayout = view.findViewById(R.id.order_center_smart_refresh);
        emptyView = view.findViewById(R.id.order_center_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderListAdapter(getActivity(),orders,4);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        // Pull-to-refresh reuses loadOrders, the same request loadData makes.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadOrders();
            }
        });
    }
}
