/*
 * Stand-in for ShareSDK (a share service, not rebuilt): a share target. share keeps the
 * parameters that the share service would send.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {

    private final String name;
    private ShareParams lastShared;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ShareParams getLastShared() {
        return lastShared;
    }

    /**
     * Nothing is sent and no listener is called here, whereas the real ShareSDK platform performs
     * the share and reports the outcome to its listener.
     */
    public void share(ShareParams params) {
        lastShared = params;
    }

    public static class ShareParams {

        private int shareType;
        private Bitmap imageData;
        private String text;
        private String title;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
