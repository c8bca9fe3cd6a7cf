/*
 * Looks up SettingsAppLock's nine view fields by id in a view tree and casts each one. unbind
 * nulls every field that was set here. The one-argument constructor works on the decor view, so
 * binding has to come after the layout is in place.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

/**
 * Binds SettingsAppLock's view fields to their layout views and clears them again on unbind. Each
 * lookup throws if the view is missing or of another type, so the layout must keep every listed
 * id.
 */
public class SettingsAppLock_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which is how a repeated unbind is
     * detected.
     */
    private SettingsAppLock target;

    public SettingsAppLock_ViewBinding(SettingsAppLock target) {
        // With no source view given, lookups run against the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsAppLock_ViewBinding(SettingsAppLock target, View source) {
        this.target = target;

        // Each lookup can fail on its own, so a constructor that throws partway leaves the earlier
        // fields set and the later ones untouched. The quoted field name appears only in the error
        // message.
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_all, "field 'rlAll'", RelativeLayout.class);
        // tvMsg1 and tvLock must be TextViewExt views in the layout, since a plain TextView under
        // these ids fails the type check.
        target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_tv1, "field 'tvMsg1'", TextViewExt.class);
        target.tvLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_tvLock, "field 'tvLock'", TextViewExt.class);
        target.ivResetPass = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_ivReset, "field 'ivResetPass'", ImageView.class);
        // The list view is bound here, but its layout manager and adapter are set elsewhere.
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_rcView, "field 'rcView'", RecyclerView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_ivSearch, "field 'ivSearch'", ImageView.class);
        target.ivCloseSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_ivClose, "field 'ivCloseSearch'", ImageView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_search, "field 'rlSearch'", RelativeLayout.class);
        // The search field must be an AppCompatEditText or a subclass of it.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_etSearch, "field 'etSearch'", AppCompatEditText.class);
    }

    @Override
    public void unbind() {
        SettingsAppLock target = this.target;
        // Unbinding twice is a programming error, so the second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields makes any later unbind throw, even if one of
        // the assignments below were to fail.
        this.target = null;

        // This list must match the constructor's list field for field, or a view outlives the
        // unbind.
        target.rlAll = null;
        target.tvMsg1 = null;
        target.tvLock = null;
        target.ivResetPass = null;
        target.rcView = null;
        target.ivSearch = null;
        target.ivCloseSearch = null;
        target.rlSearch = null;
        target.etSearch = null;
    }
}
