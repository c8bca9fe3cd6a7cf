/*
 * Connects WeatherDetailActivity's view fields to the views of its layout and later releases them.
 * A constructor looks up each view by id under a root view and stores it in the matching field.
 * unbind then sets each of those fields to null and drops the target, so one binding can be
 * cleared only once. Each id and type here pairs with one of the activity's annotated fields.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

/**
 * Binds WeatherDetailActivity's view fields to views in a layout, and clears them again on unbind.
 */
public class WeatherDetailActivity_ViewBinding implements Unbinder {
  private WeatherDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must be set before this
   * runs.
   */
  public WeatherDetailActivity_ViewBinding(WeatherDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when the id is not found under source or the view is not of the given type.
   * The quoted field text names the field in that error, so one missing view stops the whole
   * binding.
   */
  public WeatherDetailActivity_ViewBinding(WeatherDetailActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvLocation, "field 'tvLocation'", TextViewExt.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvTemp, "field 'tvTemp'", TextViewExt.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvStatus, "field 'tvStatus'", TextViewExt.class);
    target.tvFeelsLike = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvFeelsLike, "field 'tvFeelsLike'", TextViewExt.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvHumidity, "field 'tvHumidity'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.rcToDay = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_rcToDay, "field 'rcToDay'", RecyclerView.class);
    target.rcForecast = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_rcForecast, "field 'rcForecast'", RecyclerView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvSource, "field 'tvSource'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    WeatherDetailActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the guard above sees null on any
    // later call.
    this.target = null;

    // Once the fields are nulled, the activity no longer holds the views, and any later use of a
    // field fails with a NullPointerException.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvLocation = null;
    target.ivStatus = null;
    target.tvTemp = null;
    target.tvStatus = null;
    target.tvFeelsLike = null;
    target.tvHumidity = null;
    target.tvMsg = null;
    target.rcToDay = null;
    target.rcForecast = null;
    target.tvSource = null;
  }
}
