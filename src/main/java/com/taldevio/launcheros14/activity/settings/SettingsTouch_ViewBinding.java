/*
 * Performs the view lookups for SettingsTouch. It fills the eight row and label fields from one
 * root view, and unbind sets each back to null. The target is held only between construction and
 * unbind, so unbind can run once per instance.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

/**
 * Binds SettingsTouch's view fields to their layout views and clears them again on unbind. Each
 * lookup throws if the view is missing or of another type.
 */
public class SettingsTouch_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is the sign a second unbind looks for.
     */
    private SettingsTouch target;

    /**
     * The decor view holds the whole window, so every id in the activity's layout can be found
     * from it.
     */
    public SettingsTouch_ViewBinding(SettingsTouch target) {
        // With no source view given, lookups run against the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsTouch_ViewBinding(SettingsTouch target, View source) {
        this.target = target;

        // The quoted field name appears in the exception if this id is missing or its view is of
        // another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_ivBack, "field 'ivBack'", ImageView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rlTap = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_tap, "field 'rlTap'", RelativeLayout.class);
        target.tvTap = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_tap_tvValue, "field 'tvTap'", TextViewExt.class);
        target.rlDoubleTap = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_double_tap, "field 'rlDoubleTap'", RelativeLayout.class);
        target.tvDoubleTap = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_double_tap_tvValue, "field 'tvDoubleTap'", TextViewExt.class);
        target.rlLongPress = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_long_press, "field 'rlLongPress'", RelativeLayout.class);
        target.tvLongPress = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_long_press_tvValue, "field 'tvLongPress'", TextViewExt.class);
    }

    @Override
    public void unbind() {
        SettingsTouch target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Any later use of these fields in the activity throws a NullPointerException, so unbind
        // must come after the last use of the views.
        target.ivBack = null;
        target.swEnable = null;
        target.rlTap = null;
        target.tvTap = null;
        target.rlDoubleTap = null;
        target.tvDoubleTap = null;
        target.rlLongPress = null;
        target.tvLongPress = null;
    }
}
