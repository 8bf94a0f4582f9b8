/*
 * A settings screen that shows and changes the signed-in user's avatar, shows and clears a local
 * cache size, saves a switch state, opens other pages and signs out. Tapping the avatar row opens
 * a two-item bottom menu. Once permission is granted, the camera or the gallery is launched, and
 * onActivityResult passes the picture to the system crop activity. The cropped file is decoded,
 * saved through CommonUtils.saveBitmap and uploaded. The address the upload returns, with ".jpg"
 * appended, is sent to the profile endpoint, and on success the avatar is reloaded and broadcast.
 * photoFile and cropUri carry state from each launch to its result callback, and every server call
 * sends the sessionId stored in SpUtils.
 */
package com.nj.syz.zylm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lzy.okgo.request.BaseRequest;
import com.nj.syz.zylm.R;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.bean.BaseBean;
import com.nj.syz.zylm.bean.FindCurUserInfo;
import com.nj.syz.zylm.bean.UpdateHeadImgBean;
import com.nj.syz.zylm.bean.UpdateIconMesEvent;
import com.nj.syz.zylm.bean.UploadImgBean;
import com.nj.syz.zylm.callback.MenuItemClickListener;
import com.nj.syz.zylm.callback.RequestCallback;
import com.nj.syz.zylm.callback.VolleyResponseHandler;
import com.nj.syz.zylm.fragment.BottomMenuDialog;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.HttpRequestHelper;
import com.nj.syz.zylm.utils.HttpUtils;
import com.nj.syz.zylm.utils.SpUtils;
import com.nj.syz.zylm.utils.ToastUtils;
import com.nj.syz.zylm.view.HeaderState;
import com.suke.widget.SwitchButton;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class SettingActivity extends ActivitySupport implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();
    private ImageView backImg;
    private TextView titleText;
    private AutoRelativeLayout iconLayout,aboutUsLayout,feedbackLayout,findPwLayout,clearCacheLayout;
    private ImageView iconImg;
    private SwitchButton switchButton;
    private Button exitButton;
    private TextView cacheText;
    /**
     * Passed as the id of each upload and then incremented, so the first upload from this screen
     * gets 0, the next 1, and so on.
     */
    private int uploadIndex = 0;
    /**
     * Path that CommonUtils.saveBitmap returned for the last cropped avatar; it is set in
     * onActivityResult just before the upload starts.
     */
    private String croppedPath;
    /**
     * Target file for the camera shot. takePhoto sets it, and onActivityResult reads it again to
     * build the Uri for the crop step, so it must still be set when the camera returns.
     */
    private File photoFile;
    /**
     * Uri of crop.jpg in the external cache directory. cropImage sets it, and onActivityResult
     * reads it under request code 3 to decode the cropped picture.
     */
    Uri cropUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initViews has to run before initData, because the callback that loadUserIcon starts
        // draws into iconImg, which initViews looks up.
        initViews();
        initData();
    }

    /**
     * 点击响应事件内部类
     */
    private class BottomMenuItemHandler extends MenuItemClickListener {
        public BottomMenuItemHandler(BottomMenuDialog dialog, HeaderState item) {
            super(dialog, item);
        }
        @Override
        public void onMenuClick(View v, HeaderState item) {
            // The level that createMenuItem set picks the action. Level 1 asks for storage and
            // camera permission, then takes a photo. Level 2 asks for storage permission only,
            // then opens the gallery. Any other level does nothing, and a denial only shows a
            // toast.
            switch (item.getLevel()) {
                case 1:  //拍照
                    requestRuntimePermissions(SettingActivity.this, new  String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            takePhoto();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.showToast(SettingActivity.this, "权限获取失败");
                        }
                    });
                    break;
                case 2:  //从相册选择
                    requestRuntimePermissions(SettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            pickFromAlbum();
                        }
                        @Override
                        public void onDenied() {
                            ToastUtils.showToast(SettingActivity.this, "权限获取失败");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one bottom-menu entry. Its level is the value BottomMenuItemHandler switches on, and
     * its handler is given the same dialog the entry belongs to.
     */
    private HeaderState createMenuItem(BottomMenuDialog dialog, int level, String label) {
        HeaderState item = new HeaderState();
        item.setLevel(level);
        item.setLabel(label);
        item.setMode(HeaderState.Style.COMMON);
        item.setClickListener(new SettingActivity.BottomMenuItemHandler(dialog, item));
        return item;
    }

    /**
     * 上传头像的地址
     */
    private void uploadHeadImgUrl(String headImgUrl) {
        // Sends the new image address together with the session id; the server reply decides
        // whether the avatar is refreshed.
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        map.put("headImgUrl", headImgUrl);
        HttpUtils.sendRequest(SettingActivity.this, "wx/updateHeadImgUrl.do", "updateHeadImgUrl", map, new VolleyResponseHandler(SettingActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(String s) {
                UpdateHeadImgBean bean = new Gson().fromJson(s, UpdateHeadImgBean.class);
                String body = bean.getBody();
                // Success means code "0" and body "1"; it reloads the icon with flag 1, so the new
                // URL is also posted on EventBus. Code "0" with a null body shows nothing. Any
                // other code shows the server's message.
                if ("0".equals(bean.getCode())) {
                    if (body!=null) {
                        if ("1".equals(body)) {
                            ToastUtils.showToast(SettingActivity.this,"头像上传成功");
                            //刷新头像
                            loadUserIcon(1);
                        }else {
                            ToastUtils.showToast(SettingActivity.this,"头像上传失败");
                        }
                    }
                }else {
                    ToastUtils.showToast(SettingActivity.this,bean.getMsg());
                }
            }
        });
    }


    /**
     * 加载用户的头像
     */
    private void loadUserIcon(final int flag) {
        // With flag 0, as called from initData, this only redraws iconImg. With flag 1, used after
        // an avatar change, it also posts UpdateIconMesEvent with the same URL for EventBus
        // subscribers.
        Map<String,String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(SettingActivity.this,"sessionId"));
        HttpUtils.sendRequest(SettingActivity.this,"wx/findLoginUserInfo.do", "setting_get_icon", map, new VolleyResponseHandler(SettingActivity.this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(String s) {
                FindCurUserInfo info = new Gson().fromJson(s, FindCurUserInfo.class);
                FindCurUserInfo.BodyBean body = info.getBody();
                if ("0".equals(info.getCode())) {
                    if (body!= null) {
                        String userIconUrl = CommonUtils.withJpgSuffix(body.getImgUrl());
                        //用户的头像路径
                        Glide.with(SettingActivity.this).load(userIconUrl).dontAnimate()
                                .placeholder(R.drawable.glide_place_img).error(R.drawable.glide_place_img).into(iconImg);
                        if (flag == 1) {
                            EventBus.getDefault().post(new UpdateIconMesEvent(userIconUrl));
                        }
                    }
                }else {
                    ToastUtils.showToast(SettingActivity.this,info.getMsg());
                    // When the message contains the login-timeout text, the login page opens one
                    // second after the toast so the toast can be read; this screen itself is not
                    // finished.
                    if (info.getMsg().contains("用户登录已经超时")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                            }
                        }, 1000);
                    }
                }
            }
        });
    }


    /**
     * 展示退出登录的dialog
     */
    private void showLogoutDialog() {
        // Sign-out runs only from the confirm button; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您是否确定退出登录?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                signOut();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * 退出登录
     */
    private void signOut () {
        // The server sign-out comes first. Local session data is removed only when the reply has
        // code "0"; otherwise the message is shown and the stored session stays as it was.
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", SpUtils.getString(this, "sessionId"));
        HttpUtils.sendRequest(this, "wx/signOutLogin.do", "signOutLogin", map, new VolleyResponseHandler(this, VolleyResponseHandler.responseListener, VolleyResponseHandler.errorListener) {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(String s) {
                BaseBean bean = new Gson().fromJson(s, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    //清除登录信息
                    SpUtils.remove(SettingActivity.this, "sessionId");
                    SpUtils.remove(SettingActivity.this, "username");
                    SpUtils.remove(SettingActivity.this, "loginUserId");
                    // This screen is finished before the login page starts, so pressing back on
                    // the login page does not return here.
                    SettingActivity.this.finish();
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    intent.putExtra("fromToLogin", "0");
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(SettingActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * 展示照片编辑的菜单
     */
    private void showPhotoMenu () {
        // Levels 1 and 2 here must match the cases in BottomMenuItemHandler.onMenuClick, or a menu
        // tap does nothing.
        BottomMenuDialog dialog = new BottomMenuDialog();
        List<HeaderState> items = new ArrayList<>();
        items.add(createMenuItem(dialog, 1, "拍照"));
        items.add(createMenuItem(dialog, 2, "从相册选择"));
        dialog.setMenuItems(items);
        dialog.show(getFragmentManager(), "BottomMenuFragment");
    }


    /**
     * 清除缓存
     */
    private void showClearCacheDialog() {
        // Only opened after onClick has been granted storage write permission. Deletion happens
        // only on the confirm button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("是否清除缓存").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //清除图片缓存和下载的安装包
                CommonUtils.clearDirectory(Environment.getExternalStorageDirectory()+"/zylm/pic/");
                // Both this folder and the previous one are counted in initViews, so clearing must
                // cover the same three paths. Otherwise the displayed size would no longer match
                // what is on disk.
                CommonUtils.clearDirectory(Environment.getExternalStorageDirectory()+"/sdcard/zylm/pic/");
                CommonUtils.deleteFile(Environment.getExternalStorageDirectory()+"/download/app_release.apk");
                // The label is set to zero directly rather than by measuring the folders again.
                cacheText.setText(CommonUtils.formatSize(0));
            }
        }).create().show();
    }


    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        iconLayout = (AutoRelativeLayout) findViewById(R.id.setting_rl_icon);
        aboutUsLayout = (AutoRelativeLayout) findViewById(R.id.setting_about_us);
        feedbackLayout = (AutoRelativeLayout) findViewById(R.id.setting_feedback);
        findPwLayout = (AutoRelativeLayout) findViewById(R.id.setting_find_pw);
        clearCacheLayout = (AutoRelativeLayout) findViewById(R.id.setting_clear_cache);
        iconImg = (ImageView) findViewById(R.id.setting_icon);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        exitButton = (Button) findViewById(R.id.btn_exit);
        cacheText = (TextView) findViewById(R.id.setting_tv_cache);
        titleText.setText("设置");
        backImg.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        findPwLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // Each toggle writes the new state, true or false, to SpUtils under the key isChecked.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SpUtils.putBoolean(SettingActivity.this, "isChecked", true);
                }else {
                    SpUtils.putBoolean(SettingActivity.this, "isChecked", false);
                }
            }
        });

        //加载缓存大小
        double cacheSize =
                CommonUtils.getDirectorySize(Environment.getExternalStorageDirectory()+"/zylm/pic/") +
                        CommonUtils.getDirectorySize(Environment.getExternalStorageDirectory()+"/sdcard/zylm/pic/")
                        + new File(Environment.getExternalStorageDirectory()+"/download/app_release.apk").length();
        // The sum of both picture folders plus the apk length. File.length() returns 0 for a
        // missing file, so an absent apk adds nothing. For example, 1048576 bytes of pictures and
        // no apk pass 1048576 to formatSize.
        cacheText.setText(CommonUtils.formatSize(cacheSize));
    }

    @Override
    protected void initData() {
        //加载头像
        loadUserIcon(0);
    }


    //拍照的requestCode
    private static final int TAKE_PHOTO = 1;
    //从相册选择
    private static final int CHOOSE_PHOTO = 2;

    /**
     * 拍照
     */
    private void takePhoto() {
        //创建File对象，用于存储拍照后的图片
        photoFile = new File(Environment.getExternalStorageDirectory().getPath(),
                System.currentTimeMillis() + ".jpg");
        // The shot is saved under the current time in milliseconds in the external storage root,
        // so each photo gets a new file name.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            takePhotoIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(this,
                    "com.nj.syz.zylm.fileprovider", photoFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }else {
            //Uri的作用是用于表明照片存放的路径
            // 将File对象转换成Uri对象
            // 其实Uri对象就是用于标识照片存放的路径
            Uri imageUri = Uri.fromFile(photoFile);
            // 指定存放拍照的照片的存储的路径
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // 启动startActivityForResult监听
        startActivityForResult(takePhotoIntent, TAKE_PHOTO);
    }

    /**
     * 从相册选择图片
     */
    private void pickFromAlbum() {
        // Picks from the external images collection; the result comes back under CHOOSE_PHOTO,
        // with the chosen Uri in data.getData().
        Intent albumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT >= 24) {
            albumIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        albumIntent.setType("image/*");
        startActivityForResult(albumIntent, CHOOSE_PHOTO);
    }

    public void cropImage(Uri sourceUri) {
        // crop.jpg is deleted and created again empty on each crop. An IOException is only
        // printed, and the crop activity still starts.
        File cropFile = new File(getExternalCacheDir(), "crop.jpg");
        try {
            if (cropFile.exists()) { //若该文件存在
                cropFile.delete();
            }
            cropFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将File对象转换为Uri并启动系统图片裁剪程序
        cropUri = Uri.fromFile(cropFile);
        // 调用系统裁剪程序
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(sourceUri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // These extras ask the system crop activity for a 1:1, 300x300 JPEG. It is written to
        // cropUri rather than returned inside the result intent, because return-data is false.
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale",true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("return-data",false);
        cropIntent.putExtra("output", cropUri); //指定图片输出地址
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //输出格式
        cropIntent.putExtra("noFaceDetection", true);//取消人脸识别
        // onActivityResult matches the crop result by the literal 3, since there is no named
        // constant for it as there is for TAKE_PHOTO and CHOOSE_PHOTO.
        startActivityForResult(cropIntent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop ends the flow without
        // any message.
        if (resultCode == Activity.RESULT_OK) {  //判断拍照或者是是从相册中获取相片是否成功
            try {
                if (requestCode == TAKE_PHOTO) { //拍照
                    // Rebuilds, from photoFile, the same kind of Uri that takePhoto gave the
                    // camera, so the crop reads the file the camera wrote.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri imageUri = FileProvider.getUriForFile(this,
                                "com.nj.syz.zylm.fileprovider", photoFile);
                        cropImage(imageUri);
                    }else {
                        Uri imageUri = Uri.fromFile(photoFile);
                        cropImage(imageUri);
                    }
                } else if (requestCode == CHOOSE_PHOTO && data != null ) {  //从图库中选择
                    cropImage(data.getData());
                }else if (requestCode == 3) {
                    // 将Uri图片转换为Bitmap
                    Bitmap head;
                    // Reads the cropped file back through cropUri; try-with-resources closes the
                    // stream even if decoding throws.
                    try (InputStream in = getContentResolver().openInputStream(cropUri)) {
                        head = BitmapFactory.decodeStream(in);
                    }
                    croppedPath = CommonUtils.saveBitmap(this, head);
                    // The upload starts only when saveBitmap returns a path.
                    if (croppedPath!= null) {
                        uploadImage(croppedPath);
                    }
                }
            } catch (Exception e) {
                // Any exception in the camera, gallery or crop step is printed and swallowed, and
                // the avatar stays unchanged.
                e.printStackTrace();
            }
        }
        // super is called for every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     */
    public void uploadImage (String path) {
        //上传的路径
        String actionUrl = HttpUtils.getBaseUrl(this) + "wx/uploadImg.do";
        //上传的参数
        HashMap<String,String> params = new HashMap<>();
        //上传的文件
        List<File> files = new ArrayList<>();
        // A single file with no extra parameters is posted to the base URL plus wx/uploadImg.do.
        files.add(new File(path));
        HttpRequestHelper.uploadFiles(this, actionUrl, params, files, new RequestCallback() {
            @Override
            public void onSuccess(String s, int id) {
                UploadImgBean bean = new Gson().fromJson(s, UploadImgBean.class);
                String body = bean.getBody();
                // On code "0" the body is the stored image's address, and ".jpg" is appended
                // before it goes to uploadHeadImgUrl. For example, body "img/abc" is sent as
                // "img/abc.jpg".
                if ("0".equals(bean.getCode())) {
                    if (body != null) {
                        //body为地址
                        //调用接口上传到服务器
                        uploadHeadImgUrl(body+".jpg");
                    }
                }else {
                    ToastUtils.showToast(SettingActivity.this,bean.getMsg());
                }
            }

            @Override
            public void onError(Response response, Exception e, int id) {

            }

            @Override
            public void onFinish(String s, int id) {

            }

            @Override
            public void onProgress(long current, long total, float progress, long networkSpeed, int id) {

            }

            @Override
            public void onRequest(BaseRequest request, int id) {

            }
        }, uploadIndex++);
    }

    @Override
    public void onClick(View view) {
        // Each row or button id maps to one action; unknown ids are ignored.
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.setting_rl_icon:
                //显示照片编辑菜单
                showPhotoMenu();
                break;
            case R.id.setting_about_us:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            case R.id.setting_find_pw:
                Intent intent = new Intent(SettingActivity.this, FindPasswordActivity.class);
                intent.putExtra("fromPage","setting");
                startActivity(intent);
                break;
            case R.id.setting_clear_cache:
                // Clearing deletes files in external storage, so the confirm dialog opens only
                // once storage write permission is granted.
                requestRuntimePermissions(SettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        showClearCacheDialog();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showToast(SettingActivity.this,"权限获取失败");
                    }
                });
                break;
            case R.id.btn_exit:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }
}
