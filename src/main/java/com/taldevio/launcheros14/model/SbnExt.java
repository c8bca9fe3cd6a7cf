/*
 * Groups one package's older status-bar notifications into a single entry for display, sorted by
 * the newest post time. The notification views update this entry in place.
 */
package com.taldevio.launcheros14.model;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * The older notifications of one package, shown as one group. The post time is that of the newest
 * notification in the group; the list is changed in place by the notification views.
 */
public class SbnExt {
    /**
     * The caller's list is kept, not copied, so changes made through getList are seen by whoever
     * built this group.
     */
    private ArrayList<StatusBarNotification> list;
    private String packageName;
    private long postTime;

    public SbnExt(ArrayList<StatusBarNotification> list, String packageName, long postTime) {
        this.list = list;
        this.packageName = packageName;
        this.postTime = postTime;
    }

    public ArrayList<StatusBarNotification> getList() {
        return list;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPostTime() {
        return postTime;
    }

    /**
     * Update this whenever a newer notification joins the list, so the group's sort order stays
     * right.
     */
    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }
}
