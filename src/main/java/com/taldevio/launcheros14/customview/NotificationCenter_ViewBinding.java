/*
 * Connects a NotificationCenter's view fields to the views in its layout, and releases them on
 * unbind. Lookups write directly into the target's fields. They cover the status-bar indicators,
 * the notification list, the bottom shortcut icons, and the permission prompt with its close icon.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class NotificationCenter_ViewBinding implements Unbinder {
  private NotificationCenter target;

  public NotificationCenter_ViewBinding(NotificationCenter target) {
    // The target doubles as the source view, so its layout has to be inflated into it first.
    this(target, target);
  }

  public NotificationCenter_ViewBinding(NotificationCenter target, View source) {
    this.target = target;

    // A missing id, or a view of another class, ends the binding with an exception that names the
    // field.
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.view_notification_center_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivSignal, "field 'ivSignal'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
    target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.view_notification_center_rcView, "field 'rcView'", RecyclerView.class);
    // viewBottom is looked up without a type, so any View fits that id.
    target.viewBottom = Utils.findRequiredView(source, R.id.view_notification_center_viewBottom, "field 'viewBottom'");
    target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivCamera, "field 'ivCamera'", ImageView.class);
    target.llPermission = Utils.findRequiredViewAsType(source, R.id.view_notification_permission, "field 'llPermission'", LinearLayout.class);
    target.permissionIvClose = Utils.findRequiredViewAsType(source, R.id.view_notification_permission_ivClose, "field 'permissionIvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationCenter target = this.target;
    // The target reference acts as a once-only guard: it is cleared before the fields, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null, so NotificationCenter code that runs later has to
    // expect that.
    target.tvNetwork = null;
    target.ivSignal = null;
    target.ivWifi = null;
    target.tvMobileData = null;
    target.ivBattery = null;
    target.tvBattery = null;
    target.rcView = null;
    target.viewBottom = null;
    target.ivFlashlight = null;
    target.ivCamera = null;
    target.llPermission = null;
    target.permissionIvClose = null;
  }
}
