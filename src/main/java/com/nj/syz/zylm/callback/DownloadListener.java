/*
 * Callbacks for a file download, each receiving the requestCode given when the download began so
 * one listener can serve several downloads.
 */
package com.nj.syz.zylm.callback;

import java.io.File;

public interface DownloadListener {

      /** 准备下载文件*/
      void onStart(int requestCode);

      /** 下载过程中回调*/
      void onProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode);

      /** 下载成功回调*/
      void onSuccess(File file, int requestCode);

      /** 下载完毕后回调(无论成功还是失败)*/
      void onFinish(File file, int requestCode);
}
