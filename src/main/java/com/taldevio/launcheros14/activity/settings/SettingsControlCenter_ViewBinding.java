/*
 * Looks up five views of a SettingsControlCenter screen by resource id, casts each to its declared
 * type and stores it in the matching field of the target, then clears those fields again on
 * unbind. The constructor does all the lookups, so it must run after the target's layout is in
 * place, and unbind may run only once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsControlCenter_ViewBinding implements Unbinder {
    private SettingsControlCenter target;

    public SettingsControlCenter_ViewBinding(SettingsControlCenter target) {
        // With no explicit source view, the lookups search the target window's decor view, which
        // holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsControlCenter_ViewBinding(SettingsControlCenter target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_ivBack, "field 'ivBack'", ImageView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_rcView, "field 'rcView'", RecyclerView.class);
        target.rcMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_rcMore, "field 'rcMore'", RecyclerView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_tvMore, "field 'tvMore'", TextViewExt.class);
    }

    @Override
    public void unbind() {
        SettingsControlCenter target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.swEnable = null;
        target.rcView = null;
        target.rcMore = null;
        target.tvMore = null;
    }
}
