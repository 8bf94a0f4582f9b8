/*
 * Edits an existing delivery address. It prefills the form from intent extras, lets the user pick
 * a province, city and area from a three-level picker built from a bundled asset, and posts the
 * update to the server. The asset is parsed on a background thread that the handler starts, and
 * message 2 marks the data ready; only then does tapping the area field open the picker. The
 * picked names are turned into server ids in stages. Province ids come from a list loaded at
 * start, the city id comes from a request made on each scroll change, and the area id comes from a
 * request made on confirm that waits for pending city requests through a counter. Saving sends
 * whichever ids are current at that moment, starting from those passed in the intent, and returns
 * RESULT_OK on success.
 */
package com.nj.syz.zylm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.JsonBean;
import com.nj.syz.zylm.bean.ProvinceBean;
import com.nj.syz.zylm.bean.ReplaceAddrBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.AssetReader;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReplaceAddrActivity extends ActivitySupport implements View.OnClickListener {
    private TextView titleText;//标题
    private ImageView backImage;//返回
    private EditText nameEdit;//姓名
    private EditText phoneEdit;//手机号
    private TextView areaText;//地区
    private EditText detailAddressEdit;//详细地址
    private CheckBox defaultCheckBox;//设为默认
    private Button saveButton;//保存收货地址
    private String addresseeName;
    private String addresseePhone;
    /**
     * These hold the old names from the intent. They prefill the area text and decide the picker's
     * starting indexes during parsing.
     */
    private String oldProvince;
    private String oldCity;
    private String oldArea;
    private String detailAddress;
    /**
     * Only the exact string "true" checks the default box; null or any other value leaves it
     * unchecked.
     */
    private String isDefault;
    private String addressId;
    /**
     * The picker's starting position is worked out in parseAddressData; each index stays 0 when
     * nothing matches.
     */
    private int provinceIndex , cityIndex ,  areaIndex ;
    /**
     * These are parallel lists: cityItems.get(p) holds the city names of provinceItems.get(p), and
     * areaItems.get(p).get(c) holds the areas of that city. The parse thread writes them, and the
     * picker reads them only after message 2 sets isAddressParsed.
     */
    private ArrayList<JsonBean> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();
    private boolean isAddressParsed = false;//解析地址数据
    private Thread parseThread;
    /**
     * provinceNames and provinceIds are filled together from the server, so index i in both refers
     * to the same province.
     */
    private List<String> provinceNames = new ArrayList<>();//所有省的集合
    private List<Integer> provinceIds = new ArrayList<>();
    private String selectedProvince;//点击选中的全部省
    private String selectedCity;//选中的市
    private String selectedArea;//选中的县
    private String provinceId;//获取省Id
    private String cityId;//获取市Id
    private String areaId;//获取县Id
    /** City id requests still running; an area confirmed meanwhile is looked up when they end. */
    private int cityRequests;
    /**
     * This is set when an area is confirmed while city requests are still pending; cityLoaded
     * clears it and starts the area lookup.
     */
    private boolean areaWaiting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_addr);
        // The message is only queued, and the handler runs it after onCreate returns. So the
        // extras read below are already stored when the parse thread compares against them.
        handler.sendEmptyMessage(1);
        Intent intent = getIntent();
        addresseeName = intent.getStringExtra("addressName");
        addresseePhone = intent.getStringExtra("addressPhone");
        oldProvince = intent.getStringExtra("province");
        oldCity = intent.getStringExtra("city");
        oldArea = intent.getStringExtra("area");
        provinceId = intent.getStringExtra("provinceId");
        cityId = intent.getStringExtra("cityId");
        areaId = intent.getStringExtra("areaId");
        detailAddress = intent.getStringExtra("detail_address");
        isDefault = intent.getStringExtra("isDefault");
        addressId = intent.getStringExtra("address_no");
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.common_tv1);
        backImage = (ImageView) findViewById(R.id.common_img);
        nameEdit = (EditText) findViewById(R.id.replace_address_et_name);
        phoneEdit = (EditText) findViewById(R.id.replace_address_et_phone);
        areaText = (TextView) findViewById(R.id.replace_address_et_area);
        detailAddressEdit = (EditText) findViewById(R.id.replace_address_et_detail_address);
        defaultCheckBox = (CheckBox) findViewById(R.id.replace_address_cb);
        saveButton = (Button) findViewById(R.id.replace_address_btn_save);
        titleText.setText("修改地址");
        backImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        areaText.setOnClickListener(this);
        nameEdit.setText(addresseeName);
        phoneEdit.setText(addresseePhone);
        // The old names are joined with "-", the same format the picker writes on confirm.
        areaText.setText(oldProvince+"-"+oldCity+"-"+oldArea);
        detailAddressEdit.setText(detailAddress);
        if ("true".equals(isDefault)){
            defaultCheckBox.setChecked(true);
        }else {
            defaultCheckBox.setChecked(false);
        }
    }

    @Override
    protected void initData() {
        loadProvinceList();
    }

    /**
     * 获取省的集合的数据
     */
    public void loadProvinceList() {
        // The request carries no parameters, and its result is used only to map province names to
        // ids.
        Map<String, String> params = new HashMap<>();
        HttpUtils.sendRequest(this, "wx/provinceList.do", "provincelist", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {

            @Override
            public void onSuccess(String response) {
                ProvinceBean bean = new Gson().fromJson(response, ProvinceBean.class);
                List<ProvinceBean.BodyBean> body = bean.getBody();
                // Each body entry is appended to both lists at the same position. For example, the
                // body [{name A, id 11}, {name B, id 12}] gives names [A, B] and ids [11, 12]. A
                // non-zero code or a null body adds nothing and shows the msg.
                if ("0".equals(bean.getCode()) && body != null){
                    for (int i = 0; i < body.size(); i++){
                        String name = body.get(i).getName();
                        provinceNames.add(name);
                        int id = body.get(i).getId();
                        provinceIds.add(id);
                    }
                }else {
                    ToastUtils.showToast(ReplaceAddrActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {}

        });
    }

    /**
     * 根据市名获取市Id
     */
    public void loadCityId(final String cityName) {
        Map<String, String> params = new HashMap<>();
        // The request uses the provinceId current at call time, which the scroll listener sets
        // just before it calls this method.
        params.put("parentId", ""+provinceId);
        // The counter rises before the request goes out, so a confirm that comes in meanwhile sees
        // it. Both the success and the error path lower it once through cityLoaded.
        cityRequests++;
        HttpUtils.sendRequest(this, "wx/cityaAreaList.do", "citylist", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                ProvinceBean bean = new Gson().fromJson(response, ProvinceBean.class);
                List<ProvinceBean.BodyBean> body = bean.getBody();
                if ("0".equals(bean.getCode()) && body != null) {
                    for (int i = 0; i < body.size(); i++) {
                        // cityId changes only on a name match for the city still selected, and the
                        // last match wins. With no match it keeps its previous value.
                        if (cityName.trim().equals(body.get(i).getName().trim()) && cityName.equals(selectedCity)){
                           cityId = String.valueOf(body.get(i).getId());
                        }
                    }
                } else {
                    ToastUtils.showToast(ReplaceAddrActivity.this, bean.getMsg());
                }
                // This is called after either branch, so a response with a failure code still
                // lowers the counter.
                cityLoaded();
            }

            @Override
            public void onError(VolleyError error) {
                cityLoaded();
            }
        });
    }

    /** Looks up the area confirmed while city lookups ran, once the last of them has ended. */
    private void cityLoaded() {
        // For example, two quick scroll changes raise cityRequests to 2, and a confirm then sets
        // areaWaiting. The first response lowers it to 1, and the second lowers it to 0 and looks
        // up the area selected at that moment.
        cityRequests--;
        if (cityRequests == 0 && areaWaiting) {
            areaWaiting = false;
            loadAreaId(selectedArea);
        }
    }


    /**
     * 根据县名获取县Id
     */
    public void loadAreaId(final String areaName) {
        Map<String, String> params = new HashMap<>();
        // The area list is requested under the cityId current at call time, which is why the
        // confirm handler waits for pending city lookups first.
        params.put("parentId", ""+cityId);
        HttpUtils.sendRequest(this, "wx/cityaAreaList.do", "citylist", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                ProvinceBean bean = new Gson().fromJson(response, ProvinceBean.class);
                List<ProvinceBean.BodyBean> body = bean.getBody();
                if ("0".equals(bean.getCode()) && body != null) {
                    for (int i = 0; i < body.size(); i++) {
                       // Names are compared after trimming, and the last match wins. With no
                       // match, areaId keeps its previous value, which may still be the one from
                       // the intent.
                       if (areaName.trim().equals(body.get(i).getName().trim())){
                           areaId = String.valueOf(body.get(i).getId());
                       }
                    }
                } else {
                    ToastUtils.showToast(ReplaceAddrActivity.this, bean.getMsg());
                }
            }
            @Override
            public void onError(VolleyError error) {
            }
        });
    }


    //访问网络保存地址
    private void updateAddress() {
        Map<String, String> params = new HashMap<>();
        // The session is read from the "sessionId" key that RegisterActivity writes.
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        params.put("addresseeName", nameEdit.getText().toString().trim());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("province", provinceId);
        params.put("city", cityId);
        params.put("area", areaId);
        params.put("detailedAddress", detailAddressEdit.getText().toString().trim());
        // A checked box sends "0" and an unchecked one sends "1".
        if (defaultCheckBox.isChecked()) {
            params.put("isChoice", "0");
        } else {
            params.put("isChoice", "1");
        }
        params.put("addressId", addressId);
        HttpUtils.sendRequest(this, "wx/updateAddress.do", "updateAddress", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                ReplaceAddrBean bean = new Gson().fromJson(response, ReplaceAddrBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtils.showToast(ReplaceAddrActivity.this, "修改地址成功");
                    // The result intent carries no extras; the caller learns only that the update
                    // succeeded, through RESULT_OK.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(ReplaceAddrActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img://返回
                finish();
                break;

            case R.id.replace_address_et_area:
                // The keyboard is hidden first. Before parsing has finished, a tap does nothing
                // more than that.
                hideKeyboard(this, areaText);
                if (isAddressParsed) {
                    showCityPicker();
                }
                break;
            case R.id.replace_address_btn_save://保存地址
                // The checks run in field order and stop at the first failure, so only one toast
                // shows per tap.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入收货人姓名");
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号");
                } else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(areaText.getText().toString())) {
                    ToastUtils.showToast(this, "请选择所在地区");
                } else if (TextUtils.isEmpty(detailAddressEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入详细地址");
                } else {
                    updateAddress();
                }
                break;
            default:
                break;
        }
    }

    private void showCityPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The text is built from the three parallel lists at the chosen indexes, giving
                // the form "province-city-area".
                String tx = provinceItems.get(options1).getPickerViewText()
                        + "-" + cityItems.get(options1).get(options2)
                        + "-" + areaItems.get(options1).get(options2).get(options3);
                selectedArea = areaItems.get(options1).get(options2).get(options3);
                // Only the area id is looked up on confirm, after any city lookup that the last
                // scroll change started. The province and city ids come from that change.
                if (cityRequests > 0) {
                    areaWaiting = true;
                } else {
                    loadAreaId(selectedArea);
                }
                areaText.setText(tx);
                if (TextUtils.isEmpty(areaText.getText().toString())) {
                    areaText.setTextColor(Color.parseColor("#939393"));
                } else {
                    areaText.setTextColor(Color.BLACK);
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // The province name from the asset is matched against the server's names after
                // trimming, and the last match wins. If the server list has not loaded yet or no
                // name matches, provinceId keeps its previous value, and the city request below
                // uses it.
                selectedProvince = provinceItems.get(options1).getPickerViewText();
                selectedCity = cityItems.get(options1).get(options2);//获取市
                for (int i = 0; i < provinceNames.size(); i++){
                    if (selectedProvince.trim().equals(provinceNames.get(i).trim())){
                        provinceId = String.valueOf(provinceIds.get(i));
                    }
                }
                // Every scroll change starts a new request, so fast scrolling can leave several in
                // flight; cityRequests counts them.
                loadCityId(selectedCity);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelColor(getResources().getColor(R.color.color1984D1))
                .setSubmitColor(getResources().getColor(R.color.color1984D1))
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .setSelectOptions(provinceIndex, cityIndex, areaIndex)
                .build();


        //三级选择器
        pvOptions.setPicker(provinceItems, cityItems, areaItems);
        pvOptions.show();
    }

    /**
     * 解析地址数据
     */
    private void parseAddressData() {
        //获取json数据
        AssetReader reader = new AssetReader();
        // The whole province, city and area tree is read from the "province.json" asset.
        String province = reader.readAssetFile(this, "province.json");
        // If parsing throws partway, parseJsonBeans returns the beans it collected so far and
        // sends message 3. The loop below still runs on that partial list, and message 2 still
        // follows.
        provinceItems = parseJsonBeans(province);

        //建立并添入JsonBean类中的自定义类数据，若无，添加为空字符
        for (int i = 0; i < provinceItems.size(); i++) {//便利省，添加省
            //当传入的省不为空时，从JsonBean的省中查找判断
            if (oldProvince != null) {
                // The last matching province wins. If oldProvince is set but matches nothing,
                // provinceIndex keeps its current value, which is 0 at first.
                if (oldProvince.equals(provinceItems.get(i).getName())) {//如果传入的省相同，定位索引值
                    provinceIndex = i;
                }
            }//当传入的省为空时，默认第一个
            else {
                provinceIndex = 0;
            }

            ArrayList<String> cities = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> city_Area = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int j = 0; j < provinceItems.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                String cityName = provinceItems.get(i).getCityList().get(j).getName();//获取省内城市
                if (oldCity != null) {//判断传入的市
                    // The city index is taken only when the province matches too, so a city with
                    // the same name in another province is ignored.
                    if (oldCity.equals(cityName) && provinceItems.get(i).getName().equals(oldProvince)) {
                        // Only a city of the old province sets cityIndex.
                        cityIndex = j;//如果传入的市相同，定位城市索引
                    }
                } else {
                    cityIndex = 0;//默认定位首位
                }
                cities.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加的地区名称为空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (provinceItems.get(i).getCityList().get(j).getArea() == null
                        || provinceItems.get(i).getCityList().get(j).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < provinceItems.get(i).getCityList().get(j).getArea().size(); d++) {//该城市对应地区所有数据
                        String cityArea = provinceItems.get(i).getCityList().get(j).getArea().get(d);
                        if (oldArea != null) {
                            // All three names must match, so an area name that appears under
                            // several cities is located only within the old city.
                            if (oldArea.equals(cityArea) && cityName.equals(oldCity)
                                    && provinceItems.get(i).getName().equals(oldProvince)) {
                                areaIndex = d;//如果传入的县相同，定位县索引
                            }
                        } else {
                            areaIndex = 0;//默认定位首位
                        }
                        city_AreaList.add(cityArea);//添加该城市所有地区数据
                    }
                }
                //添加该省所有地区数据
                city_Area.add(city_AreaList);
            }
            /**
             * 添加城市数据
             */
            cityItems.add(cities);

            /**
             * 添加地区数据
             */
            areaItems.add(city_Area);
        }
        // This is sent from the background thread, and the handler, created as a field with the
        // default constructor while the activity is built, runs it on the main thread.
        handler.sendEmptyMessage(2);
    }

    /**
     * 将json数据解析为bean数据
     */
    public ArrayList<JsonBean> parseJsonBeans(String json) {
        ArrayList<JsonBean> beans = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                beans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //解析数据出错
            handler.sendEmptyMessage(3);
        }
        return beans;
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard(Context mContext, View mView) {
        // The keyboard is hidden using the window token of the view that is passed in.
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The null check means at most one parse thread is started per activity
                    // instance, however often message 1 arrives.
                    if (parseThread == null) {
                        parseThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                parseAddressData();
                            }
                        });
                        parseThread.start();
                    }
                    break;
                case 2:
                    // This is set on the main thread and read in onClick before the picker is
                    // shown.
                    isAddressParsed = true;
                    break;
                case 3:
                    Toast.makeText(ReplaceAddrActivity.this, "Parse data Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
