package com.nj.syz.zylm.b.category;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.BasicClassAdapter;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.c.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初级课程
 */
public class BasicClassFragment extends BaseLazyFragment{

    private EmptyRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BasicClassAdapter adapter;
    private int [] images = new int[]{R.drawable.basic_class_img1,R.drawable.basic_class_img2,
    R.drawable.basic_class_img3,R.drawable.basic_class_img4,R.drawable.basic_class_img5};
    private String [] names = new String[]{"","","","",""};
    private String [] introductions = new String[]{"","",
    "","",""};
    private List<Map<String,String>> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basic_class;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initView(View view) {
        for(int i=0; i<5; i++){
            Map<String, String> item = new HashMap<>();
            item.put("name", names[i]);
            item.put("introduce", introductions[i]);
            items.add(item);
        }
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.card_class_rv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.card_class_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(n()));
        adapter = new BasicClassAdapter(n(), images, items);
        recyclerView.setAdapter(adapter);
        refreshLayout.a(false);
        refreshLayout.a(new d() {
            @Override
            public void a_(i refreshLayout) {
                BasicClassFragment.this.refreshLayout.b(2000);
            }
        });
    }
}
