/*
 * Lists expansion earnings records, showing each map's day, description and profit with a "+" sign
 * and a yuan suffix in one row layout. It only displays data, and rows have no click handling.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.zylm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor always replaces this initial list, so passing null leaves the field null,
     * which getItemCount treats as an empty list.
     */
    private List<Map<String, String>> expandList = new ArrayList<>();

    public ExpandRecordAdapter(Context context, List<Map<String, String>> expandList) {
        this.context = context;
        this.expandList = expandList;
    }

    @Override
    public int getItemCount() {
        return expandList == null ? 0 : expandList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Values are shown as given; the profit is concatenated rather than parsed, so a map
        // without "selfProfit" shows "+null元".
        if (holder instanceof ExpandRecordViewHolder) {
            ((ExpandRecordViewHolder) holder).timeView.setText(expandList.get(position).get("dateTimeDay"));
            ((ExpandRecordViewHolder) holder).descView.setText(expandList.get(position).get("expendDes"));
            ((ExpandRecordViewHolder) holder).monkeyView.setText("+" + expandList.get(position).get("selfProfit") + "元");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One row layout serves every position, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_expand_recycleview_item2, parent, false);
        return new ExpandRecordViewHolder(view);
    }

    private static class ExpandRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView descView;
        private TextView monkeyView;

        public ExpandRecordViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.expend_list_content_time);
            descView = (TextView) itemView.findViewById(R.id.expend_list_content_des);
            monkeyView = (TextView) itemView.findViewById(R.id.expend_list_content_monkey);
        }
    }
}
