/*
 * Shows a fixed list of five course cards in the same way as BasicClassFragment, but with
 * MediumClassAdapter and its own images and introductions. initView zips the parallel arrays into
 * maps, binds them to a vertical list, and wraps it in a pull-to-refresh layout that only ends its
 * animation.
 */
package com.nj.syz.zylm.b.category;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.MediumClassAdapter;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中级课程
 */
public class MediumClassFragment extends BaseLazyFragment {

    private EmptyRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MediumClassAdapter adapter;
    /**
     * The image, name and introduction arrays are read by the same index, so each needs at least
     * five entries for the loop in initView.
     */
    private int [] images = new int[]{R.drawable.meduim_class_img1,R.drawable.meduim_class_img2,
            R.drawable.meduim_class_img3,R.drawable.meduim_class_img4,R.drawable.meduim_class_img5};
    private String [] names = new String[]{"","","","",""};
    private String [] introductions = new String[]{"为何加入支付行业?", "如何高效培养团队?",
            "如何提升销售业绩?", "如何维护新老用户?", "如何高效推广机具?"};
    private List<Map<String,String>> items = new ArrayList<>();
    
    @Override
    protected int getLayoutId() {
        // Reuses the basic-course layout, so the view ids looked up in initView must exist in it.
        return R.layout.fragment_basic_class;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView(View view) {
        // The maps use the keys "name" and "introduce" for the adapter, and must exist before the
        // adapter is constructed.
        for(int i=0; i<5; i++){
            Map<String, String> item = new HashMap<>();
            item.put("name", names[i]);
            item.put("introduce", introductions[i]);
            items.add(item);
        }
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.card_class_rv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.card_class_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MediumClassAdapter(getActivity(), images, items);
        recyclerView.setAdapter(adapter);
        // With load-more off, a pull only ends the refresh after 2000 ms and reloads nothing.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MediumClassFragment.this.refreshLayout.finishRefresh(2000);
            }
        });
    }
}
