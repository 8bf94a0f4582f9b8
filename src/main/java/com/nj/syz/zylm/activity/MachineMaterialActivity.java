/*
 * Lists goods in a two-column grid with pull-to-refresh and three filters: all goods, a name
 * search and the material tab. A filter change only sets currentFilter and starts a refresh. The
 * refresh listener reads currentFilter and calls loadGoods with the matching name and type, so
 * every load takes the same path. loadGoods calls the goods list endpoint with the stored session
 * id, rewrites the shared materialList in place and tells the adapter to redraw. A header link
 * opens the order center.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.ShopGoodsAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GoodsMsgBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：机具物料
 */
public class MachineMaterialActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * replaced; each map holds one item's goods fields as strings.
     */
    private List<Map<String,String>> materialList=new ArrayList<>();
    private TextView titleText;
    private TextView orderCenterText;
    private ImageView backImage;
    private EmptyRecyclerView recyclerView;
    private ShopGoodsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private AutoLinearLayout emptyView;
    private TextView allTab,materialTab;
    private EditText searchEdit;
    /**
     * Chooses the load in onRefresh: 0 sends an empty name with type 0, 1 sends the search text
     * with type 1, and 2 sends an empty name with type 2. Any other value loads nothing.
     */
    private int currentFilter=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_material);
        initViews();
    }

    @Override
    protected void initViews() {
        titleText=(TextView)findViewById(R.id.common_tv1);
        orderCenterText =(TextView)findViewById(R.id.common_tv2);
        backImage=(ImageView)findViewById(R.id.common_img);
        allTab =(TextView)findViewById(R.id.machine_material_all);
        materialTab=(TextView)findViewById(R.id.machine_material);
        searchEdit =(EditText)findViewById(R.id.machine_material_et);

        refreshLayout=(SmartRefreshLayout)findViewById(R.id.machine_material_refresh);
        emptyView=(AutoLinearLayout)findViewById(R.id.machine_material_empty_view);
        recyclerView=(EmptyRecyclerView)findViewById(R.id.activity_machine_material_rv);
        // The empty layout is passed to the list through setEmptyView.
        recyclerView.setEmptyView(emptyView);

        titleText.setText("机具物料");
        orderCenterText.setText("订单中心");

        backImage.setOnClickListener(this);
        orderCenterText.setOnClickListener(this);
        allTab.setOnClickListener(this);
        materialTab.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        adapter =new ShopGoodsAdapter(this,materialList);
        recyclerView.setAdapter(adapter);

        // Starts the first load when the screen opens. Load-more is turned off, so the list only
        // changes on refresh.
        refreshLayout.autoRefresh();//触发刷新，加载列表
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (currentFilter==0) {
                    loadGoods("", "0");
                }else if (1==currentFilter){
                    // The search text is read when the refresh runs, so while the filter stays 1
                    // each later refresh uses whatever is in the box at that moment.
                    loadGoods(searchEdit.getText().toString().trim(),"1");
                }else if (2==currentFilter){
                    loadGoods("","2");
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action switches to the search filter; returning false
                // leaves the action unconsumed.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    currentFilter=1;
                    refreshLayout.autoRefresh();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.common_tv2:
                startActivity(new Intent(this,OrderCenterActivity.class));
                break;
            case R.id.machine_material_all:
                currentFilter=0;
                refreshLayout.autoRefresh();
                break;
            case R.id.machine_material:
                currentFilter=2;
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * 按名称和类型加载机具物料列表
     */
    private void loadGoods(String name, String type) {
        // The query string is built by hand. The name goes through Uri.encode, so "a b" becomes
        // "a%20b" and non-ASCII text is percent-encoded. The session id and type are appended
        // unchanged.
        HttpUtils.sendRequest(this,"wx/goods_list.do?sessionId=" + SpUtils.getString(this, "sessionId")
                 + "&name=" + Uri.encode(name) + "&type=" + type, "goods_list", null, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // On a network error the refresh ends as failed and the old items stay on screen.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                GoodsMsgBean goodsMsgBean = new Gson().fromJson(response, GoodsMsgBean.class);
                if ("0".equals(goodsMsgBean.getCode())) {
                    List<GoodsMsgBean.BodyBean.ListBean> list = goodsMsgBean.getBody().getList();
                    if (list != null) {
                        // Old items are dropped only when the reply carries a list; a null list
                        // leaves the previous items showing.
                        if (materialList.size() > 0) {
                            materialList.clear();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            Map<String,String> map=new HashMap<>();
                            String coverImgUrl = list.get(i).getCoverImgUrl();
                            String name = list.get(i).getName();
                            double unitPrice = list.get(i).getUnitPrice();
                            String model = list.get(i).getModel();
                            String goodsId = list.get(i).getGoodsId();
                            String id = list.get(i).getId();
                            String explains = list.get(i).getExplains();

                            map.put("coverImgUrl",coverImgUrl);
                            map.put("name",name);
                            // The price becomes text by string concatenation: 12.5 gives "12.5"
                            // and 100 gives "100.0".
                            map.put("unitPrice",unitPrice+"");
                            map.put("model",model);
                            map.put("goodsId",goodsId);
                            map.put("explains",explains);
                            map.put("id",id);
                            materialList.add(map);
                        }
                    }
                } else {
                    refreshLayout.finishRefresh(false);
                    ToastUtils.showToast(MachineMaterialActivity.this, goodsMsgBean.getMsg());
                }
                // Runs for success and for non-zero codes alike, so in both cases the grid redraws
                // and the refresh closes.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }
}
