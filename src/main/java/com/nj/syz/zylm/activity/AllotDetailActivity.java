/*
 * Shows one allotment record and the terminals it covers, and can confirm its receipt. onCreate
 * reads the record's fields from Intent extras; initViews builds the header and the list, and
 * initData fills the header and calls loadTerminalList. loadTerminalList appends the server's
 * terminals to the list shared with AllotDetailAdapter and refreshes it. When terminalState is "1"
 * a confirm button is shown that calls submitReceive. On success, submitReceive finishes this
 * screen, and depending on fromPage also the AllotInformActivity instance, then posts an
 * IdCardMsgEvent whose text identifies which path ran.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.AllotDetailAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.GetNoticeTerminalBean;
import com.nj.syz.zylm.bean.GetWeakStateBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.MyListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllotDetailActivity extends ActivitySupport implements View.OnClickListener {
    private MyListView listView;

    private ImageView imgBack;
    private TextView titleText;
    private TextView rightText;
    private TextView timeText;
    private TextView senderText;
    private TextView receiveText;
    private TextView countText;
    private AllotDetailAdapter adapter;

    /**
     * These are filled once from Intent extras in onCreate, before initViews runs. Any of them is
     * null if the caller left out the matching extra.
     */
    private String allotId;
    private String allotTime;
    private String allotSender;
    private String allotReceive;
    private String allotCount;
    private String terminalState;
    private String startTerminalCode;
    private String endTerminalCode;
    /**
     * A caller marker: "1" and "2" select what submitReceive does after a successful confirm. Any
     * other value, including null, makes a successful confirm change nothing on screen.
     */
    private String fromPage;

    /**
     * This backing list is handed to the adapter by reference in initViews. loadTerminalList adds
     * to it in place and then calls notifyDataSetChanged so the adapter shows the new rows.
     */
    private List<Map<String, String>> terminals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_detail);
        // The extras are read before initViews because initViews already uses terminalState to
        // decide whether the confirm button appears.
        Intent intent = getIntent();
        allotId = intent.getStringExtra("AllotId");
        allotTime = intent.getStringExtra("AllotTime");
        allotSender = intent.getStringExtra("AllotSender");
        allotReceive = intent.getStringExtra("AllotReceive");
        allotCount = intent.getStringExtra("AllotAccount");
        startTerminalCode = intent.getStringExtra("AllotStartCode");
        endTerminalCode = intent.getStringExtra("AllotEndCode");
        terminalState = intent.getStringExtra("terminalState");
        fromPage = intent.getStringExtra("fromPageToEnterAllotDetail");
        initViews();
        initData();
    }

    /**
     * Fetches the terminals for this allotment. The id parameter is added only when the AllotId
     * extra was given; otherwise the request carries just the sessionId.
     */
    private void loadTerminalList() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", SpUtils.getString(this, "sessionId"));
        if (allotId != null) {
            paramMap.put("id", allotId);
        }
        HttpUtils.sendRequest(this, "wx/getNoticeTerminal.do", "getNoticeTerminal", paramMap, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String message) {
                Map<String, String> map;
                GetNoticeTerminalBean noticeTerminalBean = new Gson().fromJson(message, GetNoticeTerminalBean.class);
                // Each terminal becomes a map with model, terminalCode and status keys. Rows are
                // only appended, never cleared, and this method runs once per onCreate through
                // initData.
                GetNoticeTerminalBean.BodyBean body = noticeTerminalBean.getBody();
                if ("0".equals(noticeTerminalBean.getCode())) {
                    List<GetNoticeTerminalBean.BodyBean.TerminalListBean> terminalList = body.getTerminalList();
                    if (terminalList != null) {
                        for (int i = 0; i < terminalList.size(); i++) {
                            map = new HashMap<>();
                            String model = terminalList.get(i).getModel();
                            String terminalCode = terminalList.get(i).getTerminalCode();
                            String status = terminalList.get(i).getStatus();
                            map.put("model", model);
                            map.put("terminalCode", terminalCode);
                            map.put("status", status);
                            terminals.add(map);
                        }
                    }
                } else {
                    ToastUtils.showToast(AllotDetailActivity.this, noticeTerminalBean.getMsg());
                }
                // This runs on both outcomes, so the list is refreshed even when the reply code is
                // not "0".
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the start and end terminal codes from the extras, together with the allotment id, to
     * wx/updateReceiveState.do. It is reachable only from the confirm button, which is wired only
     * when terminalState is "1".
     */
    private void submitReceive() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", SpUtils.getString(this, "sessionId"));
        paramMap.put("startTerminalCode", startTerminalCode);
        paramMap.put("endTerminalCode", endTerminalCode);
        paramMap.put("id", allotId);
        HttpUtils.sendRequest(this, "wx/updateReceiveState.do", "updateReceiveState", paramMap, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String message) {
                GetWeakStateBean getWeakStateBean = new Gson().fromJson(message, GetWeakStateBean.class);
                if ("0".equals(getWeakStateBean.getCode())) {
                    // fromPage "1" closes only this screen and posts "2". fromPage "2" also
                    // finishes AllotInformActivity through its static instance, which must be
                    // non-null at this point, and posts "3".
                    if ("1".equals(fromPage)) {
                        finish();
                        EventBus.getDefault().post(new IdCardMsgEvent("2"));
                    }else if ("2".equals(fromPage)){
                        finish();
                        AllotInformActivity.instance.finish();
                        EventBus.getDefault().post(new IdCardMsgEvent("3"));
                    }
                } else {
                    ToastUtils.showToast(AllotDetailActivity.this, getWeakStateBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        rightText = (TextView) findViewById(R.id.common_tv2);
        // The confirm action is wired only when terminalState equals "1". For any other value the
        // view is hidden and gets no listener, so submitReceive cannot be reached.
        if ("1".equals(terminalState)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(this);
        } else {
            rightText.setVisibility(View.GONE);
        }
        timeText = (TextView) findViewById(R.id.allot_detail_time);
        senderText = (TextView) findViewById(R.id.allot_detail_sender);
        receiveText = (TextView) findViewById(R.id.allot_detail_receive);
        countText = (TextView) findViewById(R.id.allot_detail_count);
        listView = (MyListView) findViewById(R.id.allot_detail_lv);
        listView.setDivider(new ColorDrawable(Color.parseColor("#ECECEC")));
        listView.setDividerHeight(1);

        // The adapter holds the same terminals list object, so rows added later in
        // loadTerminalList appear after notifyDataSetChanged without creating a new adapter.
        adapter = new AllotDetailAdapter(this, terminals);
        listView.setAdapter(adapter);

        titleText.setText("分配详情");
        rightText.setText("确认");
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The AllotTime extra must hold a whole-number string. A null or non-numeric value makes
        // Long.parseLong throw before the terminal list request is sent.
        timeText.setText(CommonUtils.formatDateTime(Long.parseLong(allotTime)));
        senderText.setText(allotSender);
        receiveText.setText(allotReceive);
        countText.setText(allotCount);
        // The request is sent after the header is filled, and its rows arrive later,
        // asynchronously, through the shared list and the adapter.
        loadTerminalList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;

            case R.id.common_tv2:
                submitReceive();
                break;
        }
    }
}
