/*
 * Connects the five view fields of a NotificationAdapter.ItemHolder, namely title, message, app
 * icon, app name and post time, to the views with matching ids in a single-notification row, and
 * sets them back to null on unbind.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class NotificationAdapter$ItemHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ItemHolder target;

  public NotificationAdapter$ItemHolder_ViewBinding(NotificationAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw with a message naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_item_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.notification_item_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.notification_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.notification_item_tvName, "field 'tvName'", TextViewExt.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.notification_item_tvTime, "field 'tvTime'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ItemHolder target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
  }
}
