/*
 * Binds the slide menu row holder's icon and label fields to views found by id, failing at once if
 * either is missing or of the wrong type. Unbind nulls both fields and may run only once; a second
 * call throws.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SlideMenuApplications$ViewHolder_ViewBinding implements Unbinder {
  private SlideMenuApplications.ViewHolder target;

  public SlideMenuApplications$ViewHolder_ViewBinding(SlideMenuApplications.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_tvLabel, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SlideMenuApplications.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes a repeated unbind throw.
    this.target = null;

    target.ivIcon = null;
    target.tvLabel = null;
  }
}
