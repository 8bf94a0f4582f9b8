/*
 * Lists system notices from string maps. Each row shows a formatted creation time, a title,
 * HTML-rendered content and an unread or read marker. An image is shown only when "imgUrl" is not
 * the empty string. Tapping a row opens the detail screen and passes the notice's "id".
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.SystemInformDetailActivity;
import com.nj.syz.zylm.utils.CommonUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

public class SystemInformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Map<String, String>> informs;

    public SystemInformAdapter(Context context, List<Map<String, String>> informs) {
        this.context = context;
        this.informs = informs;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return informs == null ? 0 : informs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SystemInformViewHolder) {
            // Only an exact empty string hides the image. A missing key reads as null, which does
            // not equal "", so that row takes the image branch. Both branches set visibility
            // explicitly, so a recycled holder never keeps the previous row's image state.
            // "createTime" must be a decimal number because Long.parseLong throws
            // NumberFormatException on a missing or non-numeric value. "content" goes through
            // Html.fromHtml, so its tags render as formatting rather than as text.
            if ("".equals(informs.get(position).get("imgUrl"))) {
                ((SystemInformViewHolder) holder).imageView.setVisibility(View.GONE);
                ((SystemInformViewHolder) holder).timeView.setText(CommonUtils.formatDateTime(Long.parseLong(informs.get(position).get("createTime"))));
                ((SystemInformViewHolder) holder).titleView.setText(informs.get(position).get("title"));
                ((SystemInformViewHolder) holder).contentView.setText(Html.fromHtml(informs.get(position).get("content")));
                // As in the image branch, anything other than "1" counts as read.
                if ("1".equals(informs.get(position).get("redState"))) {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_unread);
                } else {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_read);
                }
            } else {
                ((SystemInformViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                // Visibility is restored before the load, since this holder may last have been
                // bound to a row whose image was hidden.
                Glide.with(context).load(informs.get(position).get("imgUrl")).into(((SystemInformViewHolder) holder).imageView);
                ((SystemInformViewHolder) holder).timeView.setText(CommonUtils.formatDateTime(Long.parseLong(informs.get(position).get("createTime"))));
                ((SystemInformViewHolder) holder).titleView.setText(informs.get(position).get("title"));
                ((SystemInformViewHolder) holder).contentView.setText(Html.fromHtml(informs.get(position).get("content")));
                // "redState" equal to "1" shows the unread marker.
                if ("1".equals(informs.get(position).get("redState"))) {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_unread);
                } else {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_read);
                }
            }
            ((SystemInformViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                // The listener captures the position from this bind and reads the map at tap time.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SystemInformDetailActivity.class);
                    // Only the notice id is passed to the detail screen.
                    intent.putExtra("SystemDetailContentId", informs.get(position).get("id"));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row with the parent's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_system_inform_item, parent, false);
        return new SystemInformViewHolder(view);
    }

    private static class SystemInformViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;
        private final TextView titleView;
        private final TextView contentView;
        private final ImageView imageView;
        private final ImageView stateView;
        private final AutoRelativeLayout itemLayout;

        /**
         * Each view is looked up once per holder and reused on every bind.
         */
        public SystemInformViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.system_inform_item_time);
            titleView = (TextView) itemView.findViewById(R.id.system_inform_item_title);
            contentView = (TextView) itemView.findViewById(R.id.system_inform_item_content);
            imageView = (ImageView) itemView.findViewById(R.id.system_inform_item_img);
            stateView = (ImageView) itemView.findViewById(R.id.img_item_state);
            itemLayout = (AutoRelativeLayout) itemView.findViewById(R.id.system_inform_item_rl);
        }
    }
}
