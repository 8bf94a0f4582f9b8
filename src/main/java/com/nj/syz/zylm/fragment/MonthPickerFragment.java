/*
 * Shows one partner's monthly figures (added orders, added merchants, own earnings) for a month
 * picked from a row of twelve tabs covering the current year. initView builds the current month as
 * a "year-MM" string and requests its figures. It then builds the tabs, selects and scrolls to the
 * matching one, and only after that attaches the selection listener, so each later tab choice
 * sends one request with that tab's title as the date. The three text fields and the months list
 * are shared by these steps, and tabOffset reads months by tab index.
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

public class MonthPickerFragment extends BaseLazyFragment{
    private TextView numText,merchantText,moneyText;
    private TabLayout monthTabLayout;
    /**
     * Tab titles in tab order; tabOffset indexes this list by tab position, so it must match the
     * tabs one to one.
     */
    private List<String> months = new ArrayList<>();
    /**
     * Scratch reference reused for each tab while the tabs are built.
     */
    private TabLayout.Tab currentTab;
    private String currentMonth;
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_month;
    }

    @Override
    public void initView(View view) {
        // The month value is treated as zero-based: 1 is added, and values below 9 get a leading
        // zero, so 8 becomes "-09" and 9 becomes "-10". Tab titles use the same format so the two
        // strings can be compared.
        if (CommonUtils.getCurrentMonth() < 9) {
            currentMonth = CommonUtils.getCurrentYear() + "-0" + (CommonUtils.getCurrentMonth() + 1);
        } else {
            currentMonth = CommonUtils.getCurrentYear() + "-" + (CommonUtils.getCurrentMonth() + 1);
        }
        // Requested here because the listener below is attached only after initMonthTabs selects a
        // tab, so that selection sends no request of its own.
        loadStats(currentMonth);

        monthTabLayout = (TabLayout) view.findViewById(R.id.partner_detail_tablayout2);
        numText = ((TextView) view.findViewById(R.id.item_month_num));
        merchantText = ((TextView) view.findViewById(R.id.item_month_merchant));
        moneyText = ((TextView) view.findViewById(R.id.item_month_monkey));

        initMonthTabs();

        monthTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab title is the "year-MM" string sent as the date.
                loadStats(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initMonthTabs() {
        for (int index = 0; index < 12; index++) {
            if (index < 9) {
                months.add(CommonUtils.getCurrentYear() + "-0" + (index + 1));
            } else {
                months.add(CommonUtils.getCurrentYear() + "-" + (index + 1));
            }
        }

        for (int index = 0; index < months.size(); index++) {
            currentTab = monthTabLayout.newTab();
            currentTab.setText(months.get(index));
            monthTabLayout.addTab(currentTab);
            // Only the tab whose title equals currentMonth is selected and scrolled to; if none
            // matches, the first added tab stays selected, as TabLayout selects it on adding.
            if (currentMonth.equals(currentTab.getText())) {
                scrollToTab(index);
            }
        }
    }

    private void loadStats(String date) {
        Map<String, String> params = new HashMap<>();
        // The host must be PartnerListDetailActivity; any other activity makes this cast throw
        // ClassCastException.
        params.put("id", ((PartnerListDetailActivity) getActivity()).getRecommendCode());
        params.put("_type", "1");
        params.put("date", date);
        HttpUtils.sendRequest(getActivity(), "wx/getDetailAddNumber.do", "getDetailAddNumber", params, new VolleyResponseHandler(getActivity(), VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                GetDetailAddNumBean getDetailAddNumBean = gson.fromJson(result, GetDetailAddNumBean.class);
                GetDetailAddNumBean.BodyBean body = getDetailAddNumBean.getBody();
                // Only code "0" counts as success, and a success with no body leaves the numbers
                // as they were. Other codes show the server message, and network errors change
                // nothing.
                if (("0").equals(getDetailAddNumBean.getCode())) {
                    if (body != null) {
                        int addOrderNumber = body.getAddOdderNumber();
                        int addMerchantNumber = body.getAddMerchantMunber();
                        int selfMoney = body.getSelfMoney();
                        numText.setText(addOrderNumber + "人");
                        merchantText.setText(addMerchantNumber + "户");
                        moneyText.setText(selfMoney + "元");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getDetailAddNumBean.getMsg());
                }
            }
        });
    }

    private void scrollToTab(int position) {
        if (monthTabLayout.getTabAt(position) != null) {
            monthTabLayout.getTabAt(position).select();
        }
        // tabOffset gives density-independent units, which are scaled here to pixels: with density
        // 2, an offset of 168 becomes 336.
        final int offset = (int) (tabOffset(position) * getActivity().getResources().getDisplayMetrics().density);
        // Posted so the scroll runs after the pending layout pass, when the tabs have widths to
        // scroll across.
        monthTabLayout.post(new Runnable() {
            @Override
            public void run() {
                monthTabLayout.smoothScrollTo(offset, 0);
            }
        });
    }

    // Rough horizontal offset of a tab: 8 units per character of the preceding tab titles
    private int tabOffset(int position) {
        String s = "";
        for (int index = 0; index < position; index++) {
            s += months.get(index);
        }
        // With a four-digit year each title has 7 characters, so position 3 gives 3 × 7 = 21
        // characters and 168 units, and position 0 gives 0.
        return s.length() * 8;
    }

}
