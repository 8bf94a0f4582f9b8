/*
 * Lists withdrawal records in a RecyclerView, one row per string map, showing each record's
 * creation time, description and amount. Rows are inflated from one layout, and their views are
 * cached in a holder.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.zylm.R;

import java.util.List;
import java.util.Map;

public class WithdrawalDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Map<String, String>> items;

    public WithdrawalDetailAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked here, so the adapter must be given a non-null list.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The amount is shown with a leading minus and a yuan suffix. For example, a wdsAmount of
        // "50.00" displays as "-50.00元", and a missing key concatenates as "-null元".
        if (holder instanceof WithdrawalDetailViewHolder) {
            ((WithdrawalDetailViewHolder) holder).timeView.setText(items.get(position).get("createTimeString"));
            ((WithdrawalDetailViewHolder) holder).desView.setText(items.get(position).get("withdrawalDes"));
            ((WithdrawalDetailViewHolder) holder).numView
                    .setText("-" + items.get(position).get("wdsAmount") + "元");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.withdrawal_detail_rv_item, parent, false);
        return new WithdrawalDetailViewHolder(view);
    }

    /**
     * Finds the time, description and amount views once per inflated row for reuse in binding.
     */
    private static class WithdrawalDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;
        private final TextView desView;
        private final TextView numView;

        public WithdrawalDetailViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_time);
            desView = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_des);
            numView = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_num);
        }
    }
}
