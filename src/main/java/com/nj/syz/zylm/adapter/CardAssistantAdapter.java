/*
 * Shows card-assistant notices of three kinds in one RecyclerView: merchant swipes, partner swipes
 * and arrived withdrawals, told apart by each map's numeric "type". getItemViewType turns that
 * type into a view type, onCreateViewHolder inflates the layout for it, and onBindViewHolder fills
 * the matching holder. Tapping a row first sends a request to mark the notice read, then opens the
 * screen for that kind of notice without waiting for the reply.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.MerchantsExpandActivity;
import com.nj.syz.zylm.activity.TeamPromoteActivity;
import com.nj.syz.zylm.activity.WithdrawalDetailsActivity;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardAssistantAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each map is one notice; "type" must parse as an integer and "createTime" as milliseconds.
     */
    private List<Map<String, String>> noticeList;

    public CardAssistantAdapter(Context context, List<Map<String, String>> noticeList) {
        this.context = context;
        this.noticeList = noticeList;
    }

    /**
     * Sends the session id stored in SpUtils, together with the notice id and type, to the
     * read-marking endpoint. Both callbacks are empty, so neither success nor failure changes the
     * list or the screen, and the caller carries on at once.
     */
    private void markNoticeRead(final String noticeId, final String type) {
        Map<String, String> params = new HashMap<>();

        params.put("sessionId", SpUtils.getString(context, "sessionId"));
        params.put("noticeId", noticeId);
        params.put("type", type);

        // The handler is built on VolleyResponseHandler's shared static listeners and overrides
        // onSuccess and onError with no-ops.
        HttpUtils.sendRequest(context, "wx/getNoticeAssistantRed.do", "getNoticeAssistantRed", params, new VolleyResponseHandler(context, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return noticeList == null ? 0 : noticeList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MerchantSwipeViewHolder) { //商户刷卡
            // Long.parseLong throws NumberFormatException when "createTime" is absent or not
            // numeric; the same formatted value then fills both the time and the date views.
            long createTime = Long.parseLong(noticeList.get(position).get("createTime"));
            ((MerchantSwipeViewHolder) holder).timeView.setText(CommonUtils.formatDateTime(createTime));
            ((MerchantSwipeViewHolder) holder).monkeyView.setText("+" + noticeList.get(position).get("price"));
            ((MerchantSwipeViewHolder) holder).dateView.setText(CommonUtils.formatDateTime(createTime));
            ((MerchantSwipeViewHolder) holder).tradingView.setText(noticeList.get(position).get("selfProfit") + "元");
            ((MerchantSwipeViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() { //商户刷卡
                @Override
                public void onClick(View v) {
                    // The map is read again at tap time using the position captured at bind.
                    markNoticeRead(noticeList.get(position).get("noticeId"), noticeList.get(position).get("type"));

                    // Merchant-swipe notices lead to MerchantsExpandActivity, and no extras are
                    // passed.
                    Intent intent = new Intent(context, MerchantsExpandActivity.class);

                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof PartnerSwipeViewHolder) { //伙伴刷卡
            // Binds the same fields as the merchant branch, but the trading line shows
            // "expandProfit" instead of "selfProfit".
            long createTime = Long.parseLong(noticeList.get(position).get("createTime"));

            ((PartnerSwipeViewHolder) holder).timeView.setText(CommonUtils.formatDateTime(createTime));
            ((PartnerSwipeViewHolder) holder).monkeyView.setText("+" + noticeList.get(position).get("price"));
            ((PartnerSwipeViewHolder) holder).dateView.setText(CommonUtils.formatDateTime(createTime));
            ((PartnerSwipeViewHolder) holder).tradingView.setText(noticeList.get(position).get("expandProfit") + "元");
            ((PartnerSwipeViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markNoticeRead(noticeList.get(position).get("noticeId"), noticeList.get(position).get("type"));

                    // Partner-swipe notices lead to TeamPromoteActivity.
                    Intent intent = new Intent(context, TeamPromoteActivity.class);

                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof WithdrawalArrivedViewHolder) { //提现到账
            // Withdrawal rows have no trading line, only the amount and the times.
            long createTime = Long.parseLong(noticeList.get(position).get("createTime"));
            ((WithdrawalArrivedViewHolder) holder).timeView.setText(CommonUtils.formatDateTime(createTime));
            ((WithdrawalArrivedViewHolder) holder).monkeyView.setText("+" + noticeList.get(position).get("price"));
            ((WithdrawalArrivedViewHolder) holder).dateView.setText(CommonUtils.formatDateTime(createTime));
            ((WithdrawalArrivedViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markNoticeRead(noticeList.get(position).get("noticeId"), noticeList.get(position).get("type"));

                    // Arrived withdrawals lead to WithdrawalDetailsActivity.
                    Intent intent = new Intent(context, WithdrawalDetailsActivity.class);

                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        // Integer.parseInt throws NumberFormatException if "type" is missing or not numeric. Types
        // 2, 3 and 4 pass through unchanged, so a notice with type "3" gets view type 3 and a
        // PartnerSwipeViewHolder.
        switch (Integer.parseInt(noticeList.get(position).get("type"))) {
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 3;
                break;
            case 4:
                viewType = 4;
                break;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        // These numbers must match getItemViewType: 2 is a merchant swipe, 3 a partner swipe and 4
        // a withdrawal.
        if (viewType == 2) {//商户刷卡
            view = LayoutInflater.from(context).inflate(R.layout.card_ass_rv_item2, parent, false);
            viewHolder = new MerchantSwipeViewHolder(view);
        } else if (viewType == 3) {//伙伴刷卡
            view = LayoutInflater.from(context).inflate(R.layout.card_ass_rv_item3, parent, false);
            viewHolder = new PartnerSwipeViewHolder(view);
        } else if (viewType == 4) {//提现到账
            view = LayoutInflater.from(context).inflate(R.layout.card_ass_rv_item4, parent, false);
            viewHolder = new WithdrawalArrivedViewHolder(view);
        }

        // The holder depends only on viewType; row data is filled in later by onBindViewHolder.
        return viewHolder;
    }

    /**
     * Holder for type 2 rows.
     */
    private static class MerchantSwipeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView monkeyView;
        private TextView dateView;
        private TextView tradingView;
        private AutoLinearLayout itemLayout;

        public MerchantSwipeViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.card_ass_rv_item2_time);
            monkeyView = (TextView) itemView.findViewById(R.id.card_ass_rv_item2_monkey);
            dateView = (TextView) itemView.findViewById(R.id.card_ass_rv_item2_date);
            tradingView = (TextView) itemView.findViewById(R.id.card_ass_rv_item2_trading);
            itemLayout = (AutoLinearLayout) itemView.findViewById(R.id.card_ass_rv_item2_ll);
        }
    }

    /**
     * Holder for type 3 rows; it has the same fields as type 2 but is bound to the
     * card_ass_rv_item3 ids.
     */
    private static class PartnerSwipeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView monkeyView;
        private TextView dateView;
        private TextView tradingView;
        private AutoLinearLayout itemLayout;

        public PartnerSwipeViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.card_ass_rv_item3_time);
            monkeyView = (TextView) itemView.findViewById(R.id.card_ass_rv_item3_monkey);
            dateView = (TextView) itemView.findViewById(R.id.card_ass_rv_item3_date);
            tradingView = (TextView) itemView.findViewById(R.id.card_ass_rv_item3_trading);
            itemLayout = (AutoLinearLayout) itemView.findViewById(R.id.card_ass_rv_item3_ll);
        }
    }

    /**
     * Holder for type 4 rows, without a trading view.
     */
    private static class WithdrawalArrivedViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView monkeyView;
        private TextView dateView;
        private AutoLinearLayout itemLayout;

        public WithdrawalArrivedViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.card_ass_rv_item4_time);
            monkeyView = (TextView) itemView.findViewById(R.id.card_ass_rv_item4_monkey);
            dateView = (TextView) itemView.findViewById(R.id.card_ass_rv_item4_date);
            itemLayout = (AutoLinearLayout) itemView.findViewById(R.id.card_ass_rv_item4_ll);
        }
    }
}
