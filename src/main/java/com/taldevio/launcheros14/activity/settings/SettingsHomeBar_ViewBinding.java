/*
 * Connects SettingsHomeBar's sixteen @BindView fields to the views of its layout. The constructor
 * looks each one up by id and casts it, and unbind nulls them all and drops the activity
 * reference. ButterKnife.bind in onCreate creates it, so every field is set before initView and
 * initListener use them.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsHomeBar_ViewBinding implements Unbinder {
    private SettingsHomeBar target;

    public SettingsHomeBar_ViewBinding(SettingsHomeBar target) {
        // The single-argument form searches the activity's window decor view, which holds the
        // content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsHomeBar_ViewBinding(SettingsHomeBar target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or names a view of another type,
        // naming the field in the message. Binding stops at the first failure, leaving later
        // fields unset.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_ivBack, "field 'ivBack'", ImageView.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rlVibrate = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_vibrate, "field 'rlVibrate'", RelativeLayout.class);
        target.cbVibrate = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_vibrate_cb, "field 'cbVibrate'", AppCompatCheckBox.class);
        target.rlShadow = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_shadow, "field 'rlShadow'", RelativeLayout.class);
        target.cbShadow = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_shadow_cb, "field 'cbShadow'", AppCompatCheckBox.class);
        target.tvTimeShow = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_show_tv_msg, "field 'tvTimeShow'", TextViewExt.class);
        target.rlStyle0 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_0, "field 'rlStyle0'", RelativeLayout.class);
        target.cbStyle0 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_0_cb, "field 'cbStyle0'", AppCompatCheckBox.class);
        target.rlStyle1 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_1, "field 'rlStyle1'", RelativeLayout.class);
        target.cbStyle1 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_1_cb, "field 'cbStyle1'", AppCompatCheckBox.class);
        target.rlStyle2 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_2, "field 'rlStyle2'", RelativeLayout.class);
        target.cbStyle2 = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_style_2_cb, "field 'cbStyle2'", AppCompatCheckBox.class);
        // These two ids use the activity_setting_ prefix, not activity_settings_, and must match
        // the layout exactly.
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_setting_home_bar_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_setting_home_bar_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_all, "field 'all'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException, because the target reference is cleared
        // here before any field.
        SettingsHomeBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, tvTimeShow is null, which the null check in SettingsHomeBar.onActivityResult
        // allows for.
        target.ivBack = null;
        target.swEnable = null;
        target.rlVibrate = null;
        target.cbVibrate = null;
        target.rlShadow = null;
        target.cbShadow = null;
        target.tvTimeShow = null;
        target.rlStyle0 = null;
        target.cbStyle0 = null;
        target.rlStyle1 = null;
        target.cbStyle1 = null;
        target.rlStyle2 = null;
        target.cbStyle2 = null;
        target.rlActionbar = null;
        target.tvTitle = null;
        target.all = null;
    }
}
