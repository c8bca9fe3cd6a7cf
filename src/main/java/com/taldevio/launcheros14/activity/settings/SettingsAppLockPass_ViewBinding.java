/*
 * Fills SettingsAppLockPass's five view fields from a view tree and nulls them again on unbind.
 * The one-argument constructor looks them up in the window's decor view.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

/**
 * Binds SettingsAppLockPass's view fields to their layout views and clears them again on unbind.
 * Each lookup throws if the view is missing or of another type.
 */
public class SettingsAppLockPass_ViewBinding implements Unbinder {
    /**
     * The target is held only until unbind, and its being null marks the bindings as cleared.
     */
    private SettingsAppLockPass target;

    public SettingsAppLockPass_ViewBinding(SettingsAppLockPass target) {
        // With no source view given, lookups run against the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsAppLockPass_ViewBinding(SettingsAppLockPass target, View source) {
        this.target = target;

        // The quoted field name is passed only so a lookup failure can name the field that could
        // not be bound.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_ivBack, "field 'ivBack'", ImageView.class);
        target.rlPin = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_pin, "field 'rlPin'", RelativeLayout.class);
        target.ivPinCheck = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_pin_ivCheck, "field 'ivPinCheck'", ImageView.class);
        target.rlPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_pattern, "field 'rlPattern'", RelativeLayout.class);
        target.ivPatternCheck = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock_pass_pattern_ivCheck, "field 'ivPatternCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingsAppLockPass target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later unbind fails even
        // if the clearing below were to throw.
        this.target = null;

        // After this the activity holds no references to the views of its layout.
        target.ivBack = null;
        target.rlPin = null;
        target.ivPinCheck = null;
        target.rlPattern = null;
        target.ivPatternCheck = null;
    }
}
