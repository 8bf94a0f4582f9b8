/*
 * Lets the user type feedback, shows a live character count and posts the text to the server. A
 * TextWatcher updates the counter after every edit. The submit button checks for empty input
 * before submitFeedback sends the stored session id and the text. The result is reported only
 * through toasts.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.AdviceBean;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;

    private TextView titleView;
    private EditText feedbackEdit;
    private Button submitButton;
    private TextView wordCountText;


    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);

        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        submitButton = (Button) findViewById(R.id.btn_feedback_submit);
        wordCountText = (TextView) findViewById(R.id.feed_back_tv_num);


        titleView.setText("意见反馈");

        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface and left empty.
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.length() counts UTF-16 chars, so typing "好" then "的" shows "2/200"; the 200 is
                // a fixed part of the label text.
                int wordCount = s.length();
                wordCountText.setText(wordCount + "/" + "200");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.btn_feedback_submit:
                // TextUtils.isEmpty only rejects zero length, so text made only of spaces still
                // goes to submitFeedback.
                if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
                    ToastUtils.showToast(FeedbackActivity.this, "请输入您要提出的建议或意见");
                } else {
                    submitFeedback();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 提交意见反馈
     */
    private void submitFeedback() {

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SpUtils.getString(this, "sessionId"));
        // The advise value is the whole text as typed, with no trimming.
        params.put("advise", feedbackEdit.getText().toString());

        HttpUtils.sendRequest(this, "wx/submitAdvise.do", "submitAdvise", params, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            // A network error shows nothing, and the text stays in the box, so the user can tap
            // submit again.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                AdviceBean bean = gson.fromJson(response, AdviceBean.class);

                // Success has two levels: code "0" means the request was handled, and a body of 1
                // then means the feedback was saved. Any other body gives the failure toast, and
                // any other code shows the server's msg.
                if ("0".equals(bean.getCode())) {

                    if (bean.getBody() == 1) {
                        ToastUtils.showToast(FeedbackActivity.this,"意见提交成功");
                    } else {
                        ToastUtils.showToast(FeedbackActivity.this,"意见提交失败");
                    }

                } else {
                    ToastUtils.showToast(FeedbackActivity.this, bean.getMsg());
                }
            }
        });
    }
}
