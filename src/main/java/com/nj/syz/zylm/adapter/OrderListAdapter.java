/*
 * Shows a list of orders as cards, picking one of four layouts by orderType, and turns card
 * buttons into server calls that cancel, pay, remind the seller to ship, confirm receipt or show
 * logistics. Each row is a Map<String, String> read by keys such as orderId, img, goodsModel,
 * unitPrice, goodsNumber, goodsPrice and createTime, and the list object is the caller's own,
 * shrunk here when a cancel succeeds. Each action sends its parameters through
 * HttpUtils.sendRequest, parses the reply with Gson and treats code "0" as success, otherwise
 * toasting the server's message. Payment runs the Alipay PayTask on a worker thread and returns
 * its result through payHandler. Logistics lookups rebuild a dialog backed by the shared
 * expressInfoList and logisticsItems fields.
 */
package com.nj.syz.zylm.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.OrderCenterActivity;
import com.nj.syz.zylm.activity.OrderDetailActivity;
import com.nj.syz.zylm.bean.AdviceBean;
import com.nj.syz.zylm.bean.AliPayBean;
import com.nj.syz.zylm.bean.GetExpressInfoBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.PayResult;
import com.nj.syz.zylm.bean.ReplaceAddrBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One adapter instance serves one order state, fixed by orderType, so every row it creates uses
 * the same holder class and the same set of buttons.
 */
