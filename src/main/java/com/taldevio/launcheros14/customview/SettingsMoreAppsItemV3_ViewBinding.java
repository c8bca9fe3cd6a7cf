/*
 * Fills SettingsMoreAppsItemV3's three view fields from views found by id in a source tree, and
 * unbind clears them again; the one-argument form searches the row itself.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SettingsMoreAppsItemV3_ViewBinding implements Unbinder {
  private SettingsMoreAppsItemV3 target;

  public SettingsMoreAppsItemV3_ViewBinding(SettingsMoreAppsItemV3 target) {
    this(target, target);
  }

  public SettingsMoreAppsItemV3_ViewBinding(SettingsMoreAppsItemV3 target, View source) {
    this.target = target;

    target.llAll = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_all, "field 'llAll'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_iv, "field 'iv'", ImageView.class);
    // Each lookup fails if its id is missing or its view is not the requested class. Fields
    // assigned on the lines above a failing lookup stay set.
    target.tv = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsMoreAppsItemV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a repeated unbind throws at the check above instead of
    // clearing the fields again.
    this.target = null;

    target.llAll = null;
    target.iv = null;
    target.tv = null;
  }
}
