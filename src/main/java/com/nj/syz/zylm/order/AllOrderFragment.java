/*
 * Shows every order for the signed-in session in one list, whatever its state. loadOrders posts
 * the stored sessionId with state "-1" to the order list endpoint. It turns each returned order
 * into a map of strings and redraws the adapter, which was given that same orders list in
 * initView. Loading starts from the refresh layout: both autoRefresh and pull-to-refresh call
 * loadOrders, and an EventBus message of "20" reloads as well. loadData is empty, so the lazy-load
 * hook fetches nothing here.
 */
package com.nj.syz.zylm.order;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.OrderAdapter;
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
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:全部订单
 */
public class AllOrderFragment extends BaseLazyFragment {

    private EmptyRecyclerView recyclerView;
    private OrderAdapter adapter;
    /**
     * Handed to the adapter in initView and afterwards only cleared and refilled in place, never
     * reassigned, so the reference the adapter holds is the one loadOrders fills.
     */
    private List<Map<String,String>> orders = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private AutoLinearLayout emptyView;

    /**
     * 加载数据
     */
    private void loadOrders() {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        // "-1" asks for orders of every state; the other order fragments send "0" to "3", the same
        // codes the switch below turns into labels.
        map.put("state","-1");
        HttpUtils.sendRequest(getActivity(), "wx/order_list.do", "order_list", map, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                AllOrderBean allOrderBean = new Gson().fromJson(response, AllOrderBean.class);
                List<AllOrderBean.BodyBean> beans = allOrderBean.getBody();
                // Only code "0" replaces the list; any other code leaves the old orders in place
                // and shows the server message.
                if ("0".equals(allOrderBean.getCode())) {
                    // Here the clear sits inside the null check, so a success response without a
                    // body keeps the previous orders rather than emptying the list.
                    if (beans != null) {
                        if (orders.size()>0){
                            orders.clear();
                        }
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
                            // Maps state to the label stored under "des"; for example, state 2
                            // gives "待签收". A state outside 0 to 3 matches no case, and that map
                            // gets no "des" key.
                            switch (state) {
                                case 0:
                                    map.put("des","待付款");
                                    break;
                                case 1:
                                    map.put("des","提醒发货");
                                    break;
                                case 2:
                                    map.put("des","待签收");
                                    break;
                                case 3:
                                    map.put("des","已完成");
                                    break;
                            }
                            // Numbers are stored as strings by concatenation: a goodsNumber of 3
                            // becomes "3", and a unitPrice of 10 becomes "10.0" because it is a
                            // double. Null text fields are stored as null.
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
                    // Ends the refresh as failed; execution then still reaches the notify and
                    // finishRefresh after the if/else.
                    refreshLayout.finishRefresh(false);
                    ToastUtils.showToast(getActivity(), allOrderBean.getMsg());
                }
                // Runs after both branches, so the list redraws whether it was refilled or left
                // unchanged.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_center_fragment;
    }

    /**
     * Empty: the first load comes from autoRefresh in initSmartRefreshLayout instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy(); both calls must stay paired or a second
        // registration of the same subscriber can occur.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.fragment_order_center_rv);
        emptyView = view.findViewById(R.id.order_center_empty_view);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the orders field itself, which loadOrders later fills.
        adapter = new OrderAdapter(getActivity(),orders);
        recyclerView.setAdapter(adapter);
        initSmartRefreshLayout(view);
    }

    /**
     * 初始化SmartRefreshLayout
     */
    private void initSmartRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.order_center_smart_refresh);
        // Load-more is turned off, so pull-to-refresh is the only gesture that reloads the list.
        refreshLayout.setEnableLoadmore(false);//是否启用加载功能
        // Starts a refresh as soon as the view is set up; the listener attached just below turns
        // that refresh into the first loadOrders call.
        refreshLayout.autoRefresh();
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
        // Only the message "20" reloads this list; other IdCardMsgEvent values are ignored.
        // ThreadMode.MAIN delivers it on the main thread, where loadOrders touches the views.
        if ("20".equals(message.getMsg())) {
            loadOrders();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no further message reaches this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
