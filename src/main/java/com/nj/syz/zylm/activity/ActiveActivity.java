/*
 * Shows a web page passed in by the caller inside a WebView, with a title picked from the caller's
 * tag. onCreate reads the URL and tag extras, then initViews sets the title, loads the page,
 * enables JavaScript and DOM storage, and installs a client that hides the progress bar when
 * loading finishes and sends two kinds of links to native screens instead of the web view.
 */
package com.nj.syz.zylm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;

public class ActiveActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    private WebView webView;
    private String activeUrl;
    private String fromPage;
    private ProgressBar progressBar;


    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.active_pb);

        // Only these three tags change the title; any other tag leaves the title view as the
        // layout defines it.
        if (fromPage.equals("homeBanner")) {
            titleView.setText(R.string.activity_active_detail);
        } else if (fromPage.equals("basicclass")) {
            titleView.setText(R.string.fragment_basic_class);
        } else if (fromPage.equals("mediumclass")) {
            titleView.setText(R.string.fragment_medium_class);
        }
        backImage.setOnClickListener(this);
        webView.loadUrl(activeUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容自适应屏幕大小
        // The progress bar is only ever hidden here, so after the first page finishes it stays
        // gone for every later navigation.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are checked in order, so a URL containing both substrings opens
                // QrCardActivity; returning true in every branch means the WebView never loads a
                // link on its own, and other links are loaded into this same view by hand.
                if (url != null && url.contains("yq")){
                    startActivity(new Intent(ActiveActivity.this, QrCardActivity.class));
                } else if (url != null && url.contains("jiju")) {
                    startActivity(new Intent(ActiveActivity.this, MachineMaterialActivity.class));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        // Both extras are read before initViews, which uses them.
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("fromPageToActive");
        activeUrl = intent.getStringExtra("ActiveUrl");
        initViews();

    }
}
