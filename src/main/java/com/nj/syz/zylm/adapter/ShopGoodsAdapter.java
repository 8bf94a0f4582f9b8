/*
 * Lists a shop's goods with a cover image, name and price, one row per map in data. Tapping a row
 * opens GoodsDetailActivity and passes the row's fields to it as intent extras.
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

import com.bumptech.glide.Glide;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.GoodsDetailActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.Map;

public class ShopGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> data;

    public ShopGoodsAdapter(Context context,List<Map<String,String>> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    /**
     * position is final so the click listener can use it, and it keeps the value it had when the
     * row was bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShopGoodsHolder){
            // Glide loads the image from the row's "coverImgUrl" in the background and ties the
            // request to this context's lifecycle.
            Glide.with(context).load(data.get(position).get("coverImgUrl")).into(((ShopGoodsHolder) holder).image);
            ((ShopGoodsHolder) holder).name.setText(data.get(position).get("name"));
            ((ShopGoodsHolder) holder).price.setText("¥ "+data.get(position).get("unitPrice"));
            ((ShopGoodsHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // The row map's fields are copied under new keys: name, model, unitPrice,
                    // goodsId and explains go to the produce_ keys. The row's own "id" is passed
                    // separately under productshopId.
                    Intent intent = new Intent(context,GoodsDetailActivity.class);
                    intent.putExtra("produce_name",data.get(position).get("name"));
                    intent.putExtra("produce_model",data.get(position).get("model"));
                    intent.putExtra("produce_price",data.get(position).get("unitPrice"));
                    intent.putExtra("produce_id",data.get(position).get("goodsId"));
                    intent.putExtra("produce_des",data.get(position).get("explains"));
                    intent.putExtra("productshopId",data.get(position).get("id"));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every goods row, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_my_machine_recycle_item, parent, false);
        return new ShopGoodsHolder(view);
    }

    /**
     * Caches the row container, image, name and price views once per holder.
     */
    private static class ShopGoodsHolder extends RecyclerView.ViewHolder{
        private final ImageView image;
        private final TextView name;
        private final AutoLinearLayout container;
        private final TextView price;

        public ShopGoodsHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rv_item);
            image = itemView.findViewById(R.id.img_shop);
            name = itemView.findViewById(R.id.tv_shop_name);
            price = itemView.findViewById(R.id.tv_shop_price);
        }
    }
}
