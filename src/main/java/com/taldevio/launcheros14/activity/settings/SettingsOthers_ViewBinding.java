/*
 * Binds the view fields of SettingsOthers by resource id and clears them again. Each required
 * lookup finds the view under the given root and casts it to the field's type, and the quoted
 * field name is what ButterKnife reports if the view is missing or of the wrong type. unbind is
 * one-shot: it drops its reference to the activity before nulling the fields, so a second call
 * throws.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsOthers_ViewBinding implements Unbinder {
    private SettingsOthers target;

    /**
     * Uses the activity's window decor view as the search root, so the content view must already
     * be set before binding, as onCreate does with setContentView before ButterKnife.bind.
     */
    public SettingsOthers_ViewBinding(SettingsOthers target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view that contains all twelve ids. A missing id fails here, at bind time,
     * instead of surfacing later as a null field in a click listener.
     */
    public SettingsOthers_ViewBinding(SettingsOthers target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_ivBack, "field 'ivBack'", ImageView.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_all, "field 'all'", LinearLayout.class);
        target.llIconSize = Utils.findRequiredViewAsType(source, R.id.activity_settings_icon_size, "field 'llIconSize'", LinearLayout.class);
        target.tvIconSize = Utils.findRequiredViewAsType(source, R.id.activity_settings_icon_size_tv_ext, "field 'tvIconSize'", TextViewExt.class);
        target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
        target.cbSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_cb, "field 'cbSearchBar'", AppCompatCheckBox.class);
        target.rlTimeFormat = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_time_format, "field 'rlTimeFormat'", RelativeLayout.class);
        target.cbTimeFormat = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_time_format_cb, "field 'cbTimeFormat'", AppCompatCheckBox.class);
        target.rlBatteryPercent = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_battery_percent, "field 'rlBatteryPercent'", RelativeLayout.class);
        target.cbBatteryPercent = Utils.findRequiredViewAsType(source, R.id.activity_settings_others_battery_percent_cb, "field 'cbBatteryPercent'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        SettingsOthers target = this.target;
        // A null target means the fields were already cleared by an earlier call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.rlActionbar = null;
        target.tvTitle = null;
        target.all = null;
        target.llIconSize = null;
        target.tvIconSize = null;
        target.rlSearchBar = null;
        target.cbSearchBar = null;
        target.rlTimeFormat = null;
        target.cbTimeFormat = null;
        target.rlBatteryPercent = null;
        target.cbBatteryPercent = null;
    }
}
