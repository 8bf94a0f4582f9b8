/*
 * Collects an address and posts it with numeric province, city and area ids. Picker names come
 * from the bundled province.json, parsed on a thread the handler starts, while ids come from
 * server lookups matched by name: provinces load once in initData, a city lookup runs on each
 * picker scroll change, and an area lookup runs on confirm. Because the area lookup uses cityId as
 * its parent, the cityRequests counter and areaWaiting flag hold it back until running city
 * lookups end. Save validates the fields, posts them and returns RESULT_OK on success.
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
import com.nj.syz.zylm.utils.DebugLog;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AddAddressActivity extends ActivitySupport implements View.OnClickListener {


    private ImageView backImage;
    private TextView titleView;

    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private TextView areaText;
    private ClearEditText detailEdit;
    private CheckBox defaultCheckBox;
    private Button saveButton;

    /**
     * Created once by message 1 and never replaced, so the asset file is parsed at most one time
     * per activity.
     */
    private Thread addressThread;
    /**
     * Set by message 2 on the main thread after parsing; until then taps on the area field do
     * nothing.
     */
    private boolean dataLoaded = false;
    /**
     * Three parallel picker levels: index i is a province, options2Items.get(i) its cities, and
     * options3Items.get(i).get(c) the areas of city c.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    public static final String TAG = AddAddressActivity.class.getSimpleName();

    private String selectedProvinceName;
    private String selectedCityName;
    private String selectedAreaName;

    /**
     * Filled together by loadProvinces, so provinceIds.get(i) is the id for provinceNames.get(i).
     */
    private List<String> provinceNames = new ArrayList<>();
    private List<Integer> provinceIds = new ArrayList<>();
    /**
     * These three ids are sent on submit; each starts at its fixed value and changes only when a
     * name in a server reply matches the picked name.
     */
    private int provinceId = 110000;
    private int cityId = 110100;
    private int areaId = 110101;
    /** City id requests still running; an area confirmed meanwhile is looked up when they end. */
    private int cityRequests;
    /**
     * True when the user confirmed an area while cityRequests was above zero; cityLoaded clears it
     * and runs the deferred lookup.
     */
    private boolean areaWaiting;

    /**
     * Created during construction on the main thread, so all three messages are handled there: 1
     * starts the parse thread, 2 lets taps open the picker, 3 shows a toast about a parse failure.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (addressThread == null) {//如果已创建就不再重新创建子线程了

                        addressThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                parseProvinceData();
                            }
                        });
                        addressThread.start();
                    }
                    break;
                case 2:
                    dataLoaded = true;
                    break;
                case 3:
                    Toast.makeText(AddAddressActivity.this, "Parse data Failed", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void submitAddress() {

        // Read at tap time, so areaId is whatever the most recent area reply set; if that reply
        // has not arrived, the previous or starting id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(AddAddressActivity.this, "sessionId"));
        params.put("addresseeName", nameEdit.getText().toString());
        params.put("phone", phoneEdit.getText().toString());
        params.put("province", provinceId + "");
        params.put("city", cityId + "");
        params.put("area", areaId + "");
        params.put("detailedAddress", detailEdit.getText().toString());

        // The server flag is inverted from the box: checked sends "0", unchecked sends "1".
        if (defaultCheckBox.isChecked()) {
            params.put("isChoice","0");
        } else {
            params.put("isChoice","1");
        }

        HttpUtils.sendRequest(AddAddressActivity.this, "wx/addAddress.do", "add_address", params, new VolleyResponseHandler(
                this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                ReplaceAddrBean addResponse = new Gson().fromJson(response, ReplaceAddrBean.class);
                String code = addResponse.getCode();
                // On code "0" the activity returns RESULT_OK with an empty intent and closes; any
                // other code keeps the form open and shows the server message.
                if ("0".equals(code)) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(AddAddressActivity.this, addResponse.getMsg());
                }

            }
        });
    }

    private void showPicker() {
        // A new picker view is built on every tap, starting at the first entry of each level, and
        // attaches to the window's decor view.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // Fires on confirm: builds the "province-city-area" label, for example "A-B-C", and
            // starts or defers the area id lookup.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-"
                        + options2Items.get(options1).get(options2)
                        + "-"
                        + options3Items.get(options1).get(options2).get(options3);

                // The area id request uses cityId as its parent, so while a city lookup runs it
                // waits for that lookup to end.
                selectedAreaName = options3Items.get(options1).get(options2).get(options3);
                if (cityRequests > 0) {
                    areaWaiting = true;
                } else {
                    loadAreaId(selectedAreaName);
                }

                areaText.setText(tx);
                if (TextUtils.isEmpty(areaText.getText().toString())) {
                    areaText.setTextColor(Color.parseColor("#939393"));
                } else {
                    areaText.setTextColor(Color.BLACK);
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            // Fires as the wheels move, so scrolling can start several city lookups in a row, each
            // counted in cityRequests.
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                selectedProvinceName = options1Items.get(options1).getPickerViewText();
                selectedCityName = options2Items.get(options1).get(options2);

                // Matches on trimmed names and keeps the last hit without breaking; if
                // loadProvinces has not returned or nothing matches, provinceId keeps its earlier
                // value.
                for (int i = 0; i < provinceNames.size(); i++) {
                    if (selectedProvinceName.trim().equals(provinceNames.get(i).trim())) {
                        provinceId = provinceIds.get(i);
                    }
                }

                // Uses the provinceId just resolved as parentId, so the province match must come
                // first.
                loadCityId(selectedCityName);
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).setCancelColor(getResources().getColor
                (R.color.color1984D1)).setSubmitColor(getResources().getColor
                (R.color.color1984D1)).setDecorView((ViewGroup) getWindow().getDecorView()).setSelectOptions(0,0,0).build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();

    }

    private void parseProvinceData() {
        // Runs on addressThread, not the main thread; the file is read whole and parsed before any
        // list is built.
        String jsonStr = new AssetReader().readAssetFile(AddAddressActivity.this, "province.json");

        ArrayList<JsonBean> jsonBean = parseJson(jsonStr);/** 添加省份数据 */

        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                // A city with no area list still gets one empty entry, so every city has a
                // matching third-level list and options3Items indexes stay in step with
                // options2Items.
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0){
                    cityAreaList.add("");
                }else {
                    for (int d=0; d<jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String areaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        cityAreaList.add(areaName);//添加该城市所有地区数据
                    }
                }
                areaList.add(cityAreaList);//添加该省所有地区数据
            }
            options2Items.add(cityList);
            options3Items.add(areaList);
        }

        // Sent after all three lists are filled, and also after a parse failure, in which case the
        // picker shows only the provinces parsed before the error.
        handler.sendEmptyMessage(2);
    }

    /**
     * Uses the given view's window token; called before the picker opens so the keyboard does not
     * cover it.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void loadCityId(final String cityName) {
        Map params = new HashMap<>();
        params.put("parentId", provinceId + "");
        // Counted before the request goes out; both onSuccess and onError end in cityLoaded, so
        // every increment is matched by a decrement.
        cityRequests++;

        HttpUtils.sendRequest(this, "wx/cityaAreaList.do", "citylist", params, new VolleyResponseHandler(
                this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                cityLoaded();
            }

            @Override
            public void onSuccess(String response) {
                ProvinceBean provinceBean = new Gson().fromJson(response, ProvinceBean.class);
                String code = provinceBean.getCode();
                List<ProvinceBean.BodyBean> bodyBeanList = provinceBean.getBody();

                if ("0".equals(code) && bodyBeanList != null) {
                    for (int i = 0; i < bodyBeanList.size(); i++) {
                        // Last matching name wins; with no match cityId keeps its previous value.
                        if (cityName.trim().equals(bodyBeanList.get(i).getName().trim())) {
                            cityId = bodyBeanList.get(i).getId();
                        }
                    }
                } else {
                    ToastUtils.showToast(AddAddressActivity.this, provinceBean.getMsg());
                }
                cityLoaded();
            }
        });
    }

    /** Looks up the area confirmed while city lookups ran, once the last of them has ended. */
    private void cityLoaded() {
        // Example: two scroll changes start two lookups (count 2) and the user confirms, setting
        // areaWaiting; the first reply drops the count to 1 and does nothing, the second drops it
        // to 0 and runs loadAreaId.
        cityRequests--;
        if (cityRequests == 0 && areaWaiting) {
            areaWaiting = false;
            loadAreaId(selectedAreaName);
        }
    }

    public void loadAreaId(final String areaName) {
        Map params = new HashMap<>();
        // Same endpoint as loadCityId, with the city id as parent; its reply is searched for the
        // confirmed area name.
        params.put("parentId", cityId + "");

        HttpUtils.sendRequest(this, "wx/cityaAreaList.do", "citylist", params, new VolleyResponseHandler(
                this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            // A failed area lookup leaves areaId unchanged.
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                ProvinceBean provinceBean = new Gson().fromJson(response, ProvinceBean.class);
                String code = provinceBean.getCode();
                List<ProvinceBean.BodyBean> bodyBeanList = provinceBean.getBody();

                if ("0".equals(code) && bodyBeanList != null) {
                    for (int i = 0; i < bodyBeanList.size(); i++) {
                        if (areaName.trim().equals(bodyBeanList.get(i).getName().trim())) {
                            areaId = bodyBeanList.get(i).getId();
                        }
                    }
                } else {
                    ToastUtils.showToast(AddAddressActivity.this, provinceBean.getMsg());
                }
            }
        });
    }

    /**
     * Each array element is turned back into text and read by Gson as one JsonBean; any exception
     * stops the loop, posts message 3 and returns the entries collected so far.
     */
    public ArrayList<JsonBean> parseJson(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean
                        .class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }
        return detail;
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        nameEdit = (ClearEditText) findViewById(R.id.add_address_et_name);
        phoneEdit = (ClearEditText) findViewById(R.id.add_address_et_phone);
        areaText = (TextView) findViewById(R.id.add_address_tv_area);
        detailEdit = (ClearEditText) findViewById(R.id.add_address_et_detail_address);
        defaultCheckBox = (CheckBox) findViewById(R.id.add_address_cb);
        saveButton = (Button) findViewById(R.id.add_address_btn_save);

        titleView.setText(R.string.activity_add_address);
        backImage.setOnClickListener(this);
        areaText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadProvinces();
    }

    public void loadProvinces() {
        Map params = new HashMap<>();
        // Sends no parameters; on success appends every province name and id in reply order, on
        // which the name match in the picker relies.
        HttpUtils.sendRequest(this, "wx/provinceList.do", "provincelist", params, new VolleyResponseHandler(
                this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                ProvinceBean provinceBean = new Gson().fromJson(response, ProvinceBean.class);
                String code = provinceBean.getCode();
                List<ProvinceBean.BodyBean> bodyBeanList = provinceBean.getBody();
                if ("0".equals(code) && bodyBeanList != null) {
                    DebugLog.logError(TAG, "get province result: " + response);
                    for (int i = 0; i < bodyBeanList.size(); i++) {
                        String name = bodyBeanList.get(i).getName();
                        provinceNames.add(name);
                        int id = bodyBeanList.get(i).getId();
                        provinceIds.add(id);
                    }

                } else {
                    ToastUtils.showToast(AddAddressActivity.this, provinceBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.add_address_tv_area:
                hideKeyboard(this, areaText);
                // Before message 2 has been handled a tap only hides the keyboard.
                if (dataLoaded) {
                    showPicker();
                }
                break;
            case R.id.add_address_btn_save:
                // Checks run in this order and stop at the first failure, each with its own toast;
                // only when all pass is the address submitted.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入收货人姓名");

                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入收货人手机号码");

                } else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确的手机号码");

                } else if (TextUtils.isEmpty(areaText.getText().toString())) {
                    ToastUtils.showToast(this, "请选择所在地区");

                } else if (TextUtils.isEmpty(detailEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请输入详细地址");

                } else {
                    submitAddress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Message 1 is queued before the views exist but handled only after onCreate returns,
        // since the handler runs on this same main thread; the parse then overlaps the province
        // request from initData.
        handler.sendEmptyMessage(1);
        initViews();
        initData();
    }
}
