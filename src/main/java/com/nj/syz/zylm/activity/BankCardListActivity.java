/*
 * Lists the user's bound bank cards fetched from wx/bank_list.do and lets a long-press delete one
 * through wx/deleteBank.do. Both requests send the stored session id. The list reply is flattened
 * into string maps in cardList, which is shared with BankCardAdapter, and a successful delete
 * removes the pressed entry with item-level notifications. The add button opens
 * AddBankCardActivity, and the activity listens on the EventBus so that an IdCardMsgEvent carrying
 * "成功" reloads the list. When the launching extra "formWithdrawPage" is "1", leaving while no
 * cards are listed posts an IdCardMsgEvent before finishing.
 */
package com.nj.syz.zylm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.adapter.BankCardAdapter;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.BankListBean;
import com.nj.syz.zylm.bean.DeleteBankCardBean;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankCardListActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImage;
    private TextView titleView;
    private RecyclerView recyclerView;
    private BankCardAdapter adapter;
    /**
     * The same object the adapter was built with; both the load and the delete callbacks change it
     * in place.
     */
    private List<Map<String,String>> cardList = new ArrayList<>();
    private AutoRelativeLayout addButton;
    private int deletePosition = 0;
    /**
     * Read from the "formWithdrawPage" extra; only the value "1" changes how leaving the screen
     * behaves, and it is null when the extra is absent.
     */
    private String fromWithdrawPage;

    @Override
    protected void initViews() {

        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        recyclerView = (RecyclerView) findViewById(R.id.activity_banklist_rv);
        addButton = (AutoRelativeLayout) findViewById(R.id.activity_banklist_add);
        titleView.setText("银行卡管理");

        backImage.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // The layout manager reports that it cannot scroll vertically, so the recycler never
        // scrolls its own content.
        recyclerView.setLayoutManager(new LinearLayoutManager(BankCardListActivity.this, LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        });
        adapter = new BankCardAdapter(BankCardListActivity.this, cardList);
        // The default animator is what animates the notifyItemRemoved call in deleteCard.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        /**
         * 银行卡删除监听
         */
        adapter.setOnItemLongClickListener(new BankCardAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {

                AlertDialog dialog = new AlertDialog.Builder(BankCardListActivity.this)
                        .setTitle("提示")
                        .setMessage("是否删除银行卡信息?")
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                deleteCard(position);
                            }
                        }).create();
                // Because the dialog is not cancelable, the back key does not close it; the user
                // must choose cancel or delete.
                dialog.setCancelable(false);
                dialog.show();

            }
        });


    }

    /**
     * The same position is used twice: to read the card id before the request, and to remove the
     * entry and notify the adapter when a "0" reply arrives.
     */
    private void deleteCard(final int position) {

        Map<String,String> params = new HashMap<>();
        params.put("sessionId",SpUtils.getString(BankCardListActivity.this,"sessionId"));
        // The id was stored as a decimal string when the list loaded, for example "7", and is sent
        // back in that form.
        params.put("id",cardList.get(position).get("id"));
        HttpUtils.sendRequest(BankCardListActivity.this,"wx/deleteBank.do", "deleteBank", params,
                new VolleyResponseHandler(BankCardListActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {

                    // A failed request changes nothing on screen and leaves the card in the list.
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {

                        Gson gson = new Gson();
                        DeleteBankCardBean bankCardBean = gson.fromJson(response, DeleteBankCardBean.class);
                        if ("0".equals(bankCardBean.getCode())){

                            // The entry is removed before notifyItemRemoved so the adapter's item
                            // count already matches the notification.
                            cardList.remove(position);
                            adapter.notifyItemRemoved(position);
    
                            //判断删除的是否是最后一个
                            if (position != cardList.size()){

                                adapter.notifyItemRangeChanged(position,cardList.size()-position);
                            }
                            ToastUtils.showToast(BankCardListActivity.this,"删除银行卡成功");

                        }else {
                         ToastUtils.showToast(BankCardListActivity.this,bankCardBean.getMsg());
                        }

                    }
                });

    }


    @Override
    protected void initData() {

        Map<String,String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(BankCardListActivity.this,"sessionId"));
        HttpUtils.sendRequest(BankCardListActivity.this,"wx/bank_list.do", "banklist", params,
                new VolleyResponseHandler(BankCardListActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {

                    // On failure the previous list stays as it was.
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {

                        Gson gson = new Gson();
                        BankListBean bankListBean = gson.fromJson(response, BankListBean.class);
                        List<BankListBean.BodyBean> list = bankListBean.getBody();
                        // "0" means success; any other code shows the server's msg, and the
                        // adapter is still refreshed afterwards.
                        if ("0".equals(bankListBean.getCode())){

                            // A null body keeps the current cards; a non-null body, even an empty
                            // one, replaces them.
                            if (list != null){


                                if (cardList.size() > 0){

                                    cardList.clear();
                                }

                                for (int i = 0; i <list.size() ; i++) {

                                    Map<String ,String> map =  new HashMap<>();
                                    String bankName = list.get(i).getBankName();
                                    String bankNum = list.get(i).getNumber();
                                    int id = list.get(i).getId();
                                    map.put("bankName",bankName);
                                    // Every entry gets the same fixed type label, whatever the
                                    // reply contains.
                                    map.put("bankType","储蓄卡");
                                    map.put("number",bankNum);
                                    // Stored as a string so deleteCard can pass it straight into
                                    // the request parameters.
                                    map.put("id",""+id);
                                    cardList.add(map);

                                }
                            }

                        }else {

                            ToastUtils.showToast(BankCardListActivity.this,bankListBean.getMsg());
                        }

                        adapter.notifyDataSetChanged();

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:

                // Only with the extra set to "1" and an empty list is the "1" event posted before
                // finishing; every other case just finishes.
                if ("1".equals(fromWithdrawPage)){

                    if (cardList.size() == 0){

                        EventBus.getDefault().post(new IdCardMsgEvent("1"));
                    }

                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.activity_banklist_add:
                // Opening the add screen does not finish this activity, so it stays registered and
                // can reload when a "成功" event arrives.
                startActivity(new Intent(BankCardListActivity.this,AddBankCardActivity.class));

                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);

        // The extra key is spelled "formWithdrawPage" and must match the key the caller uses. It
        // is read before initViews and initData.
        fromWithdrawPage = getIntent().getStringExtra("formWithdrawPage");
        initViews();
        initData();
        // Registration happens after initData has sent its request, whose reply arrives
        // asynchronously.
        EventBus.getDefault().register(BankCardListActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(BankCardListActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK){

            // Mirrors the back arrow, except that the event posted here carries an empty message
            // instead of "1".
            if ("1".equals(fromWithdrawPage)){

                if (cardList.size() == 0){

                    EventBus.getDefault().post(new IdCardMsgEvent(""));
                }

                finish();
            }else {
                finish();
            }


        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because initData ends by updating the adapter. Only "成功" triggers a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent event) {

        String msg = event.getMsg();
        if ("成功".equals(msg)) {

            initData();

        }
    }

}
