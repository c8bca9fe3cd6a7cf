/*
 * Binds SelectThemeActivity's view fields to views in its layout by id, and clears them later. The
 * constructor does every lookup once. unbind nulls the same fields and can run only once per
 * binding.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SelectThemeActivity_ViewBinding implements Unbinder {
  private SelectThemeActivity target;

  /**
   * Looks views up under the window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  public SelectThemeActivity_ViewBinding(SelectThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectThemeActivity_ViewBinding(SelectThemeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name appears in that error.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.select_theme_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_pb, "field 'pb'", ProgressBar.class);
    target.cbFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_cbFullscreen, "field 'cbFullscreen'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    SelectThemeActivity target = this.target;
    // The target reference is dropped on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.vp = null;
    target.tvMsg = null;
    target.pb = null;
    target.cbFullscreen = null;
  }
}
