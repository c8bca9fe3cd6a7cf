/*
 * Looks up the four views of a slide menu settings row by id and stores them in the holder's
 * fields; unbind nulls them, and a second unbind throws.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SlideMenuSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SlideMenuSettingsAdapter.ViewHolder target;

  public SlideMenuSettingsAdapter$ViewHolder_ViewBinding(SlideMenuSettingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type, so the row layout must
    // contain all four views.
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_ivAction, "field 'ivAction'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_tvName, "field 'tvName'", TextViewExt.class);
    target.ivMove = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_ivMove, "field 'ivMove'", ImageView.class);
  }

  @Override
  public void unbind() {
    SlideMenuSettingsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind is caught by the
    // check above.
    this.target = null;

    target.ivAction = null;
    target.ivIcon = null;
    target.tvName = null;
    target.ivMove = null;
  }
}
