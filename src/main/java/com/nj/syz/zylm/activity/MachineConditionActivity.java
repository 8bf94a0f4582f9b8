/*
 * Shows one machine's details passed in by the caller: its number, activation state, owner and
 * merchant as text, and its ownership history as a list with one row per entry. onCreate reads
 * every value from intent extras before it calls initViews and initData. initViews sets up the
 * list, and initData fills the text fields, which it can only do once initViews has found them.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.MachineTimelineAdapter;
import com.nj.syz.zylm.base.ActivitySupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Description：机具状况
 */
public class MachineConditionActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * History entries, each a map holding aidName and toAidName, as MachinesBelongActivity builds
     * them.
     */
    private List<Map<String,String>> belongList;
    private TextView titleText;
    private ImageView backImage;
    private TextView numberText;//机具号
    private TextView stateText;//状态
    private TextView nameText;//归属
    private TextView merchantText;//商户
    private RecyclerView recyclerView;
    private List<String> tempList=new ArrayList<>();
    private String machineNumber,machineStatus,machineBelong,machineSale;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_condition);

        Intent intent =getIntent();
        machineNumber = intent.getStringExtra("MachineNumber");
        machineStatus = intent.getStringExtra("MachineStatus");
        machineBelong = intent.getStringExtra("MachineBelong");
        machineSale = intent.getStringExtra("MachineSale");
        belongList =(List<Map<String, String>>) intent.getSerializableExtra("MachineBelongList");
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        backImage=(ImageView)findViewById(R.id.common_img);
        titleText=(TextView)findViewById(R.id.common_tv1);
        numberText=(TextView)findViewById(R.id.machine_condition_number);
        stateText=(TextView)findViewById(R.id.machine_condition_state);
        nameText=(TextView)findViewById(R.id.machine_condition_name);
        merchantText=(TextView)findViewById(R.id.machine_condition_merchant);
        recyclerView=(RecyclerView) findViewById(R.id.machine_belong_rv);

        titleText.setText("机具归属");
        backImage.setOnClickListener(this);
        
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is reversed in place before the adapter gets it, so the rows appear in the
        // opposite order from the server reply.
        Collections.reverse(belongList);
        MachineTimelineAdapter adapter =new MachineTimelineAdapter(this,belongList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        numberText.setText(machineNumber);
        // Only "0" reads as not activated; "1", any other value or a missing extra shows
        // activated.
        if ("0".equals(machineStatus)) {
            stateText.setText("未激活");
        }else{
            stateText.setText("已激活");
        }
        
        nameText.setText(machineBelong);
        merchantText.setText(machineSale);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
        }
    }
}
