/*
 * Connects the one delete-icon field of a NotificationAdapter.TitleViewHolder to its view in the
 * title row, clears it on unbind, and throws if unbind is called twice.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class NotificationAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.TitleViewHolder target;

  public NotificationAdapter$TitleViewHolder_ViewBinding(NotificationAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.notification_title_ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
  }
}