public class OrderListAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating, Glide, toasts, dialogs, starting activities and reading SpUtils values;
     * payment casts it to OrderCenterActivity, so paying requires the adapter to be built with
     * that activity.
     */
    private Context context;
    /**
     * The constructor stores the caller's reference, so cancelOrder's removal also changes the
     * list the caller holds.
     */
    private List<Map<String, String>> orders;
    /**
     * Read by onCreateViewHolder for every row: 1, 2, 3 and 4 select the unpaid, unshipped,
     * unreceived and completed layouts.
     */
    private int orderType;

    //物流信息
    private List<String> expressInfoList = new ArrayList<>();
    /**
     * Together with expressInfoList, this list is cleared at the start of each successful lookup
     * and refilled, and both are handed by reference to LogisticsTrackAdapter rather than copied.
     */
    private List<Map<String, String>> logisticsItems = new ArrayList<>();
    /**
     * Replaced each time a lookup returns traces; it stays null until the first such lookup, which
     * is why loadExpressInfo checks it before notifying.
     */
    private LogisticsTrackAdapter logisticsAdapter;
    /**
     * Found inside each newly built dialog and overwritten on every lookup that has traces.
     */
    private RecyclerView logisticsRecycler;
    /**
     * A new Dialog is created and shown on each lookup with traces; the previous reference is
     * simply overwritten.
     */
    private Dialog logisticsDialog;

    /**
     * The list may be null, which getItemCount reports as zero rows.
     */
    public OrderListAdapter(Context context, List<Map<String, String>> list, int orderType) {
        this.context = context;
        this.orders = list;
        this.orderType = orderType;
    }

    /**
     * viewType is ignored because all rows share one layout chosen by orderType; for example
     * orderType 3 inflates fragment_not_receiver_rv_item and wraps it in NotReceiverOrderHolder.
     * Only the values 1 to 4 produce a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (orderType == 1) { //待付款
            view = LayoutInflater.from(context).inflate(R.layout.fragment_not_pay_rv_item, parent, false);
            holder = new NotPayOrderHolder(view);
        } else if (orderType == 2) { //未发货
            view = LayoutInflater.from(context).inflate(R.layout.fragment_not_send_rv_item, parent, false);
            holder = new NotSendOrderHolder(view);
        } else if (orderType == 3) { //未收货
            view = LayoutInflater.from(context).inflate(R.layout.fragment_not_receiver_rv_item, parent, false);
            holder = new NotReceiverOrderHolder(view);
        } else if (orderType == 4) { //已完成
            view = LayoutInflater.from(context).inflate(R.layout.fragment_complete_rv_item, parent, false);
            holder = new CompleteOrderHolder(view);
        }
        return holder;
    }

    /**
     * Each branch fills the same seven fields: the price gets a "¥" prefix, the quantity an "X"
     * prefix, and createTime is parsed with Long.parseLong before formatting, so it must be a
     * numeric string or a NumberFormatException is thrown. Every listener captures the bound
     * position as a final value, which is why cancelOrder must rebind the rows after a removal.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NotPayOrderHolder) {
            // Glide loads the img URL into this row's picture; a recycled view gets the new image
            // because the load is repeated on each bind.
            Glide.with(context).load(orders.get(position).get("img")).into(((NotPayOrderHolder) holder).picView);
            ((NotPayOrderHolder) holder).orderNoView.setText("订单编号: " + orders.get(position).get("orderId"));
            ((NotPayOrderHolder) holder).modelView.setText(orders.get(position).get("goodsModel"));
            ((NotPayOrderHolder) holder).priceView.setText("¥" + orders.get(position).get("unitPrice"));
            ((NotPayOrderHolder) holder).numView.setText("X" + orders.get(position).get("goodsNumber"));
            ((NotPayOrderHolder) holder).timeView.setText(CommonUtils.formatDateTime(Long.parseLong(orders.get(position).get("createTime"))));
            ((NotPayOrderHolder) holder).totalView.setText("合计: " + orders.get(position).get("goodsPrice"));

            //订单项
            ((NotPayOrderHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives eight extras copied from this row's map. The same
                    // block is repeated in all four branches, so a new extra must be added to each
                    // of them.
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_no", orders.get(position).get("orderId"));
                    intent.putExtra("produce_name", orders.get(position).get("goodsName"));
                    intent.putExtra("produce_model", orders.get(position).get("goodsModel"));
                    intent.putExtra("produce_pic", orders.get(position).get("img"));
                    intent.putExtra("produce_price", orders.get(position).get("unitPrice"));
                    intent.putExtra("OrderState", orders.get(position).get("state"));
                    intent.putExtra("produce_num", orders.get(position).get("goodsNumber"));
                    intent.putExtra("productcreatetime", orders.get(position).get("createTime"));
                    context.startActivity(intent);
                }
            });
            ((NotPayOrderHolder) holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling asks for confirmation first; cancelOrder runs only from the
                    // positive button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否取消订单");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //执行取消
                            cancelOrder(position);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button only closes the dialog, leaving the order and
                            // the list untouched.
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            ((NotPayOrderHolder) holder).payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Payment starts straight away with no confirmation dialog, using the row's
                    // model, id and total.
                    payByAlipay(position);
                }
            });

        } else if (holder instanceof NotSendOrderHolder) {
            // Unshipped orders offer only the shipping reminder button and the detail click.
            Glide.with(context).load(orders.get(position).get("img")).into(((NotSendOrderHolder) holder).picView);
            ((NotSendOrderHolder) holder).orderNoView.setText("订单编号: " + orders.get(position).get("orderId"));
            ((NotSendOrderHolder) holder).modelView.setText(orders.get(position).get("goodsModel"));
            ((NotSendOrderHolder) holder).priceView.setText("¥" + orders.get(position).get("unitPrice"));
            ((NotSendOrderHolder) holder).numView.setText("X" + orders.get(position).get("goodsNumber"));
            ((NotSendOrderHolder) holder).timeView.setText(CommonUtils.formatDateTime(Long.parseLong(orders.get(position).get("createTime"))));
            ((NotSendOrderHolder) holder).totalView.setText("合计: " + orders.get(position).get("goodsPrice"));

            //未发货，修改一下颜色
            ((NotSendOrderHolder) holder).sendButton.setBackgroundResource(R.drawable.order_center_blue_btn_bg);
            ((NotSendOrderHolder) holder).sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends a reminder message to the server; the row itself is not changed
                    // whatever the reply.
                    remindDelivery(position); //提醒发货
                }
            });
            ((NotSendOrderHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_no", orders.get(position).get("orderId"));
                    intent.putExtra("produce_name", orders.get(position).get("goodsName"));
                    intent.putExtra("produce_model", orders.get(position).get("goodsModel"));
                    intent.putExtra("produce_pic", orders.get(position).get("img"));
                    intent.putExtra("produce_price", orders.get(position).get("unitPrice"));
                    intent.putExtra("OrderState", orders.get(position).get("state"));
                    intent.putExtra("produce_num", orders.get(position).get("goodsNumber"));
                    intent.putExtra("productcreatetime", orders.get(position).get("createTime"));
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof NotReceiverOrderHolder) {
            // Unreceived orders get both a logistics button and a receipt button next to the
            // detail click.
            Glide.with(context).load(orders.get(position).get("img")).into(((NotReceiverOrderHolder) holder).picView);
            ((NotReceiverOrderHolder) holder).orderNoView.setText("订单编号: " + orders.get(position).get("orderId"));
            ((NotReceiverOrderHolder) holder).modelView.setText(orders.get(position).get("goodsModel"));
            ((NotReceiverOrderHolder) holder).priceView.setText("¥" + orders.get(position).get("unitPrice"));
            ((NotReceiverOrderHolder) holder).numView.setText("X" + orders.get(position).get("goodsNumber"));
            ((NotReceiverOrderHolder) holder).timeView.setText(CommonUtils.formatDateTime(Long.parseLong(orders.get(position).get("createTime"))));
            ((NotReceiverOrderHolder) holder).totalView.setText("合计: " + orders.get(position).get("goodsPrice"));
            ((NotReceiverOrderHolder) holder).logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap queries the server again; nothing from an earlier lookup is reused.
                    showLogistics(position); //查看物流
                }
            });
            ((NotReceiverOrderHolder) holder).receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike cancelling, receipt is confirmed on a single tap without a dialog.
                    confirmReceipt(position);//确认收货
                }
            });
            ((NotReceiverOrderHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_no", orders.get(position).get("orderId"));
                    intent.putExtra("produce_name", orders.get(position).get("goodsName"));
                    intent.putExtra("produce_model", orders.get(position).get("goodsModel"));
                    intent.putExtra("produce_pic", orders.get(position).get("img"));
                    intent.putExtra("produce_price", orders.get(position).get("unitPrice"));
                    intent.putExtra("OrderState", orders.get(position).get("state"));
                    intent.putExtra("produce_num", orders.get(position).get("goodsNumber"));
                    intent.putExtra("productcreatetime", orders.get(position).get("createTime"));
                    context.startActivity(intent);
                }
            });

        } else {
            // Any holder that is not one of the first three lands here and is cast to
            // CompleteOrderHolder, which matches orderType 4.
            Glide.with(context).load(orders.get(position).get("img")).into(((CompleteOrderHolder) holder).picView);
            ((CompleteOrderHolder) holder).orderNoView.setText("订单编号: " + orders.get(position).get("orderId"));
            ((CompleteOrderHolder) holder).modelView.setText(orders.get(position).get("goodsModel"));
            ((CompleteOrderHolder) holder).priceView.setText("¥" + orders.get(position).get("unitPrice"));
            ((CompleteOrderHolder) holder).numView.setText("X" + orders.get(position).get("goodsNumber"));
            ((CompleteOrderHolder) holder).timeView.setText(CommonUtils.formatDateTime(Long.parseLong(orders.get(position).get("createTime"))));
            ((CompleteOrderHolder) holder).totalView.setText("合计: " + orders.get(position).get("goodsPrice"));
            ((CompleteOrderHolder) holder).btnInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Completed orders reuse the same logistics lookup as the unreceived ones.
                    showLogistics(position);
                }
            });
            ((CompleteOrderHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_no", orders.get(position).get("orderId"));
                    intent.putExtra("produce_name", orders.get(position).get("goodsName"));
                    intent.putExtra("produce_model", orders.get(position).get("goodsModel"));
                    intent.putExtra("produce_pic", orders.get(position).get("img"));
                    intent.putExtra("produce_price", orders.get(position).get("unitPrice"));
                    intent.putExtra("OrderState", orders.get(position).get("state"));
                    intent.putExtra("produce_num", orders.get(position).get("goodsNumber"));
                    intent.putExtra("productcreatetime", orders.get(position).get("createTime"));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty so the RecyclerView shows no rows instead of failing.
        return orders == null ? 0 : orders.size();
    }


    //取消订单
    private void cancelOrder(final int position) {
        // Sends the session id and order id to wx/cancelOrder.do. The reply is parsed as
        // ReplaceAddrBean, and only its code and msg are read.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(context, "sessionId"));
        params.put("orderId", orders.get(position).get("orderId"));
        HttpUtils.sendRequest(context, "wx/cancelOrder.do", "cancelOrder", params, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            // Network errors get no handling of their own here, so the row stays in the list.
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ReplaceAddrBean replaceAddrBean = gson.fromJson(response, ReplaceAddrBean.class);
                // Only code "0" removes the row; any other code leaves it and toasts the server's
                // message.
                if ("0".equals(replaceAddrBean.getCode())) {
                    ToastUtils.showToast(context, "订单已取消");
                    // The item leaves the list before notifyItemRemoved so that the size the
                    // RecyclerView reads afterwards already matches the change.
                    orders.remove(position); //移除本地已取消订单
                    OrderListAdapter.this.notifyItemRemoved(position);
                    // Rows after the removed one moved up by one, but their listeners still hold
                    // their old positions, so they are rebound. With 5 orders and position 1
                    // cancelled, the size becomes 4 and positions 1 to 3 are refreshed; cancelling
                    // the last row (position 4) makes position equal the new size, so nothing is
                    // refreshed.
                    if (position != orders.size()){
                        OrderListAdapter.this.notifyItemRangeChanged(position,orders.size() - position);
                    }
                } else {
                    ToastUtils.showToast(context, replaceAddrBean.getMsg());
                }
            }
        });
    }

    //订单支付
    private void payByAlipay(int position) {
        // Each Alipay parameter is added only when its source value is non-empty, so the server
        // sees a missing key rather than an empty one.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(SpUtils.getString(context, "sessionId"))){
            params.put("sessionId", SpUtils.getString(context, "sessionId"));
        }
        // If reading goodsModel throws, the stack trace is printed and the request still goes out,
        // just without body and subject.
        try {
            if (!TextUtils.isEmpty(orders.get(position).get("goodsModel"))){
                params.put("body", orders.get(position).get("goodsModel"));
                params.put("subject", orders.get(position).get("goodsModel"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // out_trade_no carries the order id, and total_amount carries goodsPrice, the order total
        // shown in the card, not unitPrice.
        if (!TextUtils.isEmpty(orders.get(position).get("orderId"))){
            params.put("out_trade_no", orders.get(position).get("orderId"));
        }
        if (!TextUtils.isEmpty(orders.get(position).get("goodsPrice"))){
            params.put("total_amount", orders.get(position).get("goodsPrice"));
        }
        // The server is expected to answer with the signed order string that PayTask consumes,
        // delivered in the reply's body.
        HttpUtils.sendRequest(context, "aliPay/pay.do", "alipay", params,
                new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        AliPayBean aliPayBean = gson.fromJson(response, AliPayBean.class);
                        // Read before the code check but used only on success; it is final so the
                        // runnable below can capture it.
                        final String payBody = aliPayBean.getBody();

                        if ("0".equals(aliPayBean.getCode())) {
                            // PayTask.pay blocks while the user completes payment in Alipay, so it
                            // runs on its own thread and passes its raw result string back as a
                            // message.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The cast requires the adapter's context to be an
                                    // OrderCenterActivity, or a ClassCastException is thrown on
                                    // the worker thread.
                                    PayTask alipay = new PayTask((OrderCenterActivity) context);
                                    String result = alipay.pay(payBody, false);

                                    // what = 2 is the only value payHandler acts on; any other
                                    // value is ignored there.
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            // A fresh thread is started for each successful pay request; nothing
                            // joins or tracks it.
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        } else {
                            ToastUtils.showToast(context, aliPayBean.getMsg());
                        }
                    }
                });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * adapter, normally the main thread, so toasts and EventBus posts here leave the payment
     * worker thread. The adapter therefore has to be created on a thread that has a looper.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // PayResult parses the raw string from PayTask, and only its resultStatus
                    // decides which branch runs.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The status string is matched exactly: "9000" toasts success and posts an
                    // event, "8000" toasts that the result is still being confirmed, "6001" that
                    // the payment was cancelled, and "6002" a network error. Any other value, null
                    // included because TextUtils.equals accepts null, falls through to the generic
                    // failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(context, "支付成功");
                        // Success posts an IdCardMsgEvent carrying "30" for subscribers; the
                        // adapter does not remove or change the paid row itself.
                        EventBus.getDefault().post(new IdCardMsgEvent("30"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToast(context, "支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showToast(context, "支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtils.showToast(context, "网络异常");
                    } else {
                        ToastUtils.showToast(context, "支付失败,请重试");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //提醒发货
    private void remindDelivery(int position) {
        // Builds a plain-text reminder that embeds the stored username and this row's order id,
        // then submits it to wx/submitAdvise.do.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(context, "sessionId"));
        params.put("advise", "用户:" + SpUtils.getString(context, "username") + "提醒您,订单号:" + orders.get(position).get("orderId") + "尽快发货");
        HttpUtils.sendRequest(context, "wx/submitAdvise.do", "submitAdvise", params,
                new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        AdviceBean adviceBean = gson.fromJson(response, AdviceBean.class);
                        // Success needs both code "0" and a body equal to 1; code "0" with any
                        // other body still toasts the reminder failure.
                        if ("0".equals(adviceBean.getCode())) {
                            if (adviceBean.getBody() == 1) { //提醒发货成功
                                ToastUtils.showToast(context, "提醒发货成功");
                            } else {
                                ToastUtils.showToast(context, "提醒发货失败");
                            }

                        } else {
                            ToastUtils.showToast(context, adviceBean.getMsg());
                        }
                    }
                });
    }

    //确认收货
    private void confirmReceipt(int position) {
        // Asks wx/updateOrderStates.do to set this order's state to "3".
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(context, "sessionId"));
        params.put("orderId", orders.get(position).get("orderId"));
        params.put("state", "3");
        HttpUtils.sendRequest(context, "wx/updateOrderStates.do", "updateOrderStates", params,
                new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        ReplaceAddrBean subOrderBean = gson.fromJson(response, ReplaceAddrBean.class);
                        // On code "0" the row stays in this list; the IdCardMsgEvent with "40" is
                        // the only way other screens learn of the change.
                        if ("0".equals(subOrderBean.getCode())) {
                            ToastUtils.showToast(context, "更新订单状态成功");
                            EventBus.getDefault().post(new IdCardMsgEvent("40"));
                        } else {
                            ToastUtils.showToast(context, subOrderBean.getMsg());
                        }
                    }
                });
    }

    //查询物流:1查询后台快递信息,2填充Dialog
    private void loadExpressInfo(int position) {
        // Fetches the express company, tracking number and trace entries for one order, then
        // builds and fills the logistics dialog from them.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(context, "sessionId"));
        params.put("orderId", orders.get(position).get("orderId"));
        HttpUtils.sendRequest(context, "wx/getExpressInfo.do", "getExpressInfo", params,
                new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        GetExpressInfoBean getExpressInfoBean = gson.fromJson(response, GetExpressInfoBean.class);
                        // The body is read before the code check but used only in the success
                        // branch.
                        GetExpressInfoBean.BodyBean body = getExpressInfoBean.getBody();

                        if ("0".equals(getExpressInfoBean.getCode())) {
                            // Both lists are shared with any earlier LogisticsTrackAdapter, so
                            // they are emptied before refilling; without this, repeated taps would
                            // stack old traces under new ones.
                            if (logisticsItems.size() > 0) {
                                logisticsItems.clear(); //每次点击查看物流的时候防止重复添加导致的累积效果
                            }
                            expressInfoList.clear();
                            // A null body leaves both lists empty and shows neither a dialog nor a
                            // toast.
                            if (body != null) { //1订单信息不为空
                                //1.填入express信息
                                GetExpressInfoBean.BodyBean.ExpressBean express = body.getExpress();
                                // When the body is present, express must be non-null here.
                                // expressInfoList always ends up with exactly three entries, in
                                // the order order id, express name, tracking number, and
                                // LogisticsTrackAdapter receives them in that order.
                                String orderId = express.getOrder_id();
                                String expressName = express.getExpress_name();
                                String expressNumber = express.getExpress_number();
                                expressInfoList.add(orderId);
                                expressInfoList.add(expressName);
                                expressInfoList.add(expressNumber);

                                //2.填入物流信息,每条数据有时间和描述context.
                                List<GetExpressInfoBean.BodyBean.ExpressInfosBean> expressInfos = body.getExpressInfos();
                                // Null traces produce only a toast. A non-null list, even an empty
                                // one, builds and shows a new dialog.
                                if (expressInfos != null) { //2物流信息不为空
                                    //3.初始化Dialog并显示
                                    logisticsDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
                                    // Setting the content layout before findViewById lets the
                                    // recycler inside it be found.
                                    logisticsDialog.setContentView(R.layout.logistics_dialog_item);
                                    // The transparent window background lets the layout's own
                                    // background define the dialog's visible shape.
                                    logisticsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    // The dialog is shown before the traces are added; they appear
                                    // once notifyDataSetChanged runs at the end of onSuccess.
                                    logisticsDialog.show();

                                    //4.设置物流列表
                                    logisticsRecycler = (RecyclerView) logisticsDialog.findViewById(R.id.logistics_dialog_rv);
                                    // A LinearLayoutManager lists the traces vertically, one per
                                    // row.
                                    logisticsRecycler.setLayoutManager(new LinearLayoutManager(context));
                                    // The adapter receives the same list objects, so entries added
                                    // to logisticsItems afterwards become visible to it once it is
                                    // notified.
                                    logisticsAdapter = new LogisticsTrackAdapter(context, expressInfoList, logisticsItems);
                                    logisticsRecycler.setAdapter(logisticsAdapter);

                                    //5.填充物流列表数据
                                    for (int i = 0; i < expressInfos.size(); i++) {
                                        // Each trace becomes a map with the keys "context" and
                                        // "time", kept in server order; two traces from the server
                                        // give two maps, at index 0 and 1.
                                        Map<String, String> itemMap = new HashMap<>();
                                        String trace = expressInfos.get(i).getContext();
                                        String time = expressInfos.get(i).getTime();
                                        itemMap.put("context", trace);
                                        itemMap.put("time", time);
                                        logisticsItems.add(itemMap);
                                    }

                                } else { //2物流信息为空
                                    ToastUtils.showToast(context, "暂无物流信息");
                                }
                            }
                        } else {
                            ToastUtils.showToast(context, getExpressInfoBean.getMsg());
                        }
                        // This runs whatever the code was, and it refreshes the most recently
                        // built adapter, which stays null until a lookup has returned traces.
                        if (logisticsAdapter != null) {
                            logisticsAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //显示物流
    public void showLogistics(int position) {
        // Public entry point used by both the unreceived and completed branches; it only
        // delegates, so each call makes a new request.
        loadExpressInfo(position);
    }

    // --------- 订单holder --------- //

    private static class NotPayOrderHolder extends RecyclerView.ViewHolder {
        /**
         * Views come from the all_order_ ids in fragment_not_pay_rv_item; the order total is shown
         * in the all_order_unite view.
         */
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoView;
        private final ImageView picView;
        private final TextView nameView;
        private final TextView modelView;
        private final TextView priceView;
        private final TextView numView;
        private final TextView timeView;
        private final TextView totalView;
        private final TextView payButton;
        private final TextView cancelButton;

        /**
         * Each view is looked up once per inflated row, so binding does not search the layout
         * again.
         */
        public NotPayOrderHolder(View view) {
            super(view);
            itemLayout = (AutoLinearLayout) view.findViewById(R.id.all_order_ll);
            orderNoView = (TextView) view.findViewById(R.id.all_order_no);
            picView = (ImageView) view.findViewById(R.id.all_order_pic);
            nameView = (TextView) view.findViewById(R.id.all_order_name);
            modelView = (TextView) view.findViewById(R.id.all_order_model);
            priceView = (TextView) view.findViewById(R.id.all_order_price);
            numView = (TextView) view.findViewById(R.id.all_order_num);
            timeView = (TextView) view.findViewById(R.id.all_order_time);
            totalView = (TextView) view.findViewById(R.id.all_order_unite);
            payButton = (TextView) view.findViewById(R.id.all_order_btn_pay);
            cancelButton = (TextView) view.findViewById(R.id.all_order_btn_cancel);
        }
    }

    private static class NotSendOrderHolder extends RecyclerView.ViewHolder {
        /**
         * Views come from the not_send_order_ ids in fragment_not_send_rv_item; sendButton is the
         * shipping reminder button.
         */
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoView;
        private final ImageView picView;
        private final TextView nameView;
        private final TextView modelView;
        private final TextView priceView;
        private final TextView numView;
        private final TextView timeView;
        private final TextView totalView;
        private final TextView sendButton;

        /**
         * Looks up every view of one unshipped-order row once, when the holder is created.
         */
        public NotSendOrderHolder(View view) {
            super(view);
            itemLayout = (AutoLinearLayout) view.findViewById(R.id.not_send_order_ll);
            orderNoView = (TextView) view.findViewById(R.id.not_send_order_no);
            picView = (ImageView) view.findViewById(R.id.not_send_order_pic);
            nameView = (TextView) view.findViewById(R.id.not_send_order_name);
            modelView = (TextView) view.findViewById(R.id.not_send_order_model);
            priceView = (TextView) view.findViewById(R.id.not_send_order_price);
            numView = (TextView) view.findViewById(R.id.not_send_order_num);
            timeView = (TextView) view.findViewById(R.id.not_send_order_time);
            totalView = (TextView) view.findViewById(R.id.not_send_order_unite);
            sendButton = (TextView) view.findViewById(R.id.not_send_order_btn_send);
        }
    }


    private static class NotReceiverOrderHolder extends RecyclerView.ViewHolder {
        /**
         * Views come from the not_receiver_order_ ids; receiveButton confirms receipt and
         * logisticsButton opens the logistics dialog.
         */
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoView;
        private final ImageView picView;
        private final TextView nameView;
        private final TextView modelView;
        private final TextView priceView;
        private final TextView numView;
        private final TextView timeView;
        private final TextView totalView;
        private final TextView receiveButton;
        private final TextView logisticsButton;

        /**
         * Looks up every view of one unreceived-order row once, when the holder is created.
         */
        public NotReceiverOrderHolder(View view) {
            super(view);
            itemLayout = (AutoLinearLayout) view.findViewById(R.id.not_receiver_order_ll);
            orderNoView = (TextView) view.findViewById(R.id.not_receiver_order_no);
            picView = (ImageView) view.findViewById(R.id.not_receiver_order_pic);
            nameView = (TextView) view.findViewById(R.id.not_receiver_order_name);
            modelView = (TextView) view.findViewById(R.id.not_receiver_order_model);
            priceView = (TextView) view.findViewById(R.id.not_receiver_order_price);
            numView = (TextView) view.findViewById(R.id.not_receiver_order_num);
            timeView = (TextView) view.findViewById(R.id.not_receiver_order_time);
            totalView = (TextView) view.findViewById(R.id.not_receiver_order_unite);
            receiveButton = (TextView) view.findViewById(R.id.not_receiver_order_btn_receive);
            logisticsButton = (TextView) view.findViewById(R.id.not_receiver_order_btn_logistics);
        }
    }


    private static class CompleteOrderHolder extends RecyclerView.ViewHolder {
        /**
         * Views come from the complete_order_ ids; btnInfo is the only action button and opens
         * logistics.
         */
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoView;
        private final ImageView picView;
        private final TextView nameView;
        private final TextView modelView;
        private final TextView priceView;
        private final TextView numView;
        private final TextView timeView;
        private final TextView totalView;
        private final TextView btnInfo;

        /**
         * Looks up every view of one completed-order row once, when the holder is created.
         */
        public CompleteOrderHolder(View view) {
            super(view);
            itemLayout = (AutoLinearLayout) view.findViewById(R.id.complete_order_ll);
            orderNoView = (TextView) view.findViewById(R.id.complete_order_no);
            picView = (ImageView) view.findViewById(R.id.complete_order_pic);
            nameView = (TextView) view.findViewById(R.id.complete_order_name);
            modelView = (TextView) view.findViewById(R.id.complete_order_model);
            priceView = (TextView) view.findViewById(R.id.complete_order_price);
            numView = (TextView) view.findViewById(R.id.complete_order_num);
            timeView = (TextView) view.findViewById(R.id.complete_order_time);
            totalView = (TextView) view.findViewById(R.id.complete_order_unite);
            btnInfo = (TextView) view.findViewById(R.id.complete_order_btn_info);
        }
    }
}
