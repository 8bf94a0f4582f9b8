/*
 * Shows the user's shipping addresses in a list, with an empty view when there are none, and lets
 * the user add a new one. onCreate builds the views, then loadAddresses fetches the list with the
 * stored sessionId. Each address is turned into a map of strings, and the list handed to the
 * adapter is cleared and refilled before the adapter is notified. When a launched page returns
 * RESULT_OK, the list is fetched again. Leaving through the back image or the back key posts
 * IdCardMsgEvent("1") on EventBus.
 */
package com.nj.syz.zylm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.AddressAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.AddressListBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShippingAddressActivity extends ActivitySupport implements View.OnClickListener{

    private static final String TAG = ShippingAddressActivity.class.getSimpleName();
    private ImageView backImg;
    private TextView titleText,addAddressText;
    private EmptyRecyclerView addressList;
    private AutoLinearLayout emptyView;
    private AddressAdapter addressAdapter;
    /**
     * This is the list object given to AddressAdapter in initViews. loadAddresses refills this
     * same object rather than replacing it.
     */
    private List<Map<String, String>> addressItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        initViews();
        // initViews must run first, because the reply callback calls
        // addressAdapter.notifyDataSetChanged.
        loadAddresses();
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        addressList = (EmptyRecyclerView) findViewById(R.id.activity_address_rv);
        addAddressText = (TextView) findViewById(R.id.add_new_address);
        emptyView = (AutoLinearLayout) findViewById(R.id.address_manager_empty_view);
        addressList.setEmptyView(emptyView);
        titleText.setText("地址管理");
        backImg.setOnClickListener(this);
        addAddressText.setOnClickListener(this);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressAdapter(ShippingAddressActivity.this, addressItems);
        addressList.setAdapter(addressAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * 加载地址
     */
    public void loadAddresses() {
        Map<String,String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/addr_list.do", "addresslist", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(String s) {
                AddressListBean bean = new Gson().fromJson(s, AddressListBean.class);
                List<AddressListBean.BodyBean> body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    // The list is cleared before refilling so that reloading after an add does not
                    // show duplicate entries. A null body with code "0" leaves it empty.
                    if (addressItems.size()>0) {
                        addressItems.clear();
                    }
                    for (int i = 0; body != null && i < body.size(); i++) {
                        Map<String,String> map1 = new HashMap<String, String>();
                        String addresseeName = body.get(i).getAddresseeName();
                        String phone = body.get(i).getPhone();
                        String provinceName = body.get(i).getProvinceName();
                        String province = body.get(i).getProvince();
                        String cityName = body.get(i).getCityName();
                        String city = body.get(i).getCity();
                        String areaName = body.get(i).getAreaName();
                        String area = body.get(i).getArea();
                        String detailedAddress = body.get(i).getDetailedAddress();
                        // Every map value is a String, so the default flag is stored as "true" or
                        // "false".
                        boolean defaults = body.get(i).isDefaults();
                        String addressId = body.get(i).getAddressId();
                        // Both the display names and the codes of province, city and area are
                        // kept, under separate keys.
                        map1.put("addresseeName",addresseeName);
                        map1.put("phone",phone);
                        map1.put("provinceName",provinceName);
                        map1.put("cityName",cityName);
                        map1.put("areaName",areaName);
                        map1.put("detailedAddress",detailedAddress);
                        map1.put("defaults", String.valueOf(defaults));
                        map1.put("addressId",addressId);
                        map1.put("province",province);
                        map1.put("city",city);
                        map1.put("area",area);
                        addressItems.add(map1);
                    }
                }
                // This runs for any reply. On a code other than "0" the old items are left as they
                // were and are simply redrawn.
                addressAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not request code 101, so any RESULT_OK returning to
        // this screen reloads the list.
        switch (resultCode) {
            case Activity.RESULT_OK:
                loadAddresses();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                // The event is still posted after finish, because finish does not stop the rest of
                // this click handler.
                EventBus.getDefault().post(new IdCardMsgEvent("1"));
                break;
            case R.id.add_new_address:  //添加新地址
                Intent intent = new Intent(ShippingAddressActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The event is posted when the back key goes down; the key then passes on to the
                // default handling, which leaves the screen.
                EventBus.getDefault().post(new IdCardMsgEvent("1"));
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
