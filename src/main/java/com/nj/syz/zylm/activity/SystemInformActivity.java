/*
 * Lists the user's system notices in a recycler view that shows an empty view when there are no
 * items, and reloads when EventBus brings the message "10". Each fetch rebuilds a shared list of
 * string maps in place, and the adapter that reads it is told to refresh. Leaving by the back key
 * or the back image posts the message "1" so that listening screens can refresh.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.SystemInformAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.SystemInformBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.DebugLog;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.EmptyRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class SystemInformActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * The adapter is built on this same list object, so it must be cleared and refilled in place,
     * never replaced, or the adapter would keep showing the old list.
     */
    private List<Map<String, String>> informList = new ArrayList<Map<String, String>>();
    private ImageView backImg;
    private TextView titleText;
    private EmptyRecyclerView informRecyclerView;
    private SystemInformAdapter informAdapter;
    private AutoLinearLayout emptyView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_inform);
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration starts in onCreate before the views exist, and ends only here, after the
        // base teardown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        informRecyclerView = (EmptyRecyclerView) findViewById(R.id.system_inform_rv);
        emptyView = (AutoLinearLayout) findViewById(R.id.system_inform_empty_view);
        progressBar = (ProgressBar) findViewById(R.id.system_inform_pb);
        informRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        informAdapter = new SystemInformAdapter(this, informList);
        informRecyclerView.setEmptyView(emptyView);
        informRecyclerView.setAdapter(informAdapter);
        titleText.setText("系统通知");
        backImg.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Posts before the default key handling runs; the key is still passed to super, so the
            // normal back behaviour is kept.
            EventBus.getDefault().post(new IdCardMsgEvent("1"));
            DebugLog.logError("testaaa", "system allot back...");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        // The progress bar is hidden on success, on an error code and on a network error alike.
        HttpUtils.sendRequest(this, "wx/selectNoticeList.do", "selectNoticeList", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String response) {
                SystemInformBean informBean = new Gson().fromJson(response, SystemInformBean.class);
                List<SystemInformBean.BodyBean> body = informBean.getBody();
                if ("0".equals(informBean.getCode())) {
                    if (body != null) {
                        // The list is cleared only on a success code with a body, so an error
                        // response or a null body keeps the previous items.
                        if (informList.size() > 0) {
                            informList.clear();
                        }
                        for (int i = 0; i < body.size(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            int id = body.get(i).getId();
                            DebugLog.logError("789", "" + id);
                            long createTime = body.get(i).getCreateTime();
                            String title = body.get(i).getTitle();
                            String content = body.get(i).getContent();
                            String imgUrl = body.get(i).getImgUrl();
                            int redState = body.get(i).getRedState();
                            String jumpUrl = body.get(i).getJumpUrl();
                            // Every value is stored as a string. The numeric fields are turned
                            // into text, and a null jump URL becomes "null" through concatenation,
                            // whereas a null title, content or image URL is stored as null.
                            map.put("id", id + "");
                            map.put("createTime", createTime + "");
                            map.put("title", title);
                            map.put("content", content);
                            map.put("imgUrl", imgUrl);
                            map.put("redState", redState + "");
                            map.put("jumpUrl", jumpUrl + "");
                            informList.add(map);

                        }
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(SystemInformActivity.this, informBean.getMsg());
                }
                // Called on both code branches, so the adapter refreshes even when the list did
                // not change.
                informAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent event) {
        // "10" is the message the detail screen posts when it closes, so the list and its read
        // state are fetched again.
        if ("10".equals(event.getMsg())) {
            DebugLog.logError("testaaa", "system allot receive eventbus");
            initData();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.common_img:
                // Same notice as the back key path; here finish is called directly, since a click
                // does not go through the default key handling.
                EventBus.getDefault().post(new IdCardMsgEvent("1"));
                DebugLog.logError("testaaa", "system allot back...");
                finish();
                break;
        }
    }


}
