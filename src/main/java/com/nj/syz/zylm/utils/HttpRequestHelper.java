/*
 * Runs OkGo network calls and forwards their events to the app's own callback interfaces. A
 * multipart upload uses a StringCallback built by createRequestCallback, which passes each event
 * to a RequestCallback along with the caller's requestCode. A download sends its events to a
 * DownloadListener. Each request is tagged with the given context.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.nj.syz.zylm.callback.DownloadListener;
import com.nj.syz.zylm.callback.RequestCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HttpRequestHelper {

      private static final String TAG = "##############" + HttpRequestHelper.class.getSimpleName() + "##############";

      /**
       * Each override adds the requestCode, so one RequestCallback can tell several requests
       * apart.
       */
      private static StringCallback createRequestCallback(final RequestCallback callback, final int requestCode) {
            return new StringCallback() {
                  @Override public void onBefore(BaseRequest request) {
                        DebugLog.logDebug(TAG, "######准备网络请求######");
                        callback.onRequest(request, requestCode);
                  } // 请求之前调用的方法

                  @Override public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        callback.onProgress(currentSize, totalSize, progress, networkSpeed, requestCode);
                  }

                  // onAfter receives the string and any exception, but only the string reaches
                  // onFinish, so the callback learns of errors only through onError.
                  @Override public void onAfter(String s, Exception e) {
                        callback.onFinish(s, requestCode);
                        DebugLog.logDebug(TAG, "######网络请求完毕######");
                  } // 在请求完成之后调用

                  @Override public void onSuccess(String s, Call call, Response response) {
                        DebugLog.logDebug(TAG, "######网络请求成功######");
                        callback.onSuccess(s, requestCode);
                  } // 成功回调

                  @Override public void onError(Call call, Response response, Exception e) {
                        callback.onError(response, e, requestCode);
                        DebugLog.logError(TAG, "######网络请求失败######" + e.getMessage());
                  }//请求失败回调
            };
      }

      public static void downloadFile(Context context, String url, DownloadListener listener, int requestCode) {
            // Tagging with the context lets OkGo cancel all requests made for that context by tag.
            GetRequest downloadRequest = OkGo.get(url).tag(context);
            downloadRequest.execute(new FileCallback() {
                  @Override
                  public void onBefore(BaseRequest request) {
                        DebugLog.logDebug(TAG, "######准备下载文件######");
                        listener.onStart(requestCode);
                  }

                  @Override
                  public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // Speed arrives in bytes per second and is shown in KB per second with two
                        // decimals, so 204800 prints as "200.00KB/秒".
                        DebugLog.logDebug(TAG, "下载进度：" + progress + "%，下载速度："+ String.format("%.2f", ((float) networkSpeed / 1024)) + "KB/秒");
                        listener.onProgress(currentSize, totalSize, progress, networkSpeed, requestCode);
                  }

                  @Override
                  public void onSuccess(File file, Call call, Response response) {
                        DebugLog.logDebug(TAG, "######文件下载成功######" + file.getAbsolutePath());
                        listener.onSuccess(file, requestCode);
                  }

                  @Override
                  public void onAfter(File file, Exception e) {
                        listener.onFinish(file, requestCode);
                        DebugLog.logDebug(TAG, "######文件下载完毕######");
                  }

                  @Override
                  public void onError(Call call, Response response, Exception e) {
                        // DownloadListener has no error method, so nothing here tells it of the
                        // failure directly.
                        super.onError(call, response, e);
                        DebugLog.logError(TAG, "######文件下载失败######" + response);
                  }
            });
      }

      public static void uploadFiles(Context context, String url, Map<String, String> params, List<File> files, RequestCallback callback, int requestCode) {
            // Multipart, so params and files travel in one form body.
            PostRequest postRequest = OkGo.post(url)
                    .tag(context).isMultipart(true);
            // The empty boolean array passes no flags to the trailing flag arguments, leaving the
            // default behaviour for each param.
            postRequest = postRequest.params(params, new boolean[0]);
            if (files != null) {
                  // A null list skips the file part, and each file is sent under the key "files".
                  postRequest = postRequest.addFileParams("files", files);
            }
            postRequest.execute(createRequestCallback(callback, requestCode));
      }

}
