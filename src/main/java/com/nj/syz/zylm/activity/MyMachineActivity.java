/*
 * Lists the agent's terminals and lets the agent narrow the list through a filter dialog. agentId
 * holds the current choice: an empty string means all terminals, otherwise it is one agent's id,
 * and initData sends it with every load. Each time the dialog opens, it creates a fresh adapter
 * over the shared agents list and then reloads that list. The "all" checkbox and the row choice
 * clear each other. Confirm turns whichever is set into a new agentId and reloads the terminals.
 */
package com.nj.syz.zylm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.MyMachineAdapter;
import com.nj.syz.zylm.adapter.MyMachineDialogAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GetMeAndNextAgentsBean;
import com.nj.syz.zylm.bean.GetMerchantInfoBean;
import com.nj.syz.zylm.bean.MyTerminalBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The agent's terminals: model, terminal code and state. The filter dialog chooses whose
 * terminals are listed, the agent's own or one partner's (a radio list of the agent and the
 * partners under it), or all of them (the checkbox); choosing one clears the other.
 */
public class MyMachineActivity extends ActivitySupport implements View.OnClickListener {

    /** The dialog's "all" choice, which MyMachineDialogAdapter clears when a row is chosen. */
    public CheckBox checkBox;

    private ImageView backImage;
    private TextView titleView;
    private TextView filterView;
    private EmptyRecyclerView recyclerView;
    private AutoLinearLayout emptyView;
    /**
     * The terminal adapter keeps this same list, so it is refilled in place and then notified.
     */
    private final List<Map<String, String>> machines = new ArrayList<>();
    /**
     * Row positions in the dialog adapter index straight into this list, which is how confirm
     * looks up the chosen agent's id.
     */
    private final List<Map<String, String>> agents = new ArrayList<>();
    private MyMachineAdapter adapter;
    /**
     * A new dialog adapter replaces this one each time the dialog opens, and loadAgents notifies
     * whichever adapter is current.
     */
    private MyMachineDialogAdapter dialogAdapter;
    /**
     * The screen starts with all terminals; only the dialog's confirm button changes this value.
     */
    private String agentId = "";

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        filterView = (TextView) findViewById(R.id.common_tv2);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.my_machine_rv);
        emptyView = (AutoLinearLayout) findViewById(R.id.my_machine_empty_view);
        titleView.setText("我的机具");
        filterView.setText("筛选");
        backImage.setOnClickListener(this);
        filterView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyMachineAdapter(this, machines);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        // An empty agentId is sent as is when all terminals are wanted.
        params.put("agentId", agentId);
        HttpUtils.sendRequest(this, "wx/getMyTerminalList.do", "getMyTerminalList", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                MyTerminalBean bean = new Gson().fromJson(result, MyTerminalBean.class);
                // A code other than "0" shows the message and keeps the terminals from the
                // previous load.
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.showToast(MyMachineActivity.this, bean.getMsg());
                    return;
                }
                machines.clear();
                if (bean.getBody() != null) {
                    // The body items use the terminal type nested in GetMerchantInfoBean, and four
                    // of their fields become the row strings the adapter reads.
                    for (GetMerchantInfoBean.BodyBean.TerminalBean terminal : bean.getBody()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("model", terminal.getModel());
                        row.put("terminalCode", terminal.getTerminalCode());
                        row.put("salesMan", terminal.getSalesMan());
                        row.put("status", terminal.getStatus());
                        machines.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Fills the dialog's list with the agent and the partners below it. It must run after
     * showFilterDialog has created dialogAdapter, because the success callback notifies that
     * adapter.
     */
    private void loadAgents() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/getMeAndNextAgents.do", "getMeAndNextAgents", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                GetMeAndNextAgentsBean bean = new Gson().fromJson(result, GetMeAndNextAgentsBean.class);
                // The old entries are cleared only on success, so a failed load leaves the names
                // from the previous opening in the dialog.
                if ("0".equals(bean.getCode()) && bean.getBody() != null) {
                    agents.clear();
                    for (GetMeAndNextAgentsBean.BodyBean agent : bean.getBody()) {
                        Map<String, String> row = new HashMap<>();
                        // The id is stored as a string so that confirm can place it directly into
                        // the request parameters.
                        row.put("id", String.valueOf(agent.getId()));
                        row.put("name", agent.getName());
                        agents.add(row);
                    }
                    dialogAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void showFilterDialog() {
        // A new dialog is built on every tap, so no view or listener carries over from one opening
        // to the next.
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.my_machine_dialog);
        RecyclerView agentList = (RecyclerView) dialog.findViewById(R.id.my_machine_dialog_rv);
        checkBox = (CheckBox) dialog.findViewById(R.id.my_machine_dialog_all);
        Button confirmButton = (Button) dialog.findViewById(R.id.my_machine_dialog_confirm);
        agentList.setLayoutManager(new LinearLayoutManager(this));
        dialogAdapter = new MyMachineDialogAdapter(this, agents);
        agentList.setAdapter(dialogAdapter);
        // The checkbox starts checked exactly when no single agent is currently chosen.
        checkBox.setChecked(agentId.isEmpty());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking "all" clears the row choice by setting position -1. Unchecking it
                // changes nothing, so the rows may be left with no choice at all.
                if (isChecked) {
                    dialogAdapter.setSelectedPosition(-1);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = dialogAdapter.getSelectedPosition();
                // agentId becomes empty when "all" is checked or no row is chosen; otherwise it is
                // the id in that row. For example, with "all" unchecked and row 2 chosen, it
                // becomes agents.get(2).get("id").
                agentId = checkBox.isChecked() || selected < 0 ? "" : agents.get(selected).get("id");
                dialog.dismiss();
                // The terminal list reloads right after the dialog closes, using the new agentId.
                initData();
            }
        });
        dialog.show();
        // The agents are requested after the adapter exists and the dialog is on screen. Until the
        // response arrives, the dialog shows the entries kept from the last load.
        loadAgents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_machine);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.common_tv2:
                showFilterDialog();
                break;
            default:
                break;
        }
    }
}
