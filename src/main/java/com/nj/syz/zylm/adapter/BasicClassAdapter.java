/*
 * Lists basic course entries, each with an icon, a name and an introduction, and opens the
 * matching course page in ActiveActivity when tapped. Icons come from a separate array indexed by
 * position, so iconResIds needs at least as many entries as itemList. The page address is built
 * from the row position, not from any value in the map.
 */
package com.nj.syz.zylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.ActiveActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

public class BasicClassAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Parallel to itemList: entry i is the icon drawn for row i.
     */
    private int[] iconResIds;
    private List<Map<String, String>> itemList;

    public BasicClassAdapter(Context context, int[] iconResIds, List<Map<String, String>> itemList) {
        this.context = context;
        this.iconResIds = iconResIds;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BasicClassViewHolder) {
            ((BasicClassViewHolder) holder).iconView.setImageResource(iconResIds[position]);
            ((BasicClassViewHolder) holder).titleView.setText(itemList.get(position).get("name"));
            ((BasicClassViewHolder) holder).introduceView.setText(itemList.get(position).get("introduce"));
            ((BasicClassViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActiveActivity.class);
                    // Tells ActiveActivity which screen opened it.
                    intent.putExtra("fromPageToActive", "basicclass");

                    // Rows 3 and 4 map to course ids 9 and 10; every other row uses position + 1,
                    // so row 0 opens id 1 and row 2 opens id 3.
                    if (position == 3) {
                        intent.putExtra("ActiveUrl", "http://courses.example/index.php?s=/Home/Index/ketang/id/9");
                    } else if (position == 4) {
                        intent.putExtra("ActiveUrl", "http://courses.example/index.php?s=/Home/Index/ketang/id/10");
                    } else {
                        // Rows past 4 continue the position + 1 rule, so row 5 opens id 6.
                        intent.putExtra("ActiveUrl", "http://courses.example/index.php?s=/Home/Index/ketang/id/" + (position + 1));
                    }

                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_basic_class_item, parent, false);
        return new BasicClassViewHolder(view);
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    public static class BasicClassViewHolder extends RecyclerView.ViewHolder {
        private AutoRelativeLayout itemLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView introduceView;

        public BasicClassViewHolder(View itemView) {
            super(itemView);
            itemLayout = (AutoRelativeLayout) itemView.findViewById(R.id.basic_class_item);
            iconView = (ImageView) itemView.findViewById(R.id.basic_class_img);
            titleView = (TextView) itemView.findViewById(R.id.basic_class_tv);
            introduceView = (TextView) itemView.findViewById(R.id.basic_class_tv_des);
        }
    }
}
