package com.nj.syz.zylm.bean;

/**
 * EventBus message: the agent's new profile picture URL.
 */
public class UpdateIconMesEvent {

    /**
     * Set once at construction; there is no setter, so it never changes.
     */
    private String url;

    /**
     * The URL is kept exactly as passed, null included.
     */
    public UpdateIconMesEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
