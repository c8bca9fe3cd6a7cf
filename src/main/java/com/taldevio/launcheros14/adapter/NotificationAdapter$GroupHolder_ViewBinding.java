/*
 * Connects the six view fields of a NotificationAdapter.GroupHolder to the views with matching ids
 * inside the row view, and clears them again on unbind. The constructor looks up each view in
 * source and casts it to the field's type.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class NotificationAdapter$GroupHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.GroupHolder target;

  public NotificationAdapter$GroupHolder_ViewBinding(NotificationAdapter.GroupHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, when source has no view with that id or
    // the view has another type, so the group layout must contain all six ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_group_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.notification_group_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.notification_group_tvNumber, "field 'tvNumber'", TextViewExt.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.notification_group_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.notification_group_tvName, "field 'tvName'", TextViewExt.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.notification_group_tvTime, "field 'tvTime'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.GroupHolder target = this.target;
    // A second call throws, because the first one already set target to null; the local copy lets
    // the fields be cleared after that reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.tvNumber = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
  }
}
