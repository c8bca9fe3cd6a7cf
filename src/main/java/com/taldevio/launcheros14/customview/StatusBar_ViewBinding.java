/*
 * Binds the status bar's child views into the fields of a StatusBar and clears them again. The
 * constructor looks up each view by resource id under a root view, casts it to the expected class
 * and stores it straight into the target's field. unbind drops the target and nulls every field
 * the constructor set, so it can run only once. The views must already be inflated when the
 * constructor runs, because each lookup is required.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class StatusBar_ViewBinding implements Unbinder {
    private StatusBar target;

    /**
     * The status bar itself serves as the root to search, since StatusBar is passed where a View
     * is expected.
     */
    public StatusBar_ViewBinding(StatusBar statusBar) {
        this(statusBar, statusBar);
    }

    /**
     * Each findRequiredViewAsType call throws if the id is absent under view or the found view is
     * not of the given class. The quoted string only names the field in that error message. All
     * twelve ids must therefore exist in the layout.
     */
    public StatusBar_ViewBinding(StatusBar statusBar, View view) {
        this.target = statusBar;
        statusBar.rlAll = Utils.findRequiredViewAsType(view, R.id.view_status_bar_all, "field 'rlAll'", RelativeLayout.class);
        statusBar.tvTime = Utils.findRequiredViewAsType(view, R.id.view_status_bar_tvTime, "field 'tvTime'", TextViewExt.class);
        statusBar.recorder = Utils.findRequiredViewAsType(view, R.id.view_status_bar_recorder, "field 'recorder'", StatusBarRecorder.class);
        statusBar.tvBattery = Utils.findRequiredViewAsType(view, R.id.view_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
        statusBar.tvMobileData = Utils.findRequiredViewAsType(view, R.id.view_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        statusBar.ivSignal = Utils.findRequiredViewAsType(view, R.id.view_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
        statusBar.ivLocation = Utils.findRequiredViewAsType(view, R.id.view_status_bar_ivLocation, "field 'ivLocation'", ImageView.class);
        statusBar.ivHeadphone = Utils.findRequiredViewAsType(view, R.id.view_status_bar_ivHeadphone, "field 'ivHeadphone'", ImageView.class);
        statusBar.ivAirPlane = Utils.findRequiredViewAsType(view, R.id.view_status_bar_ivAirPlane, "field 'ivAirPlane'", ImageView.class);
        statusBar.ivBluetooth = Utils.findRequiredViewAsType(view, R.id.view_status_bar_ivBluetooth, "field 'ivBluetooth'", ImageView.class);
        statusBar.ivWifi = Utils.findRequiredViewAsType(view, R.id.view_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
        statusBar.ivBattery = Utils.findRequiredViewAsType(view, R.id.view_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target doubles as the "still bound" flag: it is nulled before the fields, so any later
        // call sees null and throws.
        StatusBar statusBar = this.target;
        if (statusBar == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            statusBar.rlAll = null;
            statusBar.tvTime = null;
            statusBar.recorder = null;
            statusBar.tvBattery = null;
            statusBar.tvMobileData = null;
            statusBar.ivSignal = null;
            statusBar.ivLocation = null;
            statusBar.ivHeadphone = null;
            statusBar.ivAirPlane = null;
            statusBar.ivBluetooth = null;
            statusBar.ivWifi = null;
            statusBar.ivBattery = null;
        }
    }
}
