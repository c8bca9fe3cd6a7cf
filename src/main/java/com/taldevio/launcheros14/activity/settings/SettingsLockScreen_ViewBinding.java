/*
 * Performs the view lookups for SettingsLockScreen. The two-argument constructor fills all seven
 * fields from one root view, and unbind sets them back to null so the activity stops holding its
 * views. The target is kept only between those two calls, and an instance can be unbound just
 * once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

/**
 * Binds SettingsLockScreen's view fields to their layout views and clears them again on unbind.
 * Each lookup throws if the view is missing or of another type.
 */
public class SettingsLockScreen_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards is what marks the bindings as
     * cleared.
     */
    private SettingsLockScreen target;

    public SettingsLockScreen_ViewBinding(SettingsLockScreen target) {
        // With no source view given, lookups run against the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsLockScreen_ViewBinding(SettingsLockScreen target, View source) {
        this.target = target;

        // The quoted field name goes into the exception message, so a failed lookup names the
        // field that could not be bound.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_ivBack, "field 'ivBack'", ImageView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.swSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swSecurity, "field 'swSecurity'", SwitchCompat.class);
        target.rlPin = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin, "field 'rlPin'", RelativeLayout.class);
        target.ivPinCheck = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin_ivCheck, "field 'ivPinCheck'", ImageView.class);
        target.rlPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern, "field 'rlPattern'", RelativeLayout.class);
        target.ivPatternCheck = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern_ivCheck, "field 'ivPatternCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingsLockScreen target = this.target;
        // A second unbind throws rather than silently clearing fields a new binding may have set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields in the activity throws a NullPointerException, so
        // unbind must come after the last use of the views.
        target.ivBack = null;
        target.swEnable = null;
        target.swSecurity = null;
        target.rlPin = null;
        target.ivPinCheck = null;
        target.rlPattern = null;
        target.ivPatternCheck = null;
    }
}
