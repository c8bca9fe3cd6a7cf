/*
 * Assigns SettingsWeather's @BindView fields by looking up each id in a view tree, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * tree, so it must run after setContentView. unbind may be called only once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsWeather_ViewBinding implements Unbinder {
  private SettingsWeather target;

  @UiThread
  public SettingsWeather_ViewBinding(SettingsWeather target) {
    // Delegates with the decor view, the root that holds everything setContentView inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsWeather_ViewBinding(SettingsWeather target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class. The
    // quoted field name appears in that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_ivBack, "field 'ivBack'", ImageView.class);
    target.llDelayTime = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_delay_time, "field 'llDelayTime'", LinearLayout.class);
    target.tvDelayTimeMsg = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_delay_time_tvMsg, "field 'tvDelayTimeMsg'", TextViewExt.class);
    target.llUnits = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_units, "field 'llUnits'", LinearLayout.class);
    target.tvUnitsMsg = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_units_tvMsg, "field 'tvUnitsMsg'", TextViewExt.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_all, "field 'all'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsWeather target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.ivBack = null;
    target.llDelayTime = null;
    target.tvDelayTimeMsg = null;
    target.llUnits = null;
    target.tvUnitsMsg = null;
    target.rlActionbar = null;
    target.tvTitle = null;
    target.all = null;
  }
}
