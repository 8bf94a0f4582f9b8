/*
 * Shows three message categories, each with a count, and opens the matching list screen when one
 * is tapped. initData sends three independent requests that share one parameter map. Each success
 * callback writes only its own count label, so the responses can arrive in any order. The screen
 * registers with EventBus in onCreate and unregisters in onDestroy. Between those two calls, an
 * IdCardMsgEvent whose message is "1" triggers a fresh load of all three counts.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.NoticeListBean;
import com.nj.syz.zylm.bean.NoticeTerminalListBean;
import com.nj.syz.zylm.bean.SystemInformBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The message centre: system notices (with the number unread), allocation notices and the
 * assistant's notices, each opening its list. The counts are loaded again whenever one of the
 * lists posts back ("1") as it closes.
 */
public class MessageManagerActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private AutoRelativeLayout systemLayout;
    private AutoRelativeLayout allotLayout;
    private AutoRelativeLayout assistantLayout;
    private TextView systemCountView;
    private TextView allotCountView;
    private TextView assistantCountView;

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is torn down stops later posts from reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        systemLayout = (AutoRelativeLayout) findViewById(R.id.message_system);
        allotLayout = (AutoRelativeLayout) findViewById(R.id.message_allot);
        assistantLayout = (AutoRelativeLayout) findViewById(R.id.message_assistant);
        systemCountView = (TextView) findViewById(R.id.message_system_num);
        allotCountView = (TextView) findViewById(R.id.message_allot_num);
        assistantCountView = (TextView) findViewById(R.id.message_assistant_num);
        titleView.setText("消息中心");
        backImage.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        allotLayout.setOnClickListener(this);
        assistantLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The same map, holding only the session id, is passed to all three requests and is never
        // changed after this point.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/selectNoticeList.do", "selectNoticeList", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                SystemInformBean bean = new Gson().fromJson(result, SystemInformBean.class);
                // When the code is not "0" or the body is null, the label keeps whatever text it
                // already had.
                if ("0".equals(bean.getCode()) && bean.getBody() != null) {
                    int unread = 0;
                    // Only system notices count unread entries, meaning those whose redState is 1.
                    // For example, three notices with redState 1, 0 and 1 give "2条未读".
                    for (SystemInformBean.BodyBean notice : bean.getBody()) {
                        if (notice.getRedState() == 1) {
                            unread++;
                        }
                    }
                    systemCountView.setText(unread + "条未读");
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        HttpUtils.sendRequest(this, "wx/noticeTerminalList.do", "noticeTerminalList", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                NoticeTerminalListBean bean = new Gson().fromJson(result, NoticeTerminalListBean.class);
                if ("0".equals(bean.getCode()) && bean.getBody() != null) {
                    // Allocation notices show the total number of entries returned, not just the
                    // unread ones.
                    allotCountView.setText(bean.getBody().size() + "条");
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        HttpUtils.sendRequest(this, "wx/noticeAssistantList.do", "noticeAssistantList", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onSuccess(String result) {
                NoticeListBean bean = new Gson().fromJson(result, NoticeListBean.class);
                if ("0".equals(bean.getCode()) && bean.getBody() != null) {
                    // Assistant notices likewise show the total number of entries returned.
                    assistantCountView.setText(bean.getBody().size() + "条");
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so initData and the label updates it
     * leads to run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent event) {
        // Only "1" triggers a reload. Other messages carried by the same event type, such as "2"
        // or "已认证", are ignored here.
        if ("1".equals(event.getMsg())) {
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manager);
        // Registration happens before initData, so a post that arrives while the first load is
        // still in flight is not missed.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.message_system:
                startActivity(new Intent(this, SystemInformActivity.class));
                break;
            case R.id.message_allot:
                // The allocation list is told it was opened from here by the extra
                // "fromPageToEnterAllot" set to "1".
                startActivity(new Intent(this, AllotInformActivity.class).putExtra("fromPageToEnterAllot", "1"));
                break;
            case R.id.message_assistant:
                startActivity(new Intent(this, CardFriendAssActivity.class));
                break;
            default:
                break;
        }
    }
}
