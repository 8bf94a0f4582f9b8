/*
 * Collects the agent's name, ID number and two ID card photos, then opens the bank card step with
 * them. Each photo is picked from the gallery, saved to a file and uploaded straight away. Only a
 * successful upload records that side's URL and shows its preview. next checks the inputs in order
 * and passes everything on as extras. The screen listens on EventBus for the bank card step's "2"
 * and answers with "已认证". It also keeps itself in a static field so the bank card step can close
 * it.
 */
package com.nj.syz.zylm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.request.BaseRequest;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.IdCardMsgEvent;
import com.nj.syz.zylm.bean.UploadImgBean;
import com.nj.syz.zylm.callback.RequestCallback;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpRequestHelper;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Real-name certification, the first step: the agent's name, ID number and the two photos of the
 * ID card, each uploaded as it is chosen. Next opens the bank card step with them; once that step
 * succeeds ("2") the home tab is told that the agent is certified.
 */
public class RealAuthenActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * These request codes both tell the two pickers apart and are passed to the upload, where the
     * callbacks use them to decide which side a URL belongs to.
     */
    private static final int CHOOSE_FRONT = 1;
    private static final int CHOOSE_BACK = 2;

    /** The open screen, which the bank card step closes when it succeeds. */
    public static RealAuthenActivity instance;

    private ImageView backImage;
    private TextView titleView;
    private Button nextButton;
    private EditText nameInput;
    private EditText identityInput;
    private ImageView idFrontImage;
    private ImageView idBackImage;
    /**
     * Both URLs stay null until their upload succeeds, and next refuses to continue while either
     * one is null.
     */
    private String frontImgUrl;
    private String backImgUrl;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The field is cleared only if it still points at this screen, so a newer instance is not
        // cleared by an older one being destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        nameInput = (EditText) findViewById(R.id.real_authen_name);
        identityInput = (EditText) findViewById(R.id.real_authen_identity);
        idFrontImage = (ImageView) findViewById(R.id.real_authen_front_img);
        idBackImage = (ImageView) findViewById(R.id.real_authen_back_img);
        nextButton = (Button) findViewById(R.id.real_authen_btn_next);
        titleView.setText("实名认证");
        backImage.setOnClickListener(this);
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field is set before anything else, so the bank card step can reach this
        // screen as soon as it opens.
        instance = this;
        setContentView(R.layout.activity_real_authen);
        // Registering here lets the screen receive the bank card step's "2" while it stays open.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.real_authen_front_img:
                pickPhoto(CHOOSE_FRONT);
                break;
            case R.id.real_authen_back_img:
                pickPhoto(CHOOSE_BACK);
                break;
            case R.id.real_authen_btn_next:
                next();
                break;
            default:
                break;
        }
    }

    private void next() {
        String name = nameInput.getText().toString().trim();
        String identity = identityInput.getText().toString().trim();
        // Checks run in order, name first, then ID number, then photos, and only the first failure
        // is toasted.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "请输入真实姓名");
        } else if (!identity.matches("\\d{17}[\\dXx]")) {
            ToastUtils.showToast(this, "请输入18位身份证号");
        } else if (frontImgUrl == null || backImgUrl == null) {
            ToastUtils.showToast(this, "请上传身份证正反面照片");
        } else {
            // These extra keys carry the inputs and the uploaded URLs into the bank card step.
            Intent intent = new Intent(this, BindBankCardActivity.class);
            intent.putExtra("authen_name", name);
            intent.putExtra("authen_identity", identity);
            intent.putExtra("IdCardFrontImg", frontImgUrl);
            intent.putExtra("IdCardBackImg", backImgUrl);
            startActivity(intent);
        }
    }

    private void pickPhoto(int requestCode) {
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        albumIntent.setType("image/*");
        // The request code comes back in onActivityResult, which is how the chosen photo is
        // matched to its side.
        startActivityForResult(albumIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, returns silently and leaves that side
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            // The decoded image is written to a file, because the upload takes files. A null path
            // skips the upload without any message.
            String path = CommonUtils.saveBitmap(this, photo);
            if (path != null) {
                uploadPhoto(path, requestCode);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, "图片读取失败");
        }
    }

    /** Uploads the photo as SettingActivity uploads a profile picture, and keeps its URL. */
    private void uploadPhoto(String path, int side) {
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        // No form fields are sent with the upload. The side is handed over as the last argument,
        // and the callbacks receive it back as requestCode.
        HttpRequestHelper.uploadFiles(this, HttpUtils.getBaseUrl(this) + "wx/uploadImg.do", new HashMap<String, String>(), files, new RequestCallback() {
            @Override
            public void onSuccess(String s, int requestCode) {
                UploadImgBean bean = new Gson().fromJson(s, UploadImgBean.class);
                if ("0".equals(bean.getCode()) && bean.getBody() != null) {
                    // The returned body has ".jpg" appended to form the stored URL; for example, a
                    // body of "abc" becomes "abc.jpg".
                    String url = bean.getBody() + ".jpg";
                    // Any code other than CHOOSE_FRONT is treated as the back side.
                    if (requestCode == CHOOSE_FRONT) {
                        frontImgUrl = url;
                    } else {
                        backImgUrl = url;
                    }
                    // The preview is loaded from the uploaded URL, so a photo appears only after
                    // its upload has succeeded.
                    Glide.with(RealAuthenActivity.this).load(url).into(requestCode == CHOOSE_FRONT ? idFrontImage : idBackImage);
                } else {
                    ToastUtils.showToast(RealAuthenActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Response response, Exception e, int requestCode) {
                ToastUtils.showToast(RealAuthenActivity.this, "图片上传失败");
            }

            @Override
            public void onFinish(String s, int requestCode) {
            }

            @Override
            public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
            }

            @Override
            public void onRequest(BaseRequest request, int requestCode) {
            }
        }, side);
    }

    /** The bank card step posts "2" when the agent is certified. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent event) {
        // The reply uses the same event type, so this handler also receives its own "已认证". That
        // message does nothing here because it is not "2".
        if ("2".equals(event.getMsg())) {
            EventBus.getDefault().post(new IdCardMsgEvent("已认证"));
        }
    }
}
