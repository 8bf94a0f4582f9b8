/*
 * Shows a paged, filterable list of partners fetched from the server, under a scrolling header of
 * daily, monthly and total partner counts. Pull-to-refresh and load-more both call
 * loadPartnerList, choosing the page and selection index from the shared fields filterType and
 * pageNo. Its response handler reads isLoadMore to decide whether to replace or extend
 * partnerList. The filter menu and the keyboard search action only change filterType and call
 * autoRefresh, so each new query goes through the refresh listener at page 1. The adapter holds
 * the same partnerList instance, so rows change in place and notifyDataSetChanged follows.
 */
package com.nj.syz.zylm.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.PartnerListAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.MerchantNumberBean;
import com.nj.syz.zylm.bean.PartnerLIstBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.ClearEditText;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so the back arrow and the filter label share the one onClick
 * switch.
 */
public class PartnerListActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText, screenText, descText;

    private EmptyRecyclerView recyclerView;
    private ClearEditText searchEditText;
    private PartnerListAdapter adapter;
    private AutoLinearLayout emptyView;
    /**
     * Serves both gestures; request callbacks end them with finishRefresh and finishLoadmore so
     * the spinners stop.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * Rows as string maps keyed id, imgUrl, name, certification, phone, nextAgentCounts,
     * isTransaction and messageState. The adapter is built on this same list, which is only
     * cleared and filled and never reassigned.
     */
    private List<Map<String, String>> partnerList = new ArrayList<>();
    /**
     * The page of the last rows shown; it is set once a page has arrived, and load-more asks for
     * the page after it.
     */
    private int pageNo = 1;

    /**
     * Read when a list response arrives, not when the request is sent, so it reflects the last
     * gesture started.
     */
    private int isLoadMore = 0;//0 下拉  1 上拉加载更多

    /**
     * Value 3 stays set after a search until a menu item picks 0, 1 or 2; in search mode the
     * server gets selection index 0 plus the box text.
     */
    private int filterType = 0;// 0全部  1已认证 2未认证 3 搜索

    /**
     * A new menu is built on every tap of the filter label, and this field holds only the latest
     * one.
     */
    TopRightMenu popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list);
        // initViews must run before initData, because the header request writes into descText
        // found there.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        screenText = (TextView) findViewById(R.id.partner_list_screen);
        searchEditText = (ClearEditText) findViewById(R.id.activity_machine_material_et);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.partner_list_refresh);
        emptyView = (AutoLinearLayout) findViewById(R.id.partner_list_empty_view);
        descText = (TextView) findViewById(R.id.activity_partner_list_des);

        recyclerView = (EmptyRecyclerView) findViewById(R.id.partner_list_rv);
        recyclerView.setEmptyView(emptyView);

        titleText.setText("合伙人列表");
        backImage.setOnClickListener(this);
        screenText.setOnClickListener(this);

        // A TextView runs a marquee only while it is selected, so this keeps the header counts
        // scrolling when the layout ellipsizes it as a marquee.
        descText.setSelected(true);
        // 1.设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 2.设置适配器
        adapter = new PartnerListAdapter(this, partnerList);
        recyclerView.setAdapter(adapter);

        // The first list load comes from this refresh and is handled by the listener set just
        // below, with page 1 and filter 0.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Marks the pending response as a reset, so page 1 replaces the rows instead of
                // being appended.
                isLoadMore = 0;

                // Maps the filter to the server's selection index: 0, 1 and 2 pass through, while
                // search (3) sends index 0 with the box text as the name. Every branch asks for
                // page 1.
                if (filterType == 0) {
                    loadPartnerList("1", "0", "");
                } else if (1 == filterType) {
                    loadPartnerList("1", "1", "");
                } else if (2 == filterType) {
                    loadPartnerList("1", "2", "");
                } else if (3 == filterType) {
                    loadPartnerList("1", "0", searchEditText.getText().toString());
                }
            }
        });

        // Load-more uses the same filter mapping but asks for the next page, so page 1 asks for
        // "2" on the first load-more.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Tells the response handler to append rows instead of clearing them first.
                isLoadMore = 1;

                if (filterType == 0) {
                    // pageNo advances once the page has arrived, so a failed page is asked for again.
                    loadPartnerList("" + (pageNo + 1), "0", "");
                } else if (1 == filterType) {
                    loadPartnerList("" + (pageNo + 1), "1", "");
                } else if (2 == filterType) {
                    loadPartnerList("" + (pageNo + 1), "2", "");
                } else if (3 == filterType) {
                    loadPartnerList("" + (pageNo + 1), "0", searchEditText.getText().toString());
                }
            }
        });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action enters search mode, and the refresh then reads
                // the current box text. Returning false leaves the action unconsumed, so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterType = 3;
                    refreshLayout.autoRefresh();
                }

                return false;
            }
        });
    }

    @Override
    protected void initData() {
        loadMerchantNumber();
    }

    /**
     * Fetches today's, this month's and total partner counts and writes them into the header.
     * Network errors are ignored, and a non-zero code only shows the server message.
     */
    private void loadMerchantNumber() {
        Map<String, String> params = new HashMap<>();
        // The stored session id is the only parameter; it goes in the params map here but in the
        // URL query for the list request.
        params.put("sessionId", SpUtils.getString(PartnerListActivity.this, "sessionId"));

        HttpUtils.sendRequest(PartnerListActivity.this, "wx/getMerchantNumber.do", "getMerchantNumber", params, new VolleyResponseHandler(PartnerListActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                MerchantNumberBean merchantNumBean = gson.fromJson(response, MerchantNumberBean.class);
                MerchantNumberBean.BodyBean body = merchantNumBean.getBody();
                if ("0".equals(merchantNumBean.getCode())) {// 返回码 0-成功
                    if (body != null) {
                        int dayCount = body.getDayCount();
                        int monthCount = body.getMonthConut();
                        int allCount = body.getAllCount();
                        // Example: counts 3, 41 and 520 give "今日新增: 3人  当月新增: 41人  合伙人规模: 520人"
                        // wrapped in four spaces on each side.
                        descText.setText("    今日新增: " + dayCount + "人  当月新增: " + monthCount + "人  合伙人规模: " + allCount + "人    ");
                    }
                } else {
                    ToastUtils.showToast(PartnerListActivity.this, merchantNumBean.getMsg());
                }
            }
        });
    }

    /**
     * 获取合伙人列表
     */
    public void loadPartnerList(final String pageNo, String selectIndex, String name) {
        // Fixed at ten rows per page and sent with every list request.
        int pageSize = 10;

        // All parameters go in the URL query, so the params map is null. Only the search name
        // passes through Uri.encode, so spaces, '&' or Chinese characters in a search term do not
        // break the query string. The parameter pageNo shadows the field and stays a string until
        // a good response arrives.
        HttpUtils.sendRequest(PartnerListActivity.this, "wx/findMerchantList.do?sessionId=" + SpUtils.getString(PartnerListActivity.this, "sessionId") + "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&selectIndex=" + selectIndex + "&name=" + Uri.encode(name), "findMerchantList", null, new VolleyResponseHandler(PartnerListActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A network failure stops both spinners as failed; rows, the pageNo field and the
                // adapter stay as they were.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                PartnerLIstBean partnerLIstBean = gson.fromJson(response, PartnerLIstBean.class);
                PartnerLIstBean.BodyBean body = partnerLIstBean.getBody();
                if ("0".equals(partnerLIstBean.getCode())) {// 返回码 0-成功
                    if (body != null) {

                        // A refresh clears old rows only once a good page has arrived, so a failed
                        // refresh leaves the previous list on screen.
                        if (isLoadMore == 0 && partnerList.size() > 0) {
                            partnerList.clear();
                        }
                        // The field follows the page just received. After a refresh it is 1, and a
                        // load-more that asked for "3" sets it to 3, so the next load-more asks
                        // for "4".
                        PartnerListActivity.this.pageNo = Integer.parseInt(pageNo);
                        List<PartnerLIstBean.BodyBean.ListBean> list = body.getList();
                        if (list != null) {
                            // Each row is flattened into a map of strings, with int fields stored
                            // as decimal text; for example, id 57 becomes "57".
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                int id = list.get(i).getId();
                                String imgUrl = list.get(i).getImgUrl();
                                String name = list.get(i).getName();
                                String certification = list.get(i).getCertification();
                                String phone = list.get(i).getPhone();
                                int nextAgentCounts = list.get(i).getNextAgentCounts();
                                int isTransaction = list.get(i).getIsTransaction();
                                int messageState = list.get(i).getMessageState();
                                map.put("id", id + "");
                                map.put("imgUrl", imgUrl);
                                map.put("name", name);
                                map.put("certification", certification);
                                map.put("phone", phone);
                                map.put("nextAgentCounts", nextAgentCounts + "");
                                map.put("isTransaction", isTransaction + "");
                                map.put("messageState", messageState + "");
                                partnerList.add(map);
                            }
                            // Runs after a refresh as well as a load-more, and both branches end
                            // the load-more spinner the same way.
                            refreshLayout.finishLoadmore();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                } else {
                    // A non-zero code stops both spinners as failed and shows the server message,
                    // while the current rows are kept.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadmore(false);
                    ToastUtils.showToast(PartnerListActivity.this, partnerLIstBean.getMsg());
                }

                // Runs on every success callback, whatever the code, and then the refresh spinner
                // is closed.
                adapter.notifyDataSetChanged();

                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Builds a fresh drop-down under the filter label. Its positions 0, 1 and 2 equal the
     * filterType values they set, so picking one leaves search mode and reloads from page 1.
     */
    public void showFilterMenu() {
        popupMenu = new TopRightMenu(this);
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem("全　部"));
        list.add(new MenuItem("已认证"));
        list.add(new MenuItem("未认证"));
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(180)
                .showIcon(false)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(list)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        switch (position) {
                            case 0://全部
                                filterType = 0;
                                refreshLayout.autoRefresh();
                                break;
                            case 1://已认证
                                filterType = 1;
                                refreshLayout.autoRefresh();
                                break;
                            case 2://未认证
                                filterType = 2;
                                refreshLayout.autoRefresh();
                                break;
                            default:
                                break;
                        }

                    }
                }).showAsDropDown(screenText, -60, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;

            case R.id.partner_list_screen:
                showFilterMenu();
                break;
            default:
                break;
        }
    }
}
