/*
 * Shows a list of notices fetched from the server for the current session. onCreate inflates the
 * layout, and initViews wires the recycler to an adapter built on the notices list. initData then
 * sends one request; its success handler flattens each returned entry into a string map, appends
 * it to notices and tells the adapter to redraw. The progress bar stays up until a response
 * arrives. Leaving by the back icon or the hardware back key also posts an IdCardMsgEvent carrying
 * "1" on the default EventBus.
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
import com.nj.syz.zylm.adapter.CardAssistantAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.NoticeListBean;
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

import org.greenrobot.eventbus.EventBus;

public class CardFriendAssActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private EmptyRecyclerView noticeList;
    private ProgressBar progressBar;
    private AutoLinearLayout emptyView;

    /**
     * Rows for the adapter, one map per notice, keyed createTime, expandProfit, noticeId, price,
     * selfProfit and type. The list is only ever appended to, and initData runs once per onCreate.
     */
    private List<Map<String, String>> notices = new ArrayList<>();

    private CardAssistantAdapter adapter;

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        noticeList = (EmptyRecyclerView) findViewById(R.id.card_ass_list_rv);
        progressBar = (ProgressBar) findViewById(R.id.card_friend_ass_pb);
        emptyView = (AutoLinearLayout) findViewById(R.id.card_ass_empty_view);

        noticeList.setEmptyView(emptyView);

        titleView.setText("展业助手");

        backImage.setOnClickListener(this);

        noticeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardAssistantAdapter(this,notices);
        noticeList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId",SpUtils.getString(this,"sessionId"));
        HttpUtils.sendRequest(this, "wx/noticeAssistantList.do", "noticeAssistantList", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // On a network error only the spinner is hidden; notices stays empty and no
                // message is shown.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                NoticeListBean bean = gson.fromJson(response, NoticeListBean.class);
                List<NoticeListBean.BodyBean> body = bean.getBody();

                // A code of "0" marks success; any other code hides the spinner and shows the
                // server's msg as a toast. If the code is "0" but body is null, nothing is added
                // and the spinner is not hidden in this branch.
                if ("0".equals(bean.getCode())) {
                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {
                            Map<String, String> map = new HashMap<>();

                            long createTime = body.get(i).getCreateTime();
                            double expandProfit = body.get(i).getExpandProfit();
                            int noticeId = body.get(i).getNoticeId();
                            double price = body.get(i).getPrice();
                            double selfProfit = body.get(i).getSelfProfit();
                            String type = body.get(i).getType();

                            // Every field becomes text through string concatenation. A price of 10
                            // becomes "10.0", createTime stays the raw long written as digits, and
                            // a null type becomes the four letters "null".
                            map.put("createTime",createTime + "");
                            map.put("expandProfit",expandProfit + "");
                            map.put("noticeId",noticeId + "");
                            map.put("price",price + "");
                            map.put("selfProfit",selfProfit + "");
                            map.put("type",type + "");

                            notices.add(map);
                        }

                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast(CardFriendAssActivity.this, bean.getMsg());
                }

                // Runs after both branches, so the list view is refreshed from notices whatever
                // code came back.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_friend_ass);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                // finish does not stop this method, so the event is still posted after the
                // activity is marked to close.
                EventBus.getDefault().post(new IdCardMsgEvent("1"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                EventBus.getDefault().post(new IdCardMsgEvent("1"));
                break;
        }
        // Returning super's result keeps the default back handling, so the back key both posts the
        // event and then closes the screen; other keys pass straight through.
        return super.onKeyDown(keyCode, event);
    }

}
