/*
 * Binds SettingsHideAppsSelect's three view fields, the apply button, grid and spinner, by
 * resource id and clears them on unbind. The single-argument form searches the window's decor
 * view, so it needs the content view already set. A missing id throws at bind time, naming the
 * field.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsHideAppsSelect_ViewBinding implements Unbinder {
  private SettingsHideAppsSelect target;

  public SettingsHideAppsSelect_ViewBinding(SettingsHideAppsSelect target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsHideAppsSelect_ViewBinding(SettingsHideAppsSelect target, View source) {
    this.target = target;

    target.tvApply = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_select_tvApply, "field 'tvApply'", TextViewExt.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_select_rcView, "field 'rcView'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_select_pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SettingsHideAppsSelect target = this.target;
    // A second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApply = null;
    target.rcView = null;
    target.pb = null;
  }
}
