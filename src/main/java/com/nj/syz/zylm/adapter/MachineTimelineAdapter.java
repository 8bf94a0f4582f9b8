/*
 * Lists a device's ownership history as a timeline, one row per map in the data list. The first
 * row names the current holder from "aidName" in blue with a blue marker. Every later row shows a
 * hand-over from "aidName" to "toAidName" in black with a gray marker.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.vipulasri.timelineview.TimelineView;
import com.nj.syz.zylm.R;

import java.util.List;
import java.util.Map;

public class MachineTimelineAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> data;

    public MachineTimelineAdapter(Context context,List<Map<String,String>> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty timeline instead of throwing.
        return data==null?0:data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimelineHolder){
            // Both branches set the text, color and marker, so a recycled holder never keeps the
            // first row's blue styling.
            if(position==0) {
                ((TimelineHolder) holder).title.setText("机具在 " + data.get(position).get("aidName") + " 名下");
                ((TimelineHolder) holder).title.setTextColor(context.getResources().getColor(R.color.color1984D1));
                ((TimelineHolder) holder).timeline.setMarker(context.getResources().getDrawable(R.drawable.time_line_shape_blue));
            }else {
                ((TimelineHolder) holder).title.setTextColor(context.getResources().getColor(R.color.black));
                ((TimelineHolder) holder).timeline.setMarker(context.getResources().getDrawable(R.drawable.time_line_shape_gray));
                ((TimelineHolder) holder).title.setText(data.get(position).get("aidName") + " 划分给 " + data.get(position).get("toAidName"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.machine_condition_recycle_item,parent,false);
        return new TimelineHolder(view);
    }

    /**
     * Caches the title and marker views of a row so binding does not search the layout again.
     */
    private static class TimelineHolder extends RecyclerView.ViewHolder{
        private final AppCompatTextView title;
        private final TimelineView timeline;

        public TimelineHolder(View itemView) {
            super(itemView);
            this.timeline = itemView.findViewById(R.id.machine_time_line);
            this.title = itemView.findViewById(R.id.machine_timeline_title);
        }
    }
}
