/*
 * Shows an update prompt and, when the user confirms, asks MainActivity for storage write
 * permission, then downloads the new APK while showing a progress dialog and passes the file to
 * ApkInstaller. In forced mode, the close button and split line are hidden, the back key is
 * consumed, a close click does not dismiss, and a denied permission shows the prompt again. An
 * optional SelectionListener receives 0 for update and 1 for close.
 */
package com.nj.syz.zylm.view;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nj.syz.zylm.R;
import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.base.ActivitySupport;
import com.nj.syz.zylm.callback.DownloadListener;
import com.nj.syz.zylm.callback.SelectionListener;
import com.nj.syz.zylm.utils.ApkInstaller;
import com.nj.syz.zylm.utils.CommonUtils;
import com.nj.syz.zylm.utils.DisplayUtils;
import com.nj.syz.zylm.utils.HttpRequestHelper;
import com.nj.syz.zylm.utils.ToastUtils;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Passed to downloadFile as the request code and incremented after each call, so successive
     * downloads use 0, 1, 2 and so on.
     */
    private int downloadCount = 0;
    private Button updateButton;
    private String message;
    private boolean forceUpdate;
    private String downloadUrl;
    private SelectionListener listener;

    public UpdateDialog(Context context, boolean isForceUpdate, String url, String msg) {
        super(context, R.style.UpdateDialog);
        forceUpdate = isForceUpdate;
        downloadUrl = url;
        message = msg;
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        // Inflated with no root; the window size is set separately in setupWindow.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        setContentView(view);
        setupWindow(context);
        bindViews(view);
    }

    private void setupWindow(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 70% of the screen width, for example 756 px on a 1080 px screen.
        lp.width = (int) (DisplayUtils.getScreenWidth(context) * 0.7f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void bindViews(View view) {
        View close = view.findViewById(R.id.ib_close);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDes = view.findViewById(R.id.tv_description);
        updateButton = view.findViewById(R.id.btn_update);
        View splitLine = view.findViewById(R.id.line);
        updateButton.setOnClickListener(this);
        close.setOnClickListener(this);
        tvTitle.setText("发现新版本,请立即更新!");
        // Each comma in the message becomes a line break, so "a,b" shows as two lines.
        tvDes.setText(message.replace(",", "\n"));
        if (forceUpdate) {
            splitLine.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back consumes it so a forced prompt cannot be dismissed;
                    // other keys return false and pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }


    public void requestPermission(final Context context) {
        ((MainActivity) context).requestRuntimePermissions(context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new ActivitySupport.PermissionCallback() {
            @Override
            public void onGranted() {
                downloadApk(context);
            }

            @Override
            public void onDenied() {
                ToastUtils.showToast(context, "获取存储权限失败");
                // A required update stays in front until it is downloaded.
                if (forceUpdate) {
                    show();
                }
            }
        });
    }

    public void downloadApk(final Context context) {
        // Removes any earlier file at download/app_release.apk under external storage before a new
        // download starts.
        CommonUtils.deleteFile(Environment.getExternalStorageDirectory() + "/download/app_release.apk");
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //设置进度条样式
        progressDialog.setMessage(("正在下载更新"));
        // Not cancelable, so the progress dialog stays up until onSuccess dismisses it.
        progressDialog.setCancelable(false);
        HttpRequestHelper.downloadFile(context, downloadUrl, new DownloadListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onProgress(long currentBytes, long totalBytes, float progress, long networkSpeed, int requestCode) {
                // Multiplying before dividing keeps integer precision; 3,500,000 of 7,000,000
                // bytes gives 50. The dialog first appears on the first progress callback, not in
                // onStart.
                progressDialog.setProgress((int) ((currentBytes * 100) / totalBytes)); //设置当前的下载进度
                progressDialog.setMax(100);//设置进度条的总长度
                progressDialog.show();
            }

            @Override
            public void onSuccess(File file, int requestCode) {
                progressDialog.dismiss();
                ApkInstaller.install(context, file);
            }

            @Override
            public void onFinish(File file, int requestCode) {
            }
        }, downloadCount);
        downloadCount++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // The prompt is dismissed before the permission request; in forced mode a denial
                // shows it again from onDenied.
                dismiss();
                requestPermission(context);
                if (listener != null) {
                    listener.onSelect(0);
                }
                break;
            case R.id.ib_close:
                // In forced mode a close click leaves the prompt open but still reports 1 to the
                // listener.
                if (!forceUpdate) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onSelect(1);
                }
                break;
            default:
                break;
        }
    }

}
