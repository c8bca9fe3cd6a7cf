/*
 * Connects SettingsHomeBarSelectTime's @BindView fields to views. ButterKnife.bind on the activity
 * constructs this class, which looks up each view by id and assigns it to the matching field.
 * unbind later sets every one of those fields back to null.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsHomeBarSelectTime_ViewBinding implements Unbinder {
    private SettingsHomeBarSelectTime target;

    public SettingsHomeBarSelectTime_ViewBinding(SettingsHomeBarSelectTime target) {
        // With only an activity, the root for the lookups is its window's decor view, so the
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsHomeBarSelectTime_ViewBinding(SettingsHomeBarSelectTime target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent under source or the view is not the
        // given type; the quoted field name appears in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_ivBack, "field 'ivBack'", ImageView.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_home_bar_select_time_all, "field 'all'", ScrollView.class);
        target.iv0s = Utils.findRequiredViewAsType(source, R.id.select_time_0s_ivTick, "field 'iv0s'", ImageView.class);
        target.iv5s = Utils.findRequiredViewAsType(source, R.id.select_time_5s_ivTick, "field 'iv5s'", ImageView.class);
        target.iv10s = Utils.findRequiredViewAsType(source, R.id.select_time_10s_ivTick, "field 'iv10s'", ImageView.class);
        target.iv15s = Utils.findRequiredViewAsType(source, R.id.select_time_15s_ivTick, "field 'iv15s'", ImageView.class);
        target.ivNever = Utils.findRequiredViewAsType(source, R.id.select_time_never_ivTick, "field 'ivNever'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingsHomeBarSelectTime target = this.target;
        // The target is read and cleared before the fields, so a second unbind finds null and
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.rlActionbar = null;
        target.tvTitle = null;
        target.all = null;
        target.iv0s = null;
        target.iv5s = null;
        target.iv10s = null;
        target.iv15s = null;
        target.ivNever = null;
    }
}
