/*
 * Holds one app-lock row. The App and its note are fixed at construction, while the lock flag is
 * toggled in place with setStatus.
 */
package com.taldevio.launcheros14.model;

/**
 * A row of the app-lock list: the app, whether it is (to be) locked, and a short note on what it
 * holds (messages, mail, photos...), empty for most apps.
 */
public class AppLockItem {
    private boolean status;
    private App app;
    private String msg;

    public AppLockItem(boolean status, App app, String msg) {
        this.status = status;
        this.app = app;
        this.msg = msg;
    }

    public App getApp() {
        return app;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Only sets the field; nothing is saved here.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }
}
