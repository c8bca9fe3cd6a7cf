/*
 * Wires the four child views of one daily-forecast row into the holder's fields, looking each up
 * by resource id, and nulls them again on unbind. The constructor fills the fields, and unbind
 * must run at most once, because it clears the stored target.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class WeatherForecastAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherForecastAdapter.ViewHolder target;

  @UiThread
  public WeatherForecastAdapter$ViewHolder_ViewBinding(WeatherForecastAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type,
    // and the quoted field name appears in that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_forecast_item_tvDate, "field 'tvDate'", TextViewExt.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_forecast_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_forecast_item_tvStatus, "field 'tvStatus'", TextViewExt.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_forecast_item_tvTemp, "field 'tvTemp'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherForecastAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the holder
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.ivIcon = null;
    target.tvStatus = null;
    target.tvTemp = null;
  }
}
