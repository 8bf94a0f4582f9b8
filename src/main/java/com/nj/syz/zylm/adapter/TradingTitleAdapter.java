/*
 * A ListView-style adapter for a column of title entries, each showing its map's "name", with
 * exactly one index drawn as selected. The caller moves the selection with setSelectedPosition,
 * and getView reads that index on every draw. Views are recycled through convertView, with a
 * holder stored in the view's tag.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.syz.zylm.R;

import java.util.List;
import java.util.Map;

public class TradingTitleAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> titles;
    private int selectedPosition = 0;   //选中的位置

    public TradingTitleAdapter(Context context, List<Map<String, String>> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setSelectedPosition(int position) {
        // This setter does not notify the list, so the caller must trigger a redraw before the new
        // highlight appears. An index outside the list highlights no row.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TitleHolder holder;
        // A fresh view gets a holder stored in its tag; a recycled view gets its holder back from
        // that tag.
        if (convertView == null) {
            holder = new TitleHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_trading_title_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        // Both branches set the background and text colour, because a recycled view may still
        // carry the highlight from another position.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color1984D1));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ECECEC"));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.tv_left_color));
        }
        holder.titleView.setText(titles.get(position).get("name"));
        return convertView;
    }

    class TitleHolder {
        private TextView titleView;
    }
}
