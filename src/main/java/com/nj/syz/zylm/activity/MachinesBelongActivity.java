/*
 * Looks up a machine by its serial number and hands the result to MachineConditionActivity. The
 * query button shows a toast if the field is empty; otherwise queryMachine sends the trimmed
 * number to the terminal lookup endpoint. On code "0" with a body, the machine's number, status,
 * owner, merchant and list of ownership transfers go into intent extras for the detail screen. Any
 * other code shows the server's message.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GetMerchantInfoBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：机具归属
 */
public class MachinesBelongActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * Reused across queries and cleared on each successful reply. Because it is an ArrayList of
     * HashMap entries, the cast to Serializable for the intent extra works.
     */
    private List<Map<String,String>> terminalList=new ArrayList<>();
    private TextView titleText;
    private ClearEditText machineNumberEdit;
    private Button queryButton;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines_belong);
        initViews();
    }

    @Override
    protected void initViews() {
        backImage=(ImageView)findViewById(R.id.common_img);
        titleText=(TextView)findViewById(R.id.common_tv1);
        machineNumberEdit=(ClearEditText)findViewById(R.id.machine_number);
        queryButton=(Button)findViewById(R.id.machine_belong_btn_query);

        titleText.setText("机具归属");
        backImage.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.machine_belong_btn_query:
                // When the field is empty, a toast replaces the request.
                if (TextUtils.isEmpty(machineNumberEdit.getText().toString())) {
                    ToastUtils.showToast(this,"请输入要查询的机具编号");
                }else {
                    queryMachine();
                }
        }
    }

    /**
     * 进入机具归属查询
     */
    private void queryMachine() {
        Map<String, String> map = new HashMap<>();
        map.put("sn", machineNumberEdit.getText().toString().trim());
        HttpUtils.sendRequest(this,"wx/selectTerminalsBySn.do"
                , "selectTerminalsBySn", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            // Network errors leave the screen unchanged and show nothing here.
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                GetMerchantInfoBean getMerchantInfoBean = new Gson().fromJson(response, GetMerchantInfoBean.class);
                GetMerchantInfoBean.BodyBean body = getMerchantInfoBean.getBody();
                if ("0".equals(getMerchantInfoBean.getCode())) {
                    // Cleared before the body check, so a reply with no body still empties the
                    // earlier history.
                    if (terminalList.size()>0) {
                        terminalList.clear();
                    }
                    if (body != null) {
                        
                        GetMerchantInfoBean.BodyBean.TerminalBean terminal = body.getTerminal();
                        String terminalCode = terminal.getTerminalCode();//机具编号
                        String status = terminal.getStatus();//机具状态(0未激活，1已激活)
                        String belongtoOrg = terminal.getBelongtoOrg();//机具当前归属
                        String salesMan = terminal.getSalesMan();//机具当前商户

                        // Each transfer keeps only aidName and toAidName, the two keys the detail
                        // screen's list receives.
                        List<GetMerchantInfoBean.BodyBean.TerminalListBean> terminalListBean = body.getTerminalList();
                        if (terminalListBean != null) {
                            for (int i = 0; i < terminalListBean.size(); i++) {
                                Map<String,String> map=new HashMap<>();
                                String aidName = terminalListBean.get(i).getAidName();
                                String toAidName = terminalListBean.get(i).getToAidName();
                                map.put("aidName",aidName);
                                map.put("toAidName",toAidName);
                                terminalList.add(map);
                            }
                        }
                        Intent intent = new Intent(MachinesBelongActivity.this, MachineConditionActivity.class);
                        intent.putExtra("MachineNumber", terminalCode);
                        intent.putExtra("MachineStatus", status);
                        intent.putExtra("MachineBelong", belongtoOrg);
                        intent.putExtra("MachineSale", salesMan);
                        // Sent as a serialized list; MachineConditionActivity reads it back with
                        // getSerializableExtra and reverses it before display.
                        intent.putExtra("MachineBelongList", (Serializable) terminalList);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(MachinesBelongActivity.this, getMerchantInfoBean.getMsg());
                }
            }
        });
    }
}
