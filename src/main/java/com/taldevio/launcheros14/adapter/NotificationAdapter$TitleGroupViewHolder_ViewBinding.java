/*
 * Connects the three view fields of a NotificationAdapter.TitleGroupViewHolder, namely the app
 * name, the show-less container and the delete icon, to the views in the expanded group's title
 * row, and clears them on unbind.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class NotificationAdapter$TitleGroupViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.TitleGroupViewHolder target;

  public NotificationAdapter$TitleGroupViewHolder_ViewBinding(
      NotificationAdapter.TitleGroupViewHolder target, View source) {
    this.target = target;

    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.notification_group_title_tvAppName, "field 'tvAppName'", TextViewExt.class);
    // llShowLess is bound as a LinearLayout, so the view with this id in the layout must be a
    // LinearLayout or the lookup throws.
    target.llShowLess = Utils.findRequiredViewAsType(source, R.id.notification_group_title_showLess, "field 'llShowLess'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.notification_group_title_ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.TitleGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
    target.llShowLess = null;
    target.ivDelete = null;
  }
}
