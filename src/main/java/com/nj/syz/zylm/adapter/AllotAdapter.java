/*
 * Shows allotment notices, one card per map in the list, in a RecyclerView with a single row
 * layout. onCreateViewHolder inflates the row and the holder looks up its views once.
 * onBindViewHolder then copies the map's time, sender, receiver, start and end machine numbers and
 * count into those views. Tapping a card's detail area opens AllotDetailActivity with the same
 * fields as string extras, plus the source page read from the hosting activity, so the adapter
 * must be given an AllotInformActivity as its context.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.AllotDetailActivity;
import com.nj.syz.zylm.activity.AllotInformActivity;
import com.nj.syz.zylm.utils.CommonUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.Map;

public class AllotAdapter extends RecyclerView.Adapter {

    /**
     * Each map is one notice keyed by server field names such as "createTime", "startnumber" and
     * "terminalCount"; the adapter only reads these maps.
     */
    private List<Map<String, String>> allotList;
    /**
     * Used to inflate rows and to start the detail screen, and cast to AllotInformActivity when a
     * card is tapped.
     */
    private Context context;

    public AllotAdapter(Context context, List<Map<String, String>> allotList) {
        this.context = context;
        this.allotList = allotList;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return allotList == null ? 0 : allotList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AllotViewHolder) { //分配通知

            // The time arrives as a string of milliseconds; Long.parseLong throws
            // NumberFormatException if it is missing or not a number, which stops the bind.
            long createTime = Long.parseLong(allotList.get(position).get("createTime"));
            ((AllotViewHolder) holder).allotTimeView.setText(CommonUtils.formatDateTime(createTime));
            ((AllotViewHolder) holder).sendAgentView.setText("分配者: " + allotList.get(position).get("sendAgentIdName"));
            ((AllotViewHolder) holder).receiveAgentView.setText("接收者: " + allotList.get(position).get("receiveAgentIdName"));
            ((AllotViewHolder) holder).startNumberView.setText("机器编号 (起) : " + allotList.get(position).get("startnumber"));
            ((AllotViewHolder) holder).endNumberView.setText("机器编号 (止) : " + allotList.get(position).get("endnumber"));
            ((AllotViewHolder) holder).terminalCountView.setText("共计: " + allotList.get(position).get("terminalCount") + "台");
            ((AllotViewHolder) holder).detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps the position it was bound with and reads the map at that
                    // index only when the card is tapped.
                    Intent intent = new Intent(context, AllotDetailActivity.class);
                    // Extras carry the raw map strings, so "AllotTime" is the unformatted
                    // millisecond string rather than the date shown on the card.
                    intent.putExtra("AllotId",    allotList.get(position).get("id"));
                    intent.putExtra("AllotTime",  allotList.get(position).get("createTime"));
                    intent.putExtra("AllotSender",  allotList.get(position).get("sendAgentIdName"));
                    intent.putExtra("AllotReceive",  allotList.get(position).get("receiveAgentIdName"));
                    intent.putExtra("AllotAccount",  allotList.get(position).get("terminalCount"));
                    intent.putExtra("AllotStartCode",  allotList.get(position).get("startnumber"));
                    intent.putExtra("AllotEndCode",  allotList.get(position).get("endnumber"));
                    intent.putExtra("terminalState", allotList.get(position).get("state"));
                    // This cast throws ClassCastException if the adapter was built with any other
                    // kind of context.
                    intent.putExtra("fromPageToEnterAllotDetail", ((AllotInformActivity) context).fromPage);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.allot_inform_rv_item, parent, false);
        return new AllotViewHolder(view);
    }

    /**
     * Keeps the row's views so that each bind does not search the layout again.
     */
    private static class AllotViewHolder extends RecyclerView.ViewHolder {
        private TextView allotTimeView;
        private TextView sendAgentView;
        private TextView receiveAgentView;
        private TextView startNumberView;
        private TextView endNumberView;
        private TextView terminalCountView;
        private AutoLinearLayout detailLayout;

        public AllotViewHolder(View itemView) {
            super(itemView);
            allotTimeView = (TextView) itemView.findViewById(R.id.allot_item_time);
            sendAgentView = (TextView) itemView.findViewById(R.id.allot_item_send);
            receiveAgentView = (TextView) itemView.findViewById(R.id.allot_item_receive);
            startNumberView = (TextView) itemView.findViewById(R.id.allot_item_num_start);
            endNumberView = (TextView) itemView.findViewById(R.id.allot_item_num_end);
            terminalCountView = (TextView) itemView.findViewById(R.id.allot_item_count);
            detailLayout = (AutoLinearLayout) itemView.findViewById(R.id.allot_detail);
        }
    }
}
