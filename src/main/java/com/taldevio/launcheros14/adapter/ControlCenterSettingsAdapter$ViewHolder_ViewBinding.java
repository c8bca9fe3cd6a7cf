/*
 * Fills the four view fields of the control center row holder from its layout. unbind nulls those
 * fields and can succeed only once.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class ControlCenterSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ControlCenterSettingsAdapter.ViewHolder target;

  public ControlCenterSettingsAdapter$ViewHolder_ViewBinding(
      ControlCenterSettingsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is the wrong type; the quoted text names the field
    // in that error.
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_item_ivAction, "field 'ivAction'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_item_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_item_tvName, "field 'tvName'", TextViewExt.class);
    target.ivMove = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_item_icMove, "field 'ivMove'", ImageView.class);
  }

  @Override
  public void unbind() {
    ControlCenterSettingsAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction = null;
    target.ivIcon = null;
    target.tvName = null;
    target.ivMove = null;
  }
}
