/*
 * Finds the icon and label views of an app choice row by id and stores them on the holder; unbind
 * nulls them and throws if called twice.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class TouchAppsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TouchAppsAdapter.ViewHolder target;

  public TouchAppsAdapter$ViewHolder_ViewBinding(TouchAppsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view throws here, with the field name in the message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    TouchAppsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvLabel = null;
  }
}
