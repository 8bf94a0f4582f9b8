/*
 * Shows one system notice as a web page whose query is built from the intent's content id and the
 * stored session id. JavaScript and DOM storage are enabled, pages are laid out to fit the screen
 * width, and links load inside the same WebView. On leaving by the back key or the back image it
 * posts EventBus message "10" so the notice list reloads.
 */
package com.nj.syz.zylm.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class SystemInformDetailActivity extends ActivitySupport implements View.OnClickListener {
    private String contentId;
    private ImageView backImg;
    private TextView titleText;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_inform_detail);
        // Read before initViews because the page URL is built there; a missing extra puts "null"
        // into the query.
        contentId = getIntent().getStringExtra("SystemDetailContentId");
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        webView = (WebView) findViewById(R.id.msg_webView);
        progressBar = (ProgressBar) findViewById(R.id.msg_pb);
        titleText.setText("系统通知详情");
        backImg.setOnClickListener(this);
        // The load is started before the settings below are applied.
        webView.loadUrl("https://www.notice-portal.example/xtgg/announcement_content.php?type=3&content_id=" + contentId + "&sessionid=" + SpUtils.getString(this, "sessionId"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden once the first page finishes and is never shown again for
                // later pages.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key also closes the page through super, so the list reloads on both exit
            // paths.
            EventBus.getDefault().post(new IdCardMsgEvent("10"));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                EventBus.getDefault().post(new IdCardMsgEvent("10"));
                break;
        }
    }
}
