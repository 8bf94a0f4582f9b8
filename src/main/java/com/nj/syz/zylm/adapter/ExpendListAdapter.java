/*
 * Binds a list of string maps to RecyclerView rows, one row per map, all built from the same item
 * layout. Each row shows the map's "dateTimeDay" and "expendDes" values, plus its "selfProfit"
 * value prefixed with a plus sign and suffixed with the yuan character.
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

public class ExpendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Map<String, String>> expends = new ArrayList<>();

    public ExpendListAdapter(Context context, List<Map<String, String>> expends) {
        this.context = context;
        this.expends = expends;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows. The constructor replaces the field's initial empty list
        // with its argument, so that argument may be null.
        return expends == null ? 0 : expends.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ExpendViewHolder, so this check always passes. A
        // missing map key reads as null, so a row without "selfProfit" shows "+null元".
        if (holder instanceof ExpendViewHolder) {
            ((ExpendViewHolder) holder).dayView.setText(expends.get(position).get("dateTimeDay"));
            ((ExpendViewHolder) holder).desView.setText(expends.get(position).get("expendDes"));
            ((ExpendViewHolder) holder).profitView.setText("+" + expends.get(position).get("selfProfit") + "元");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_build_promote_item, parent, false);
        return new ExpendViewHolder(view);
    }

    private static class ExpendViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayView;
        private final TextView desView;
        private final TextView profitView;

        public ExpendViewHolder(View itemView) {
            super(itemView);
            // The three lookups run once per holder, so binding a recycled row does not search the
            // view tree again.
            dayView = (TextView) itemView.findViewById(R.id.expend_list_content_time);
            desView = (TextView) itemView.findViewById(R.id.expend_list_content_des);
            profitView = (TextView) itemView.findViewById(R.id.expend_list_content_monkey);
        }
    }
}
