/*
 * Binds eight views from PermissionActivity's layout into the activity's fields when it is
 * constructed, and clears them again in unbind. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which fails at once if a view with that id is missing or has a different
 * type. A binding instance can be unbound only once.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or every required lookup fails.
   */
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when this id is missing or has the
    // wrong type.
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_permission_rlAll, "field 'rlAll'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.activity_permission_ivHelp, "field 'ivHelp'", ImageView.class);
    target.ivHelp1 = Utils.findRequiredViewAsType(source, R.id.activity_permission_ivHelp1, "field 'ivHelp1'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvOk, "field 'tvOk'", TextViewExt.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_permission_pb, "field 'pb'", ProgressBar.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvSkip, "field 'tvSkip'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field is cleared before the views are released, so a second
    // unbind call throws instead of running again.
    PermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAll = null;
    target.tvTitle = null;
    target.ivHelp = null;
    target.ivHelp1 = null;
    target.tvMsg = null;
    target.tvOk = null;
    target.pb = null;
    target.tvSkip = null;
  }
}
