/*
 * Shows a shipment's tracking history as a list whose first row is a header with the order,
 * carrier and waybill numbers, followed by one row per track event. getItemViewType marks
 * positions below headerCount as type 0. onCreateViewHolder inflates the layout for each type.
 * onBindViewHolder fills the holder, shifting positions back by headerCount to index the event
 * list. Each event is a map read by the keys "context" and "time".
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.vipulasri.timelineview.TimelineView;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.utils.TextLinkUtils;

import java.util.List;
import java.util.Map;

public class LogisticsTrackAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String,String>> trackList;
    /**
     * Number of header rows placed before the events; isHeader, getItemCount and the index shift
     * in onBindViewHolder all depend on it.
     */
    private int headerCount = 1;
    /**
     * Read by index: 0 is the order number, 1 the carrier and 2 the waybill number.
     */
    private List<String> headerInfo;

    public LogisticsTrackAdapter(Context context, List<String> headerInfo, List<Map<String, String>> trackList) {
        this.context = context;
        this.headerInfo = headerInfo;
        this.trackList = trackList;
    }

    private boolean isHeader(int position) {
        return headerCount != 0 && position < headerCount;
    }

    @Override
    public int getItemCount() {
        // With no event list only the header is counted, so a null list still shows the header
        // row. For example, 4 events give 1 + 4 = 5 rows.
        return trackList == null ? headerCount : headerCount + trackList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderHolder) {
            // An empty header list leaves the header texts as inflated. A non-empty one must hold
            // at least three entries, since indexes 0 to 2 are read.
            if (headerInfo.size() > 0) {
                ((HeaderHolder) holder).orderNo.setText("订单编号: " + headerInfo.get(0));
                ((HeaderHolder) holder).company.setText("承运公司: " + headerInfo.get(1));
                ((HeaderHolder) holder).waybill.setText("运单编号: " + headerInfo.get(2));
            }
        } else if (holder instanceof TrackHolder) {
            // Turns the adapter position into an event index, so position 1 becomes event 0 behind
            // the single header. The description is passed through TextLinkUtils and given
            // LinkMovementMethod so that links in it react to taps.
            int trackIndex = position - headerCount;
            ((TrackHolder) holder).description.setText(TextLinkUtils.getLinkText(context,trackList.get(trackIndex).get("context")));
            ((TrackHolder) holder).description.setMovementMethod(LinkMovementMethod.getInstance());
            ((TrackHolder) holder).time.setText(trackList.get(trackIndex).get("time"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 an event; onCreateViewHolder switches on these same two
        // values.
        return isHeader(position) ? 0 : 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_track_recycle_head_item, parent, false);
            holder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.order_track_recycle_item, parent, false);
            holder = new TrackHolder(view);
        }
        return holder;
    }

    /**
     * Looks up the three header text views once, when the holder is created, so binding only sets
     * their text.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView orderNo;
        private TextView company;
        private TextView waybill;

        public HeaderHolder(View itemView) {
            super(itemView);
            orderNo = itemView.findViewById(R.id.logistics_doalog_order_no);
            company = itemView.findViewById(R.id.logistics_doalog_order_company);
            waybill = itemView.findViewById(R.id.logistics_doalog_order_waybill);
        }
    }

    /**
     * Holds the views of one track event row, found once per holder.
     */
    private static class TrackHolder extends RecyclerView.ViewHolder {
        private final TimelineView timeline;
        private final TextView description;
        private final TextView time;

        public TrackHolder(View itemView) {
            super(itemView);
            timeline = itemView.findViewById(R.id.time_line);
            description = itemView.findViewById(R.id.order_track_des);
            time = itemView.findViewById(R.id.order_track_time);
        }
    }

}
