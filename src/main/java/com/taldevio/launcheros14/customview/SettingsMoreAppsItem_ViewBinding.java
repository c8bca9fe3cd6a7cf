/*
 * Fills the llAll, iv and tv fields of a SettingsMoreAppsItem from views found by id in a source
 * tree, and unbind sets them back to null. With one argument, the target itself is searched.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SettingsMoreAppsItem_ViewBinding implements Unbinder {
  private SettingsMoreAppsItem target;

  public SettingsMoreAppsItem_ViewBinding(SettingsMoreAppsItem target) {
    this(target, target);
  }

  public SettingsMoreAppsItem_ViewBinding(SettingsMoreAppsItem target, View source) {
    this.target = target;

    // Casts are checked view by view, so the layout must hold a LinearLayout, an ImageView and a
    // TextView under these three ids.
    target.llAll = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_all, "field 'llAll'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsMoreAppsItem target = this.target;
    // Guards against unbinding twice; the target field is cleared before the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAll = null;
    target.iv = null;
    target.tv = null;
  }
}
