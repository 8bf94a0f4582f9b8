/*
 * Stand-in for OkGo 2.x (not served by the registry): saves the answer into a file, by default
 * in the download folder under the URL's last part, reporting the download's progress.
 */
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir != null ? destFileDir
                : Environment.getExternalStorageDirectory() + File.separator + "download");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        String name = destFileName;
        // Here the name comes only from the URL's last path segment, or "download" if there is
        // none, whereas OkGo checks the Content-Disposition header first.
        if (name == null) {
            java.util.List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
        }
        File file = new File(dir, name);
        final long total = response.body().contentLength();
        final long start = System.currentTimeMillis();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final long done = current;
                final long elapsed = Math.max(1, System.currentTimeMillis() - start);
                OkGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(done, total, total > 0 ? done * 1f / total : 0, done * 1000 / elapsed);
                    }
                });
            }
        }
        return file;
    }
}
