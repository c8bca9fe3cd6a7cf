/*
 * Binds the three views of a slide menu contact row to the holder's fields when constructed, and
 * nulls them again on unbind.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SlideMenuContacts$ViewHolder_ViewBinding implements Unbinder {
  private SlideMenuContacts.ViewHolder target;

  public SlideMenuContacts$ViewHolder_ViewBinding(SlideMenuContacts.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is missing from the row layout or the
    // view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_tvIcon, "field 'tvIcon'", TextViewExt.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_tvLabel, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SlideMenuContacts.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvIcon = null;
    target.tvLabel = null;
  }
}
