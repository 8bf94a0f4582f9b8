/*
 * Shows the agent's current level with a matching badge and progress picture, and offers three
 * shortcuts to other screens. On start it posts the session id to get the agent level. On a
 * success code with a body, showLevel picks the images and starts a frame animation for levels 2
 * to 7. Errors and non-zero codes are ignored, so the images set in the layout remain.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.ProfitRiseTipBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for the back arrow and the three tip panels in one switch.
 */
public class ProfitRiseTipActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImage;
    private TextView titleText;
    private ImageView levelImage, progressImage;
    /**
     * Clickable panels, each opening one other screen from onClick.
     */
    private AutoLinearLayout reportTipLayout, qrCardTipLayout, materialTipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_rise_tip);
        // initViews must run before initData, because showLevel writes into the image views found
        // there.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        levelImage = (ImageView) findViewById(R.id.img_leave);
        progressImage = (ImageView) findViewById(R.id.img_progress);
        reportTipLayout = (AutoLinearLayout) findViewById(R.id.profit_rise_tip_img1);
        qrCardTipLayout = (AutoLinearLayout) findViewById(R.id.profit_rise_tip_img2);
        materialTipLayout = (AutoLinearLayout) findViewById(R.id.profit_rise_tip_img3);

        titleText.setText("收益提升技巧");
        backImage.setOnClickListener(this);
        reportTipLayout.setOnClickListener(this);
        qrCardTipLayout.setOnClickListener(this);
        materialTipLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadAgentLevel();
    }

    /**
     *获取代理等级
     */
    private void loadAgentLevel() {
        // The stored session id is the only parameter of the level request.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(ProfitRiseTipActivity.this, "sessionId"));
        HttpUtils.sendRequest(ProfitRiseTipActivity.this, "wx/getAgentLevel.do", "getAgentLevel", params, new VolleyResponseHandler(ProfitRiseTipActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ProfitRiseTipBean profitRiseTipBean = gson.fromJson(response, ProfitRiseTipBean.class);
                ProfitRiseTipBean.BodyBean body = profitRiseTipBean.getBody();
                if ("0".equals(profitRiseTipBean.getCode())) {// 返回码 0-成功
                    if (profitRiseTipBean.getBody() != null) {
                        // Example: level 4 shows img_leave4 and plays skip_anim_four, while level
                        // 9 falls to the default and shows img_leave1 with img_progressbar1.
                        int level = body.getLevel();
                        showLevel(level);
                    }
                }
            }
        });
    }

    /**
     * Levels 1 to 7 each have their own badge. Level 1 and any other value, such as 0 or anything
     * above 7, use the first badge with a still progress bar.
     */
    private void showLevel(int level) {
        switch (level) {
            case 1:
                levelImage.setImageResource(R.drawable.img_leave1);
                progressImage.setImageResource(R.drawable.img_progressbar1);
                break;
            case 2:
                levelImage.setImageResource(R.drawable.img_leave2);
                // Each skip_anim drawable is cast to AnimationDrawable, so it must be a
                // frame-animation resource or the cast throws; start begins playback on the
                // drawable now held by the view.
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_two));
                AnimationDrawable anim2 = (AnimationDrawable) progressImage.getDrawable();
                anim2.start();
                break;
            case 3:
                levelImage.setImageResource(R.drawable.img_leave3);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_three));
                AnimationDrawable anim3 = (AnimationDrawable) progressImage.getDrawable();
                anim3.start();
                break;
            case 4:
                levelImage.setImageResource(R.drawable.img_leave4);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_four));
                AnimationDrawable anim4 = (AnimationDrawable) progressImage.getDrawable();
                anim4.start();
                break;
            case 5:
                levelImage.setImageResource(R.drawable.img_leave5);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_five));
                AnimationDrawable anim5 = (AnimationDrawable) progressImage.getDrawable();
                anim5.start();
                break;
            case 6:
                levelImage.setImageResource(R.drawable.img_leave6);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_six));
                AnimationDrawable anim6 = (AnimationDrawable) progressImage.getDrawable();
                anim6.start();
                break;
            case 7:
                levelImage.setImageResource(R.drawable.img_leave7);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_seven));
                AnimationDrawable anim7 = (AnimationDrawable) progressImage.getDrawable();
                anim7.start();
                break;
            default:
                levelImage.setImageResource(R.drawable.img_leave1);
                progressImage.setImageResource(R.drawable.img_progressbar1);
                break;
        }
    }

    /**
     * The three panels open MerchantsReportedActivity, QrCardActivity and MachineMaterialActivity
     * in that order, and this screen stays beneath them on the back stack.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.profit_rise_tip_img1:
                intent = new Intent(ProfitRiseTipActivity.this,MerchantsReportedActivity.class);
                startActivity(intent);
                break;
            case R.id.profit_rise_tip_img2:
                intent = new Intent(ProfitRiseTipActivity.this, QrCardActivity.class);
                startActivity(intent);
                break;
            case R.id.profit_rise_tip_img3:
                intent = new Intent(ProfitRiseTipActivity.this,MachineMaterialActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
