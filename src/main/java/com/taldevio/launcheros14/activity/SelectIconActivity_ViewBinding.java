/*
 * Binds SelectIconActivity's background, back and default-icon image views and its RecyclerView
 * into the activity's fields, and clears them on unbind. Each lookup fails at once if its id is
 * missing or has the wrong type. The one-argument constructor searches the window's decor view, so
 * the layout must already be set. unbind may be called once.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SelectIconActivity_ViewBinding implements Unbinder {
  private SelectIconActivity target;

  public SelectIconActivity_ViewBinding(SelectIconActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectIconActivity_ViewBinding(SelectIconActivity target, View source) {
    this.target = target;

    target.ivBG = Utils.findRequiredViewAsType(source, R.id.ivBG, "field 'ivBG'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.select_icon_ivDefault, "field 'ivDefault'", ImageView.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.select_icon_rcView, "field 'rcView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views are, so a repeated unbind throws.
    SelectIconActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBG = null;
    target.ivBack = null;
    target.ivDefault = null;
    target.rcView = null;
  }
}
