/*
 * Shows one tab per day of the current month and, for the selected day, three figures from the
 * server: people, merchants and money. initView sets today's label, builds the tabs, selects and
 * scrolls to today's tab, and requests today's figures. It registers the tab listener only after
 * that, so the first selection does not send a second request. Each later tab selection requests
 * that day's figures, with the current year put before the tab label. The host activity must be a
 * PartnerListDetailActivity, because the request reads its recommend code.
 */
package com.nj.syz.zylm.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.PartnerListDetailActivity;
import com.nj.syz.zylm.base.BaseLazyFragment;
import com.nj.syz.zylm.bean.GetDetailAddNumBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayFragment extends BaseLazyFragment {
    private TabLayout tabLayout;
    private TextView peopleText, merchantText, moneyText;
    private TabLayout.Tab currentTab;
    /**
     * Day labels in tab order; widthBefore reads them to estimate scroll offsets, so they must be
     * filled before scrollToTab runs.
     */
    private List<String> dates = new ArrayList<>();
    /**
     * Today's label, set in initView before initTabs compares each tab against it.
     */
    private String currentDate;


    private void initTabs() {

        // Builds an MM-dd label for each day. The month is getCurrentMonth() plus one, with a
        // leading zero when that is below 10, and the day is i plus one, padded the same way. For
        // example, getCurrentMonth() of 2 and i of 4 give "03-05", while 10 and 11 give "11-12".
        for (int i = 0; i < CommonUtils.getMaxDayOfMonth(); i++) {
            if (CommonUtils.getCurrentMonth() < 9) {
                if (i < 9) {
                    dates.add("0" + (CommonUtils.getCurrentMonth() + 1) + "-0" + (i + 1));
                } else {
                    dates.add("0" + (CommonUtils.getCurrentMonth() + 1) + "-" + (i + 1));
                }
            } else {
                if (i < 9) {
                    dates.add((CommonUtils.getCurrentMonth() + 1) + "-0" + (i + 1));
                } else {
                    dates.add((CommonUtils.getCurrentMonth() + 1) + "-" + (i + 1));
                }
            }

        }

        for (int i = 0; i < dates.size(); i++) {
            currentTab = tabLayout.newTab();
            currentTab.setText(dates.get(i));
            tabLayout.addTab(currentTab);
            // Today's tab is selected and scrolled to only if its text equals currentDate exactly,
            // so formatMonthDay has to produce the same MM-dd form.
            if (currentDate.equals(currentTab.getText())) {
                scrollToTab(i);
            }
        }

    }


    /**
     * Sends the day as year-MM-dd with the host's recommend code. On code "0" with a body it fills
     * the three texts with their unit suffixes, on any other code it shows the server message, and
     * network errors leave the texts unchanged.
     */
    private void loadDetail(String date) {

        Map<String, String> params = new HashMap<>();
        // The object returned by getActivity() must be a PartnerListDetailActivity, or this cast throws.
        params.put("id", ((PartnerListDetailActivity) getActivity()).getRecommendCode());
        params.put("_type", "0");
        params.put("date", date);
        HttpUtils.sendRequest(getActivity(), "wx/getDetailAddNumber.do", "getDetailAddNumber", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                GetDetailAddNumBean detailAddNumBean = new Gson().fromJson(response, GetDetailAddNumBean.class);
                GetDetailAddNumBean.BodyBean body = detailAddNumBean.getBody();
                if ("0".equals(detailAddNumBean.getCode())) {

                    if (body != null) {
                        int addOrderNumber = body.getAddOdderNumber();
                        int addMerchantNumber = body.getAddMerchantMunber();
                        int selfMoney = body.getSelfMoney();
                        peopleText.setText(addOrderNumber + "人");
                        merchantText.setText(addMerchantNumber + "户");
                        moneyText.setText(selfMoney + "元");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), detailAddNumBean.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void scrollToTab(int position) {
        if (tabLayout.getTabAt(position) != null) {
            tabLayout.getTabAt(position).select();
        }
        final int finalPosition = position;
        // widthBefore returns an estimate in dp, so multiplying by the screen density gives
        // pixels.
        final int x = (int) (widthBefore(finalPosition) * getActivity().getResources().getDisplayMetrics().density);
        // Posted so that the scroll runs after the tabs just added have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.smoothScrollTo(x, 0);
            }
        });
    }

    // 估算前面各标签的宽度：文字总长度乘以 13dp
    private int widthBefore(int index) {
        String s = "";
        for (int i = 0; i < index; i++) {
            s += dates.get(i);
        }
        // Example: for index 2 with labels "03-01" and "03-02", ten characters give 130 dp, which
        // is 260 px at density 2.
        return s.length() * 13;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_day;
    }

    /**
     * Left empty because initView itself requests today's figures.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void initView(View view) {
        // Set first, since initTabs needs it to pick today's tab.
        currentDate = CommonUtils.formatMonthDay(System.currentTimeMillis());
        tabLayout = (TabLayout) view.findViewById(R.id.partner_detail_tablayout1);
        peopleText = (TextView) view.findViewById(R.id.item_day_num);
        merchantText = (TextView) view.findViewById(R.id.item_day_merchant);
        moneyText = (TextView) view.findViewById(R.id.item_day_monkey);
        initTabs();
        loadDetail(CommonUtils.getCurrentYear() + "-" + currentDate);
        // Registered after initTabs, so selecting today's tab there does not trigger loadDetail;
        // the call just above covers that first load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadDetail(CommonUtils.getCurrentYear() + "-" + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
