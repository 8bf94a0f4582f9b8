/*
 * Shows a list of notices fetched from wx/noticeTerminalList.do using the stored session id.
 * onCreate stores a static handle to the activity, registers it on the EventBus and reads the
 * calling page, then builds the views and sends the first request. initData parses the JSON reply
 * with Gson into NoticeTerminalListBean and copies each body item into a string map in noticeList,
 * which AllotAdapter reads from. noticeList is the one list shared by the network callback and the
 * adapter, so it is cleared and refilled in place rather than replaced. Leaving through the back
 * arrow or the back key posts an IdCardMsgEvent with "1", and an incoming event with "2" reloads
 * the list.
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
import com.nj.syz.zylm.adapter.AllotAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.NoticeTerminalListBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllotInformActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleView;
    private EmptyRecyclerView recyclerView;
    /**
     * Owned by the activity and handed by reference to the adapter in initViews; callbacks change
     * its contents in place and then notify the adapter, so the adapter always reads this same
     * object.
     */
    private List<Map<String,String>> noticeList = new ArrayList<>();
    private AllotAdapter adapter;
    private AutoLinearLayout emptyView;
    /**
     * Set in onCreate and cleared in onDestroy, so it points at the activity only while it is
     * alive and is null otherwise.
     */
    public static AllotInformActivity instance = null;
    private ProgressBar progressBar;
    /**
     * Value of the "fromPageToEnterAllot" intent extra; null when the caller did not set it.
     */
    public String fromPage;


    @Override
    protected void initViews() {

        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.allot_inform_rv);
        emptyView = (AutoLinearLayout) findViewById(R.id.allot_inform_empty_view);
        progressBar = (ProgressBar) findViewById(R.id.allot_inform_pb);

        // The empty-state layout is registered on the recycler before any data arrives.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AllotInformActivity.this));
        // The adapter receives noticeList itself, not a copy made here, so later clear and add
        // calls are what it displays.
        adapter = new AllotAdapter(AllotInformActivity.this, noticeList);
        recyclerView.setAdapter(adapter);
        titleView.setText("分配通知");

        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {


        Map<String,String> params = new HashMap<>();
        params.put("sessionId",SpUtils.getString(AllotInformActivity.this,"sessionId"));
        // Requests are tagged "noticeTerminalList". On error only the spinner is hidden, and the
        // entries already in noticeList stay as they were.
        HttpUtils.sendRequest(AllotInformActivity.this,"wx/noticeTerminalList.do", "noticeTerminalList", params,
                new VolleyResponseHandler(AllotInformActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {

                    @Override
                    public void onError(VolleyError error) {
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onSuccess(String response) {

                        Gson gson = new Gson();
                        // A code of "0" counts as success; any other code hides the spinner and
                        // shows the server's msg as a toast.
                        NoticeTerminalListBean listBean = gson.fromJson(response, NoticeTerminalListBean.class);
                        List<NoticeTerminalListBean.BodyBean> list = listBean.getBody();
                        if ("0".equals(listBean.getCode())){

                            // A success reply with a null body keeps the current entries. Only a
                            // non-null body, even an empty one, clears and refills the list.
                            if (list != null){


                                if (noticeList.size() > 0){

                                    noticeList.clear();
                                }

                                // Each bean becomes a map whose keys the adapter looks up. Numeric
                                // fields are turned into decimal strings, so an id of 12 is stored
                                // as "12" and a state of 1 as "1".
                                for (int i = 0; i <list.size() ; i++) {

                                    Map<String ,String> map =  new HashMap<>();
                                    int id = list.get(i).getId();
                                    long timeStamp = list.get(i).getCreateTime();

                                    String sendName = list.get(i).getSendAgentIdName();
                                    String receiveName = list.get(i).getReceiveAgentIdName();
                                    String startNumber = list.get(i).getStartnumber();
                                    String endNumber = list.get(i).getEndnumber();
                                    String terminalCount = list.get(i).getTerminalCount();
                                    int state = list.get(i).getState();
                                    map.put("id",""+id);
                                    map.put("createTime",""+timeStamp);
                                    map.put("sendAgentIdName",sendName);
                                    map.put("receiveAgentIdName",receiveName);
                                    map.put("startnumber",startNumber);
                                    map.put("endnumber",endNumber);
                                    map.put("terminalCount",terminalCount);
                                    map.put("state",""+state);
                                    noticeList.add(map);

                                }

                            }
                            progressBar.setVisibility(View.GONE);

                        }else {

                            progressBar.setVisibility(View.GONE);
                            ToastUtils.showToast(AllotInformActivity.this,listBean.getMsg());
                        }

                        // Runs on both branches after parsing, so the list view always matches
                        // what noticeList holds now.
                        adapter.notifyDataSetChanged();

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                // Posted after finish() is requested; subscribers receive "1" when the screen is
                // closed with the back arrow.
                EventBus.getDefault().post(new IdCardMsgEvent("1"));
                break;
            default:
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_inform);

        instance = AllotInformActivity.this;
        // Registered before initData, so a "2" event posted while the first request is in flight
        // is still delivered.
        EventBus.getDefault().register(AllotInformActivity.this);
        fromPage = getIntent().getStringExtra("fromPageToEnterAllot");
        initViews();
        initData();

    }


    @Override
    protected void onDestroy() {
        // Unregistered before the static handle is cleared, so no event reaches an activity that
        // is being torn down.
        EventBus.getDefault().unregister(AllotInformActivity.this);
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK){

            // Only the back key posts the event; super.onKeyDown then carries out the default back
            // handling.
            EventBus.getDefault().post(new IdCardMsgEvent("1"));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread because initData ends by touching views. Only "2" reloads; any
     * other message is ignored, including the "1" this activity posts itself while it is still
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent event){

        String msg = event.getMsg();
        if ("2".equals(msg)){

            initData();
        }
    }
}
