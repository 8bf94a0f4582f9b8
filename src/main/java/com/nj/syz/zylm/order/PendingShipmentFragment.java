/*
 * Lists the session's orders in state "1", which AllOrderFragment labels 提醒发货. loadOrders posts
 * the stored sessionId and that state to the order list endpoint, replaces the orders list with
 * one string map per order, and redraws the OrderListAdapter built over that list in initView.
 * Loads come only from loadData and pull-to-refresh; this fragment has no EventBus subscription.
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
 * 描述:待发货
 */
public class PendingShipmentFragment extends BaseLazyFragment {
    private EmptyRecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * Given to the adapter in initView and afterwards only cleared and refilled in place.
     */
    private List<Map<String, String>> orders = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    @Override
    protected int getLayoutId() {
        // Shares the layout of the other order fragments, which is why initView finds the same
        // view ids.
        return R.layout.activity_order_center_fragment;
    }

    /**
     * 加载数据
     */
    private void loadOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        // "1" is the same code AllOrderFragment labels 提醒发货.
        map.put("state", "1");
        HttpUtils.sendRequest(getActivity(), "wx/order_list.do", "order_list", map, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A failure ends the refresh as failed without touching the list.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                AllOrderBean allOrderBean = new Gson().fromJson(response, AllOrderBean.class);
                List<AllOrderBean.BodyBean> beans = allOrderBean.getBody();
                // Code "0" alone is success. The clear comes before the body null check, so a
                // success without a body shows no orders.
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
                            // Values become strings: state 1 gives "1", createTime is written as
                            // its long digits, and a double unitPrice of 15 becomes "15.0".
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
                    // Non-zero codes keep the list, end the refresh as failed and toast msg, then
                    // still reach the notify below.
                    refreshLayout.finishRefresh(false);
                    ToastUtils.showToast(getActivity(), allOrderBean.getMsg());
                }
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        loadOrders();
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.fragment_order_center_rv);
        emptyView = view.findViewById(R.id.order_center_empty_view);
        refreshLayout = view.findViewById(R.id.order_center_smart_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the orders field, which loadOrders refills before calling
        // notifyDataSetChanged.
        adapter = new OrderListAdapter(getActivity(),orders,2);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        // Pull-to-refresh runs the same request as loadData.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadOrders();
            }
        });
    }

}
