/*
 * Callbacks for the lifecycle of one network request, each receiving the requestCode given at the
 * start so one callback object can tell several requests apart.
 */
package com.nj.syz.zylm.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Response;

public interface RequestCallback {
      /** 网络请求过程中调用*/
      void onProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode);

      /** 准备网络请求*/
      void onRequest(BaseRequest request, int requestCode);

      /** 网络请求完毕后回调*/
      void onFinish(String s, int requestCode);

      /** 网络请求成功回调*/
      void onSuccess(String s, int requestCode);

      /** 网络请求失败回调*/
      void onError(Response response, Exception e, int requestCode);
}
