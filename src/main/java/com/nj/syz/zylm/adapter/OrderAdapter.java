/*
 * Binds a list of order maps into RecyclerView rows and wires each row's two buttons to server
 * requests chosen by the order's "state" string, "0" to "3". onBindViewHolder sets texts, colours
 * and button visibility per state, and the click listeners read the state again to dispatch to
 * cancelOrder, payOrder, remindShipment, confirmReceipt or viewLogistics. Each of these posts a
 * parameter map through HttpUtils with the stored sessionId and parses the reply with Gson,
 * treating code "0" as success. Payment runs PayTask on a worker thread and returns its result to
 * payHandler. The logistics fields are shared state that every viewLogistics call clears and
 * refills to feed a dialog.
 */
package com.nj.syz.zylm.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.alipay.sdk.app.PayTask;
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

public class OrderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied, so cancelOrder's removals also change the caller's list.
     */
    private List<Map<String, String>> orders;
    /**
     * Replaced by a newly built dialog on each successful lookup that has trace entries.
     */
    private Dialog logisticsDialog;
    private RecyclerView logisticsRecycler;
    /**
     * Dialog header values in a fixed order: order id, express name, express number; cleared and
     * refilled on each lookup that returns code "0".
     */
    private List<String> logisticsInfo = new ArrayList<>();
    /**
     * Trace rows keyed "context" and "time"; the same list instance is handed to logisticsAdapter,
     * so filling it and notifying updates the dialog.
     */
    private List<Map<String, String>> expressDetails = new ArrayList<>();
    /**
     * Stays null until the first lookup that opens a dialog; later lookups replace it.
     */
    private LogisticsTrackAdapter logisticsAdapter;

    public OrderAdapter(Context context, List<Map<String, String>> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof OrderViewHolder) {
            OrderViewHolder holder = (OrderViewHolder) viewHolder;
            Glide.with(context)
                    .load(orders.get(position).get("img"))
                    .into(holder.picView);
            holder.orderNoView.setText("订单编号: " + orders.get(position).get("orderId"));
            holder.desView.setText(orders.get(position).get("des"));
            holder.modelView.setText(orders.get(position).get("goodsModel"));
            holder.priceView.setText("¥" + orders.get(position).get("unitPrice"));
            holder.numView.setText("X" + orders.get(position).get("goodsNumber"));
            // createTime must parse as a long, otherwise binding throws NumberFormatException.
            holder.timeView.setText(CommonUtils.formatDateTime(Long.parseLong(orders.get(position).get("createTime"))));
            holder.uniteView.setText("合计: " + orders.get(position).get("goodsPrice"));
            // States outside "0" to "3" match no case, so a recycled holder keeps the buttons,
            // texts and colours of the order it showed before.
            switch (orders.get(position).get("state")) {
                // Both buttons shown: cancel asks for confirmation, pay starts payment.
                case "0":
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setText("取消订单");
                    holder.payButton.setText("付款");
                    holder.cancelButton.setBackgroundResource(R.drawable.order_center_black_btn_bg);
                    holder.payButton.setBackgroundResource(R.drawable.order_center_red_btn_bg);
                    holder.desView.setTextColor(Color.parseColor("#ff0000"));
                    holder.payButton.setTextColor(Color.parseColor("#ff0000"));
                    break;
                // Only the right button is shown, and it sends a shipping reminder.
                case "1":
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.payButton.setText("提醒发货");
                    holder.payButton.setBackgroundResource(R.drawable.order_center_blue_btn_bg);
                    holder.desView.setTextColor(context.getResources().getColor(R.color.color1984D1));
                    holder.payButton.setTextColor(context.getResources().getColor(R.color.color1984D1));
                    break;
                // Left button opens logistics, right button confirms receipt.
                case "2":
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setText("查看物流");
                    holder.payButton.setText("立即签收");
                    holder.cancelButton.setBackgroundResource(R.drawable.order_center_black_btn_bg);
                    holder.cancelButton.setTextColor(context.getResources().getColor(R.color.tv_left_color));
                    holder.payButton.setBackgroundResource(R.drawable.order_center_green_btn_bg);
                    holder.payButton.setTextColor(Color.parseColor("#2e8c57"));
                    holder.desView.setTextColor(Color.parseColor("#2e8c57"));
                    break;
                // Only the right button is shown, and it opens logistics.
                case "3":
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.payButton.setText("物流信息");
                    holder.payButton.setBackgroundResource(R.drawable.order_center_red_btn_bg);
                    holder.desView.setTextColor(Color.parseColor("#ff0000"));
                    holder.payButton.setTextColor(Color.parseColor("#ff0000"));
                    break;
            }

            // Listeners are set again on every bind, replacing the old ones, and capture this
            // bind's position; the state is read at click time, not taken from the bind.
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visibility check keeps a hidden button from acting; in states "1" and
                    // "3" the cancel button is GONE.
                    if (v.getVisibility() == View.VISIBLE) {
                        switch (orders.get(position).get("state")) {
                            case "0":
                                // The request is sent only from the positive button; the negative
                                // button just closes the dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("温馨提示");
                                builder.setMessage("是否取消订单");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelOrder(position);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                                break;
                            case "2":
                                viewLogistics(position);
                                break;
                        }
                    }
                }
            });

            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getVisibility() == View.VISIBLE) {
                        // Same state-to-action mapping as the labels chosen in onBindViewHolder.
                        switch (orders.get(position).get("state")) {
                            case "0":
                                payOrder(position);
                                break;
                            case "1":
                                remindShipment(position);
                                break;
                            case "2":
                                confirmReceipt(position);
                                break;
                            case "3":
                                viewLogistics(position);
                                break;
                        }
                    }
                }
            });

            // Opens the detail screen with seven of the order's fields passed as string extras.
            holder.orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_no", orders.get(position).get("orderId"));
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_not_pay_rv_item, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Each request field is added only when its value is non-empty, so absent values are left out
     * instead of sent blank. body and subject both carry goodsModel, out_trade_no the orderId and
     * total_amount the goodsPrice; a server reply with code "0" supplies the string given to
     * PayTask.pay.
     */
    private void payOrder(final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(SpUtils.getString(context, "sessionId"))) {
            paramsMap.put("sessionId", SpUtils.getString(context, "sessionId"));
        }
        try {
            if (!TextUtils.isEmpty(orders.get(position).get("goodsModel"))) {
                paramsMap.put("body", orders.get(position).get("goodsModel"));
                paramsMap.put("subject", orders.get(position).get("goodsModel"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(orders.get(position).get("orderId"))) {
            paramsMap.put("out_trade_no", orders.get(position).get("orderId"));
        }
        if (!TextUtils.isEmpty(orders.get(position).get("goodsPrice"))) {
            paramsMap.put("total_amount", orders.get(position).get("goodsPrice"));
        }
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread and sends its
        // raw result string to payHandler with what = 1.
        HttpUtils.sendRequest(context, "aliPay/pay.do", "alipay", paramsMap, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                AliPayBean bean = new Gson().fromJson(result, AliPayBean.class);
                final String body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    Runnable payTask = new Runnable() {

                        @Override
                        public void run() {
                            // Requires the adapter's context to be an OrderCenterActivity, or the
                            // cast throws ClassCastException.
                            PayTask alipay = new PayTask((OrderCenterActivity) context);
                            String result = alipay.pay(body, false);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            // The row position rides along in arg1, but handleMessage does not
                            // read it.
                            msg.arg1 = position;
                            payHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payTask);
                    payThread.start();
                } else {
                    ToastUtils.showToast(context, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * toasts and the EventBus post run on that thread rather than the payment thread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult parses the raw string; only status "9000" posts
                    // IdCardMsgEvent("20"), the same event confirmReceipt posts, while "8000",
                    // "6001", "6002" and any other status only show a toast.
                    PayResult result = new PayResult((String) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(context, "支付成功");
                        EventBus.getDefault().post(new IdCardMsgEvent("20"));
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
            }
        }
    };

    /**
     * On success the order is dropped from the local list without refetching.
     */
    private void cancelOrder(final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sessionId", SpUtils.getString(context, "sessionId"));
        paramsMap.put("orderId", orders.get(position).get("orderId"));
        HttpUtils.sendRequest(context, "wx/cancelOrder.do", "cancelOrder", paramsMap, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                ReplaceAddrBean bean = new Gson().fromJson(result, ReplaceAddrBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtils.showToast(context, "订单已取消");
                    orders.remove(position);
                    notifyItemRemoved(position);
                    // Rows after the removed one shift up, so they are rebound to refresh the
                    // positions their listeners capture. Example: with 5 orders and index 1
                    // cancelled, the size becomes 4 and rows 1 to 3 are rebound. Removing the last
                    // row makes position equal the new size, leaving nothing to rebind.
                    if (position != orders.size()) {
                        notifyItemRangeChanged(position, orders.size() - position);
                    }
                } else {
                    ToastUtils.showToast(context, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Sends a free-text message naming the stored username and the order id; success needs both
     * code "0" and a body equal to 1.
     */
    private void remindShipment(final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sessionId", SpUtils.getString(context, "sessionId"));
        paramsMap.put("advise", "用户:" + SpUtils.getString(context, "username") + "提醒您,订单号:" + orders.get(position).get("orderId") + "尽快发货");
        HttpUtils.sendRequest(context, "wx/submitAdvise.do", "submitAdvise", paramsMap, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                AdviceBean bean = new Gson().fromJson(result, AdviceBean.class);
                if ("0".equals(bean.getCode())) {
                    if (bean.getBody() == 1) {
                        ToastUtils.showToast(context, "提醒发货成功");
                    } else {
                        ToastUtils.showToast(context, "提醒发货失败");
                    }
                } else {
                    ToastUtils.showToast(context, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Asks the server to set the order's state to "3"; the row is not changed locally, and an
     * IdCardMsgEvent("20") is posted instead.
     */
    private void confirmReceipt(final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sessionId", SpUtils.getString(context, "sessionId"));
        paramsMap.put("orderId", orders.get(position).get("orderId"));
        paramsMap.put("state", "3");
        HttpUtils.sendRequest(context, "wx/updateOrderStates.do", "updateOrderStates", paramsMap, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                ReplaceAddrBean bean = new Gson().fromJson(result, ReplaceAddrBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtils.showToast(context, "更新订单状态成功");
                    EventBus.getDefault().post(new IdCardMsgEvent("20"));
                } else {
                    ToastUtils.showToast(context, bean.getMsg());
                }
            }
        });
    }

    //查看物流
    private void viewLogistics(int position) {
        // Fetches the express record for the tapped order and shows it in a dialog only if trace
        // entries came back.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sessionId", SpUtils.getString(context, "sessionId"));
        paramsMap.put("orderId", orders.get(position).get("orderId"));
        HttpUtils.sendRequest(context, "wx/getExpressInfo.do", "getExpressInfo", paramsMap, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                // body is taken before the code check; with code "0" and a null body the shared
                // lists are cleared but no dialog opens.
                GetExpressInfoBean bean = new Gson().fromJson(result, GetExpressInfoBean.class);
                GetExpressInfoBean.BodyBean body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    // Old trace rows and the old order's header are cleared before each lookup.
                    if (expressDetails.size() > 0) {
                        expressDetails.clear();
                    }
                    logisticsInfo.clear();
                    if (body != null) {
                        GetExpressInfoBean.BodyBean.ExpressBean express = body.getExpress();
                        String orderId = express.getOrder_id();
                        String expressName = express.getExpress_name();
                        String expressNumber = express.getExpress_number();
                        logisticsInfo.add(orderId);
                        logisticsInfo.add(expressName);
                        logisticsInfo.add(expressNumber);
                        //获取物流情况
                        List<GetExpressInfoBean.BodyBean.ExpressInfosBean> expressInfos = body.getExpressInfos();
                        // A new dialog and adapter are built only when trace entries exist; the
                        // adapter gets the shared lists before the loop fills them, and the notify
                        // at the end makes it show the new rows.
                        if (expressInfos != null) {
                            logisticsDialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
                            logisticsDialog.setContentView(R.layout.logistics_dialog_item);
                            logisticsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            logisticsDialog.show();
                            logisticsRecycler = (RecyclerView) logisticsDialog.findViewById(R.id.logistics_dialog_rv);
                            logisticsRecycler.setLayoutManager(new LinearLayoutManager(context));
                            logisticsAdapter = new LogisticsTrackAdapter(context, logisticsInfo, expressDetails);
                            logisticsRecycler.setAdapter(logisticsAdapter);
                            // Each trace entry becomes a map with its text under "context" and its
                            // timestamp under "time", in server order.
                            for (int i = 0; i < expressInfos.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                String trace = expressInfos.get(i).getContext();
                                String time = expressInfos.get(i).getTime();
                                map.put("context", trace);
                                map.put("time", time);
                                expressDetails.add(map);
                            }
                        } else {
                            ToastUtils.showToast(context, "暂无物流信息");
                        }
                    }
                } else {
                    ToastUtils.showToast(context, bean.getMsg());
                }
                // Runs after every reply, including failures; when no new dialog was opened it
                // notifies the adapter of an earlier dialog, which shares the lists this call may
                // have cleared.
                if (logisticsAdapter != null) {
                    logisticsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row so binds only set data.
     */
    private static class OrderViewHolder extends RecyclerView.ViewHolder {
        private final AutoLinearLayout orderLayout;
        private final TextView orderNoView;
        private final TextView desView;
        private final ImageView picView;
        private final TextView nameView;
        private final TextView modelView;
        private final TextView priceView;
        private final TextView numView;
        private final TextView timeView;
        private final TextView uniteView;
        private final TextView payButton;
        private final TextView cancelButton;

        public OrderViewHolder(View view) {
            super(view);
            orderLayout = (AutoLinearLayout) view.findViewById(R.id.all_order_ll);
            orderNoView = (TextView) view.findViewById(R.id.all_order_no);
            desView = (TextView) view.findViewById(R.id.all_order_des);
            picView = (ImageView) view.findViewById(R.id.all_order_pic);
            nameView = (TextView) view.findViewById(R.id.all_order_name);
            modelView = (TextView) view.findViewById(R.id.all_order_model);
            priceView = (TextView) view.findViewById(R.id.all_order_price);
            numView = (TextView) view.findViewById(R.id.all_order_num);
            timeView = (TextView) view.findViewById(R.id.all_order_time);
            uniteView = (TextView) view.findViewById(R.id.all_order_unite);
            payButton = (TextView) view.findViewById(R.id.all_order_btn_pay);
            cancelButton = (TextView) view.findViewById(R.id.all_order_btn_cancel);
        }
    }
}
