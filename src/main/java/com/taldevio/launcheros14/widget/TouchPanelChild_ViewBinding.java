/*
 * Fills and clears the two view fields of a TouchPanelChild. The constructor looks up the icon and
 * title by id under a source view and stores them, and unbind releases them once.
 */
package com.taldevio.launcheros14.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class TouchPanelChild_ViewBinding implements Unbinder {
  private TouchPanelChild target;

  public TouchPanelChild_ViewBinding(TouchPanelChild target) {
    this(target, target);
  }

  public TouchPanelChild_ViewBinding(TouchPanelChild target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.touch_panel_child_tvTitle, "field 'tvTitle'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    TouchPanelChild target = this.target;
    // A second unbind finds target already null and throws, because the reference is cleared
    // before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
