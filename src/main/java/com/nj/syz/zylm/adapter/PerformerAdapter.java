/*
 * Shows a flat list of Performer items as two kinds of rows, title rows and content rows, chosen
 * per item by getItemType. The type returned for a position comes back as viewType when a holder
 * is created, so each item's type decides which layout and holder it gets. Each holder fills its
 * own views from the matching Performer getters.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.bean.Performer;

import java.util.ArrayList;
import java.util.List;

public class PerformerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Performer> performers = new ArrayList<>();

    public PerformerAdapter(Context context, List<Performer> performers) {
        this.context = context;
        this.performers = performers;
    }

    @Override
    public int getItemCount() {
        return performers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the type check, and each holder's bind reads only the getters
        // it displays.
        Performer performer = performers.get(position);
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(performer);
        }
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(performer);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return performers.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 10 maps to the content layout; any other value, such as 0 or 11, produces a
        // title row.
        if (viewType == 10) {
            return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_content, parent, false));
        } else {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_title, parent, false));
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView monkeyView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.text_left);
            monkeyView = (TextView) itemView.findViewById(R.id.text_right);
            // The root view is tagged true for title rows, and ContentViewHolder tags it false, so
            // code that holds only the view can tell the two kinds apart.
            itemView.setTag(true);
        }

        public void bind(Performer performer) {
            timeView.setText(performer.getTitleTime());
            monkeyView.setText(performer.getTitleMonkey());
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView modelView;
        TextView snView;
        TextView monkeyView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            modelView = (TextView) itemView.findViewById(R.id.contnet_model);
            snView = (TextView) itemView.findViewById(R.id.contnet_sn);
            monkeyView = (TextView) itemView.findViewById(R.id.contnet_monkey);
            itemView.setTag(false);
        }

        /**
         * The content fields are set directly from the getters, with no formatting added.
         */
        public void bind(Performer performer) {
            modelView.setText(performer.getContentModel());
            snView.setText(performer.getContentSn());
            monkeyView.setText(performer.getContentMonkey());
        }
    }
}
