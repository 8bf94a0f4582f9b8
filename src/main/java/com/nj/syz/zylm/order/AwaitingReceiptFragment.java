/*
 * Lists the session's orders that the server reports with state "2", the state AllOrderFragment
 * labels 待签收. loadOrders sends the stored sessionId and that state to the order list endpoint,
 * rebuilds the shared orders list as string maps, and redraws the OrderListAdapter built over it
 * in initView. The lazy-load hook loadData, pull-to-refresh and an EventBus message of "40" all
 * call loadOrders. Unlike the all-orders list, no status label is added to the maps.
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
 * 描述:待签收
 */
public class AwaitingReceiptFragment extends BaseLazyFragment {

    private EmptyRecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * Passed to the adapter in initView and then only cleared and refilled in place, never
     * reassigned.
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
        // Server-side filter; it matches the state code that AllOrderFragment maps to 待签收.
        map.put("state", "2");
        HttpUtils.sendRequest(getActivity(), "wx/order_list.do", "order_list", map, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // Ends the refresh as failed and keeps the previously shown orders.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                AllOrderBean allOrderBean = new Gson().fromJson(response, AllOrderBean.class);
                List<AllOrderBean.BodyBean> beans = allOrderBean.getBody();
                // Code "0" is the only success value. The list is cleared before the body null
                // check, so a success without a body leaves the list empty.
                if ("0".equals(allOrderBean.getCode())) {
                    if (orders.size()>0){
                        orders.clear();
                    }
                    if (beans != null) {
                        for (int i = 0;i<beans.size();i++) {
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
                            // Each field is stored as a string: state 2 becomes "2", a goodsPrice
                            // of 25.5 stays "25.5", and a double of 30 becomes "30.0". No "des"
                            // label is set, unlike in the all-orders list.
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
                    // A non-zero code leaves the list unchanged, ends the refresh as failed and
                    // shows the server's msg; control still reaches the notify below.
                    refreshLayout.finishRefresh(false);
                    ToastUtils.showToast(getActivity(), allOrderBean.getMsg());
                }
                // Redraws after either branch, so the adapter reflects a cleared, refilled or
                // unchanged list.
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
     // Fetches directly; this fragment never calls autoRefresh, so this call, pull-to-refresh and
     // the EventBus message are its three load paths.
     loadOrders();
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy(); keep the two calls paired.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.fragment_order_center_rv);
        emptyView = view.findViewById(R.id.order_center_empty_view);
        refreshLayout = view.findViewById(R.id.order_center_smart_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes the orders field itself, so the in-place clear and add in loadOrders act on the
        // list this adapter was given.
        adapter = new OrderListAdapter(getActivity(),orders,3);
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
        // Reloads only on the message "40", which is delivered on the main thread; other values
        // are ignored.
        if ("40".equals(message.getMsg())) {
            loadOrders();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops later messages from triggering loadOrders on a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
