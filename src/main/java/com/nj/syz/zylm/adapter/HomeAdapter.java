/*
 * Builds the home screen list: one header row of summary figures followed by one image row per
 * banner. headerCount offsets positions, so getItemViewType gives 0 for the header and 1 for
 * banners. onCreateViewHolder picks the layout from that view type, and onBindViewHolder subtracts
 * the offset to find the banner map. Tapping a banner opens its jump address in ActiveActivity
 * with the stored session id appended.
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
import com.nj.syz.zylm.activity.ActiveActivity;
import com.nj.syz.zylm.utils.SpUtils;

import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Header figures in a fixed order: money, then added count, then merchant count.
     */
    private List<String> titleList;
    private List<Map<String, String>> bannerList;

    /**
     * Number of rows before the first banner; with 1, position 0 is the header and position 3
     * shows bannerList index 2.
     */
    private int headerCount = 1;

    public HomeAdapter(Context context, List<String> titleList, List<Map<String, String>> bannerList) {
        this.context = context;
        this.titleList = titleList;
        this.bannerList = bannerList;
    }

    private boolean isHeaderPosition(int pos) {
        // True only for positions below headerCount; a headerCount of 0 makes every row a banner.
        return headerCount != 0 && pos < headerCount;
    }

    @Override
    public int getItemCount() {
        // bannerList must not be null here; the header row is counted even when there are no
        // banners.
        return bannerList.size() + headerCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeStatsViewHolder) {
            // Once non-empty, titleList must hold at least three entries, read by index 0 to 2; an
            // empty list leaves the header's texts unchanged.
            if (titleList.size() > 0) {
                ((HomeStatsViewHolder) holder).moneyView.setText(titleList.get(0));
                ((HomeStatsViewHolder) holder).addNumView.setText(titleList.get(1));
                ((HomeStatsViewHolder) holder).merchantNumView.setText(titleList.get(2));
            }
        } else if (holder instanceof HomeBannerViewHolder) {
            // Final so that the click listener can use it; for example, position 1 maps to banner
            // 0.
            final int bannerIndex = position - headerCount;

            Glide.with(context).load(bannerList.get(bannerIndex).get("imgUrl")).into(((HomeBannerViewHolder) holder).bannerView);
            ((HomeBannerViewHolder) holder).bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActiveActivity.class);

                    intent.putExtra("fromPageToActive", "homeBanner");
                    // The session id string from SpUtils is concatenated straight onto "jumpUrl",
                    // with no separator added.
                    intent.putExtra("ActiveUrl", bannerList.get(bannerIndex).get("jumpUrl") + SpUtils.getString(context, "sessionId"));

                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_home_recycleview_item1, parent, false);
            viewHolder = new HomeStatsViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_home_recycleview_item2, parent, false);
            viewHolder = new HomeBannerViewHolder(view);
        }

        return viewHolder;
    }

    public static class HomeStatsViewHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView addNumView;
        private TextView merchantNumView;

        public HomeStatsViewHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.home_item_tv_money);
            addNumView = (TextView) itemView.findViewById(R.id.home_item_add_num);
            merchantNumView = (TextView) itemView.findViewById(R.id.home_item_merchant_num);
        }
    }

    public static class HomeBannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerView;

        public HomeBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (ImageView) itemView.findViewById(R.id.home_img);
        }
    }
}
