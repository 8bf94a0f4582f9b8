/*
 * Renders a list of string maps as list rows, each showing the map's "model" and "terminalCode"
 * values and a status label chosen by whether "status" equals "0". getView inflates the row layout
 * only when no recycled view is offered and caches its three TextViews in an AllotDetailHolder
 * stored as the view's tag, so later calls only rebind text.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.syz.zylm.R;

import java.util.List;
import java.util.Map;

public class AllotDetailAdapter extends BaseAdapter {

    private List<Map<String, String>> items;
    private Context context;

    public AllotDetailAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllotDetailHolder viewHolder;
        // Only a fresh row pays for inflation and findViewById; the tag set below lets the else
        // branch reuse the cached views.
        if (convertView == null) {
            viewHolder = new AllotDetailHolder();
            convertView = View.inflate(context, R.layout.allot_detail_lv_item, null);
            viewHolder.modelView = (TextView) convertView.findViewById(R.id.allot_detail_item_model);
            viewHolder.numView = (TextView) convertView.findViewById(R.id.allot_detail_item_num);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.allot_detail_item_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AllotDetailHolder) convertView.getTag();
        }
        viewHolder.modelView.setText(items.get(position).get("model"));
        viewHolder.numView.setText(items.get(position).get("terminalCode"));
        // Only the exact string "0" selects the first label; any other value, including a missing
        // key (null), falls to the second.
        if ("0".equals(items.get(position).get("status"))) {
            viewHolder.stateView.setText("未激活");
        } else {
            viewHolder.stateView.setText("已激活");
        }
        return convertView;
    }

    static class AllotDetailHolder {
        TextView modelView;
        TextView numView;
        TextView stateView;
    }
}
