/*
 * Assigns FloatingViewNotification's three view fields by looking up their ids in a source view,
 * and clears them again on unbind. The one-argument constructor uses the target itself as the
 * source. Each lookup throws if the id is missing or the view has the wrong type, and names the
 * field in the message.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class FloatingViewNotification_ViewBinding implements Unbinder {
  private FloatingViewNotification target;

  public FloatingViewNotification_ViewBinding(FloatingViewNotification target) {
    this(target, target);
  }

  public FloatingViewNotification_ViewBinding(FloatingViewNotification target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.floating_view_notification_iv, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.floating_view_notification_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.floating_view_notification_tvMsg, "field 'tvMsg'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    FloatingViewNotification target = this.target;
    // Unbinding works only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvTitle = null;
    target.tvMsg = null;
  }
}
