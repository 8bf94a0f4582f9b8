/*
 * Builds the home screen: a swipe-refresh list of statistics and activities under a collapsing
 * header, a banner carousel, and a grid of shortcut buttons that open other activities. initView
 * binds the views, routes every click through onClick, and links list scrolling to the header's
 * behavior. loadData then fires five independent requests, whose callbacks fill shared fields and
 * lists in any order. The adapter holds the same statistics and activities lists that the
 * callbacks refill, so notifyDataSetChanged is enough to show new data. Pull to refresh reloads
 * only the statistics, and an EventBus event reloads the user info after identity certification.
 */
package com.nj.syz.zylm.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.HomeAdapter;
import com.nj.syz.zylm.activity.AddPartnerActivity;
import com.nj.syz.zylm.activity.CardFriendClassActivity;
import com.nj.syz.zylm.activity.LoginActivity;
import com.nj.syz.zylm.activity.MachineMaterialActivity;
import com.nj.syz.zylm.activity.MachinesBelongActivity;
import com.nj.syz.zylm.activity.MerchantGatherActivity;
import com.nj.syz.zylm.activity.MerchantsReportedActivity;
import com.nj.syz.zylm.activity.MessageManagerActivity;
import com.nj.syz.zylm.activity.MyMachineActivity;
import com.nj.syz.zylm.activity.MyTradingActivity;
import com.nj.syz.zylm.activity.QrCardActivity;
import com.nj.syz.zylm.activity.QuickCardActivity;
import com.nj.syz.zylm.activity.RealAuthenActivity;
import com.nj.syz.zylm.activity.WithdrawalActivity;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.bean.ActiveBean;
import com.nj.syz.zylm.bean.BannerBean;
import com.nj.syz.zylm.bean.FindCurUserInfo;
import com.nj.syz.zylm.bean.GetHomeListBean;
import com.nj.syz.zylm.bean.GetIndexCountBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.BannerImageLoader;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.support.APHeaderView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Its spinner is switched on in initView and switched off only by loadIndexCount's callbacks.
     */
    private SwipeRefreshLayout refreshLayout;
    private Banner bannerView;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Filled in step with bannerIds, so index i of both lists describes the same banner.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerIds = new ArrayList<>();
    /**
     * Statistics holds three strings in a fixed order: monthly amount, new agents, new merchants.
     * The same list instance is passed to HomeAdapter in initView, and loadIndexCount refills it
     * on each load, so a pull to refresh shows the fresh figures.
     */
    private List<String> statistics = new ArrayList<>();
    private APHeaderView headerView;
    private AutoLinearLayout qrCardLayout, merchantReportLayout, myMachineLayout;
    private AutoLinearLayout myMachineGrid, tradingGrid, withdrawalGrid, addPartnerGrid, machineBelongGrid,
            cardClassGrid, quickCardGrid, merchantGatherGrid;
    private ImageView msgImage1, qrCardImage, merchantReportImage, myMachineImage, msgImage2;
    /**
     * Stays 0 until loadUserInfo succeeds; onClick passes it to other activities as a string.
     */
    private int userId;
    /**
     * The order must match the button list from the server, because loadHomeButtons applies entry
     * i to gridItems[i].
     */
    private View[] gridItems;

    /**
     * Each map has the keys imgUrl and jumpUrl; the adapter reads this same list.
     */
    private List<Map<String, String>> activities = new ArrayList<>();


    /**
     * 轮播图片
     */
    private void setupBanner() {
        // Hands bannerImages to the carousel and starts auto-play; onStop stops it again.
        bannerView.setImageLoader(new BannerImageLoader());
        bannerView.setImages(bannerImages);
        bannerView.setDelayTime(3000);
        bannerView.start();
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    //==============================网络请求========================================================
    //判断用户是否已经进行实名认证
    private String certification;

    /**
     * Fetches this month's amount, new agents and new merchants for the stored session. Every
     * outcome turns the refresh spinner off: success, a server error code or a network error. This
     * ends both the first spinner from initView and any pull to refresh.
     */
    private void loadIndexCount() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        HttpUtils.sendRequest(getActivity(), "wx/getIndexCount.do", "getIndexCount", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                GetIndexCountBean getIndexCountBean = new Gson().fromJson(response, GetIndexCountBean.class);
                GetIndexCountBean.BodyBean body = getIndexCountBean.getBody();
                if ("0".equals(getIndexCountBean.getCode())) {
                    if (body != null) {
                        double monthMoneyCount = body.getMounthMoneyCount();
                        int monthAddAgentCount = body.getMouthAddAgentCount();
                        int monthAddMposMerchantCount = body.getMountAddMposMerchantCount();
                        // Going through Double.toString keeps the short decimal form, so 1234.5
                        // gives "1234.5". new BigDecimal(1234.5) would print the exact binary
                        // value instead. toPlainString keeps 12345678.0 as "12345678".
                        BigDecimal monthMoney = new BigDecimal(Double.toString(monthMoneyCount));
                        // Clearing before adding keeps exactly three entries across refreshes;
                        // when the body is null, the previous figures stay.
                        statistics.clear();
                        statistics.add(monthMoney.toPlainString());

                        statistics.add(monthAddAgentCount + "");
                        statistics.add(monthAddMposMerchantCount + "");
                    }

                } else {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showToast(getActivity(), getIndexCountBean.getMsg());
                }
                // Runs for both outcomes, so a failed load still redraws the list with the
                // statistics it already holds.
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure only stops the spinner; the last figures stay on screen.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    //获取当前登录用户信息
    private void loadUserInfo() {
        // On success it keeps certification and userId for onClick and saves the name and id
        // through SpUtils under username and loginUserId.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        HttpUtils.sendRequest(getActivity(), "wx/findLoginUserInfo.do", "mydata", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                FindCurUserInfo userInfo = new Gson().fromJson(response, FindCurUserInfo.class);
                FindCurUserInfo.BodyBean body = userInfo.getBody();
                if ("0".equals(userInfo.getCode())) {
                    if (body != null) {
                        certification = body.getCertification();
                        userId = body.getId();
                        SpUtils.putString(getActivity(), "username", body.getName());
                        SpUtils.putString(getActivity(), "loginUserId", "" + userId);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), userInfo.getMsg());

                    // When the server message contains the login-timeout text, the login screen
                    // opens one second after the toast.
                    if (userInfo.getMsg().contains("用户登录已经超时")) {

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                startActivity(new Intent(getActivity(), LoginActivity.class));

                            }
                        }, 1000);

                    }

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 加载活动列表
     */
    private void loadActivities() {

        // Appends one map per returned activity to the shared list, then redraws the list whatever
        // the result code; network errors are ignored.
        Map<String, String> params = new HashMap<>();

        params.put("sessionId", SpUtils.getString(getActivity(), "sessionId"));
        HttpUtils.sendRequest(getActivity(), "wx/selectActivityList.do", "selectActivityList", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {


            @Override
            public void onSuccess(String response) {

                ActiveBean activeBean = new Gson().fromJson(response, ActiveBean.class);
                List<ActiveBean.BodyBean> body = activeBean.getBody();
                if ("0".equals(activeBean.getCode())) {

                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {

                            Map<String, String> activity = new HashMap<>();

                            String imgUrl = body.get(i).getImgUrl();
                            String jumpUrl = body.get(i).getJumpUrl();

                            activity.put("imgUrl", imgUrl);
                            activity.put("jumpUrl", jumpUrl);

                            activities.add(activity);

                        }
                    }

                } else {
                    ToastUtils.showToast(getActivity(), activeBean.getMsg());
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 加载轮播列表数据
     */
    private void loadBanners() {

        // Each banner adds its image URL and its id, as a string, to the two parallel lists;
        // setupBanner then passes the image list to the carousel.
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");

        HttpUtils.sendRequest(getActivity(), "wx/selectBannerList.do", "banner", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {


            @Override
            public void onSuccess(String response) {


                BannerBean bannerBean = new Gson().fromJson(response, BannerBean.class);
                List<BannerBean.BodyBean> body = bannerBean.getBody();
                if ("0".equals(bannerBean.getCode())) {

                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {
                            int id = body.get(i).getId();


                            bannerImages.add(body.get(i).getImgUrl());//获得图片


                            bannerIds.add(id + "");


                        }

                    }
                } else {
                    ToastUtils.showToast(getActivity(), bannerBean.getMsg());
                }
                // Also reached when the code is not "0", so the carousel starts with whatever
                // images the list already holds.
                setupBanner();

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_friends;
    }

    @Override
    protected void loadData() {
        // The five requests run independently and their callbacks may arrive in any order. Each
        // one writes only its own fields or lists, so no ordering is needed between them.
        loadHomeButtons();
        loadUserInfo();
        loadBanners();
        loadActivities();

        loadIndexCount();
    }

    /**
     * 加载首页按钮的显示状态
     */

    public void loadHomeButtons() {


        // Shows or hides each shortcut by position: entry i of the response controls gridItems[i].
        // A state of 2 hides it and any other state shows it; for example, states 1, 2, 1 hide
        // only the trading grid. A code other than "0" or a network error leaves the visibility as
        // laid out, with no message.
        Map<String, String> params = new HashMap<>();

        params.put("type", "1");

        HttpUtils.sendRequest(getActivity(), "wx/getHomeButtonList.do", "getHomeButtonList", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {


            @Override
            public void onSuccess(String response) {


                GetHomeListBean getHomeButtonBean = new Gson().fromJson(response, GetHomeListBean.class);
                List<GetHomeListBean.BodyBean> body = getHomeButtonBean.getBody();
                if ("0".equals(getHomeButtonBean.getCode())) {

                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {

                            if (body.get(i).getState() == 2) {

                                gridItems[i].setVisibility(View.GONE);
                            } else {
                                gridItems[i].setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        });


    }

    @Override
    public void initView(View view) {

        // This is paired with the EventBus call in onDestroy(), so that onMessage receives events only
        // while the fragment is between the two calls.
        EventBus.getDefault().register(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.home_rv);
        headerView = (APHeaderView) view.findViewById(R.id.home_header);
        bannerView = (Banner) view.findViewById(R.id.home_banner);
        //快码名片按钮
        qrCardLayout = (AutoLinearLayout) view.findViewById(R.id.fragment_home_head_qrcard);
        //商户上报按钮
        merchantReportLayout = (AutoLinearLayout) view.findViewById(R.id.fragment_home_head_merch_report);
        //我的机具按钮
        myMachineLayout = (AutoLinearLayout) view.findViewById(R.id.fragment_home_head_my_machine);
        msgImage1 = (ImageView) view.findViewById(R.id.img_toobar1_msg);

        qrCardImage = (ImageView) view.findViewById(R.id.home_head_img1);
        merchantReportImage = (ImageView) view.findViewById(R.id.home_head_img2);
        myMachineImage = (ImageView) view.findViewById(R.id.home_head_img3);


        msgImage2 = (ImageView) view.findViewById(R.id.img_toobar2_msg);


        //我的机具
        myMachineGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid1);
        //我的交易流水
        tradingGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid2);
        //商户提现
        withdrawalGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid3);
        //添加伙伴
        addPartnerGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid4);
        //机具归属
        machineBelongGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid5);
        //卡友分天下
        cardClassGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid6);
        //开通快捷
        quickCardGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid7);
        merchantGatherGrid = (AutoLinearLayout) view.findViewById(R.id.fragment_home_grid8);
        gridItems = new View[]{myMachineGrid, tradingGrid,
                withdrawalGrid, addPartnerGrid,
                machineBelongGrid, cardClassGrid,
                quickCardGrid, merchantGatherGrid};

        // Each header image and its surrounding layout share one destination in onClick, so a tap
        // on either has the same effect.
        qrCardImage.setOnClickListener(this);
        merchantReportImage.setOnClickListener(this);
        myMachineImage.setOnClickListener(this);
        msgImage1.setOnClickListener(this);
        qrCardLayout.setOnClickListener(this);
        merchantReportLayout.setOnClickListener(this);
        myMachineLayout.setOnClickListener(this);
        msgImage2.setOnClickListener(this);
        myMachineGrid.setOnClickListener(this);
        tradingGrid.setOnClickListener(this);
        withdrawalGrid.setOnClickListener(this);
        addPartnerGrid.setOnClickListener(this);
        machineBelongGrid.setOnClickListener(this);
        cardClassGrid.setOnClickListener(this);
        quickCardGrid.setOnClickListener(this);
        merchantGatherGrid.setOnClickListener(this);


        // Passes leftover upward scroll from the list to the header. When dy is negative and the
        // list consumed less than asked, the list has reached its top, so the rest goes to the
        // header behavior, clamped between minus the header's scroll range and 0. For example, a
        // dy of -30 with -10 consumed hands -20 to the header, and if the header takes all of it
        // the method reports -30.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int consumedDy = super.scrollVerticallyBy(dy, recycler, state);
                //子布局已经无法消费手势滑动的时候 将滑动事件传递给父布局
                if (dy < 0 && consumedDy != dy) {
                    APHeaderView.Behavior behavior = headerView.getBehavior();
                    if (behavior != null) {
                        consumedDy = behavior.scroll((CoordinatorLayout) headerView.getParent(), headerView, dy - consumedDy, -headerView.getScrollRange(), 0) + consumedDy;
                    }
                }
                return consumedDy;
            }
        };
        //header fling方法中 父view没有消费的情况 这部分没有消费的velocity会调用这个回调
        headerView.setOnHeaderFlingUnConsumedListener(new APHeaderView.FlingUnConsumedListener() {
            @Override
            public int onFlingUnConsumed(APHeaderView headerView, int velocityX, int velocityY) {
                // The negated vertical velocity is used directly as a pixel distance to scroll the
                // list, and it is reported as consumed even when the header has no behavior.
                int flingUnConsumedY = -velocityY;
                APHeaderView.Behavior behavior = HomeFragment.this.headerView.getBehavior();
                if (behavior != null) {
                    recyclerView.scrollBy(0, flingUnConsumedY);
                }
                return flingUnConsumedY;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same statistics and activities lists that the load callbacks
        // refill, which is why those lists are cleared or appended to rather than replaced.
        adapter = new HomeAdapter(getActivity(), statistics, activities);
        recyclerView.setAdapter(adapter);
        //RecyclerView滑动事件监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the header behavior is asked to settle the header's
                // position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    APHeaderView.Behavior behavior = headerView.getBehavior();
                    if (behavior != null) {
                        behavior.settle((CoordinatorLayout) headerView.getParent(), headerView);
                    }
                }
            }
        });

        // Posted so that the spinner is turned on after the layout pass; loadIndexCount's
        // callbacks turn it off.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // A pull reloads only the statistics, not the banners, activities, buttons or user info.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIndexCount();
            }
        });


    }

    @Override
    public void onStop() {
        // Stops the carousel's auto-play while the fragment is stopped.
        super.onStop();
        //关闭轮播
        bannerView.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        // Both views of each header button, and both toolbar message icons, fall through to the
        // same destination.
        switch (v.getId()) {
            case R.id.home_head_img1:
            case R.id.fragment_home_head_qrcard:
                startActivity(new Intent(getActivity(), QrCardActivity.class));
                break;
            case R.id.home_head_img2:
            case R.id.fragment_home_head_merch_report:
                startActivity(new Intent(getActivity(), MerchantsReportedActivity.class));
                break;
            case R.id.home_head_img3:
            case R.id.fragment_home_head_my_machine:
                startActivity(new Intent(getActivity(), MachineMaterialActivity.class));
                break;

            case R.id.img_toobar1_msg:
            case R.id.img_toobar2_msg:
                startActivity(new Intent(getActivity(), MessageManagerActivity.class));
                break;
            case R.id.fragment_home_grid1://我的机具
                startActivity(new Intent(getActivity(), MyMachineActivity.class));
                break;
            case R.id.fragment_home_grid2: {//我的交易流水
                Intent intent = new Intent(getActivity(), MyTradingActivity.class);
                // userId goes as a string, so it is "0" if the user info has not loaded yet.
                intent.putExtra("UserId", "" + userId);
                startActivity(intent);
                break;
            }
            case R.id.fragment_home_grid3://商户提现
                // Only the exact value 否 opens real-name certification; any other value, including
                // null before the user info loads, opens withdrawal.
                if ("否".equals(certification)) {
                    //进行实名认证
                    startActivity(new Intent(getActivity(), RealAuthenActivity.class));
                } else {//已经实名过 进行跳转提现
                    startActivity(new Intent(getActivity(), WithdrawalActivity.class));
                }
                break;
            case R.id.fragment_home_grid4://添加伙伴
                startActivity(new Intent(getActivity(), AddPartnerActivity.class));
                break;
            case R.id.fragment_home_grid5://机具归属
                startActivity(new Intent(getActivity(), MachinesBelongActivity.class));
                break;
            case R.id.fragment_home_grid6://卡友分天下
                startActivity(new Intent(getActivity(), CardFriendClassActivity.class));
                break;
            case R.id.fragment_home_grid7: {//开通快捷
                Intent intent = new Intent(getActivity(), QuickCardActivity.class);
                if (!TextUtils.isEmpty(String.valueOf(userId))) {
                    intent.putExtra("UserId", "" + userId);
                }
                startActivity(intent);
                break;
            }
            case R.id.fragment_home_grid8://商户采集
                startActivity(new Intent(getActivity(), MerchantGatherActivity.class));
                break;
        }
    }


    /**
     * Delivered on the main thread. When the event says certification succeeded (已认证), the user
     * info is reloaded, so certification is updated and the withdrawal button stops opening the
     * certification screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent messageEvent) {
        if ("已认证".equals(messageEvent.getMsg())) {
            loadUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
