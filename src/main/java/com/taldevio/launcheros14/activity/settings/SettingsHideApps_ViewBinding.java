/*
 * Binds the six annotated view fields of SettingsHideApps by id and type and releases them in
 * unbind. Because it binds from the decor view, it works only after setContentView. Each required
 * lookup throws, quoting the field name, if the layout lacks the id or the view has another type.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsHideApps_ViewBinding implements Unbinder {
  private SettingsHideApps target;

  public SettingsHideApps_ViewBinding(SettingsHideApps target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsHideApps_ViewBinding(SettingsHideApps target, View source) {
    this.target = target;

    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_ivBack, "field 'ivBack'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_pb, "field 'pb'", ProgressBar.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_rcView, "field 'rcView'", RecyclerView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_all, "field 'all'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingsHideApps target = this.target;
    // The target is nulled before the fields, so a repeated unbind hits this check and throws
    // rather than touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlActionbar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.pb = null;
    target.rcView = null;
    target.all = null;
  }
}
