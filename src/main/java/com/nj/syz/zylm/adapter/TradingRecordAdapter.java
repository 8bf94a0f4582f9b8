/*
 * Feeds a ListView-style widget with monthly trading totals, one row per map showing
 * "transaction_time" and "all_sum" with a yuan suffix. getView inflates a row only when no
 * recycled view is offered. It keeps the row's text views in a holder stored as the view's tag, so
 * reused rows skip the lookups.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.syz.zylm.R;

import java.util.List;
import java.util.Map;

public class TradingRecordAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> recordList;

    public TradingRecordAdapter(Context context, List<Map<String, String>> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    @Override
    public int getCount() {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradingRecordViewHolder holder;

        // A null convertView means no row is free for reuse; the new holder is stored as the
        // view's tag for later calls.
        if (convertView == null) {
            holder = new TradingRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_trading_content_list_item, null);
            holder.monthView = (TextView) convertView.findViewById(R.id.content_month);
            holder.sumView = (TextView) convertView.findViewById(R.id.content_all_monkey);
            convertView.setTag(holder);
        } else {
            // A recycled row comes with the holder that was stored on it when it was built.
            holder = (TradingRecordViewHolder) convertView.getTag();
        }

        holder.monthView.setText(recordList.get(position).get("transaction_time"));
        holder.sumView.setText(recordList.get(position).get("all_sum") + "元");

        return convertView;
    }

    class TradingRecordViewHolder {
        private TextView monthView;
        private TextView sumView;
    }
}
