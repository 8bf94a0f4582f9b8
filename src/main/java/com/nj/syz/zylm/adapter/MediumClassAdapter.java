/*
 * Binds each course entry to a card with an image, a name and an introduction. The image comes
 * from the int array and the texts from the map at the same position. Tapping a card opens
 * ActiveActivity with a page address built from the row position.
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

/**
 * 微课堂列表适配器
 */
public class MediumClassAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Image resource ids indexed in step with data, so the array needs at least as many entries as
     * data has rows.
     */
    private int[] images;
    private List<Map<String, String>> data;

    public MediumClassAdapter(Context context,int[] images, List<Map<String, String>> data) {
        this.context = context;
        this.images = images;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener is reset on every bind, so a recycled card opens the page for the row
        // it now shows, not the one it showed before.
        if (holder instanceof BasicClassHolder) {
            ((BasicClassHolder) holder).image.setImageResource(images[position]);
            ((BasicClassHolder) holder).name.setText(data.get(position).get("name"));
            ((BasicClassHolder) holder).introduce.setText(data.get(position).get("introduce"));
            ((BasicClassHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActiveActivity.class);
                    intent.putExtra("fromPageToActive", "mediumclass");
                    // The page id is the row position plus 4. For example, row 0 requests id 4 and
                    // row 2 requests id 6.
                    intent.putExtra("ActiveUrl", "http://class.example/index.php?s=/Home/Index/ketang/id/" + (position+4));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every card, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_basic_class_item,parent,false);
        return new BasicClassHolder(view);
    }



    /**
     * Caches the card's container, image and two text views once per holder.
     */
    public static class BasicClassHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final AutoRelativeLayout container;
        private final TextView introduce;

        public BasicClassHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.basic_class_item);
            image = itemView.findViewById(R.id.basic_class_img);
            name = itemView.findViewById(R.id.basic_class_tv);
            introduce = itemView.findViewById(R.id.basic_class_tv_des);
        }
    }
}
