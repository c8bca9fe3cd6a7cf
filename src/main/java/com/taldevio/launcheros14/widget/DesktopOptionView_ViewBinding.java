/*
 * Binds eight view fields of a DesktopOptionView to child views found by resource id, and clears
 * them again on unbind. The constructor looks up and casts each required view. Unbind nulls every
 * field and forgets the target, so it can succeed only once.
 */
package com.taldevio.launcheros14.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class DesktopOptionView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private DesktopOptionView target;

  public DesktopOptionView_ViewBinding(DesktopOptionView target) {
    // Searches the target itself, for when the view holds its own layout.
    this(target, target);
  }

  public DesktopOptionView_ViewBinding(DesktopOptionView target, View source) {
    this.target = target;

    // Fails if the id is absent or the view has another type; the quoted field name goes into that
    // error message.
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_delete, "field 'llDelete'", LinearLayout.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_home, "field 'llHome'", LinearLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_ivHome, "field 'ivHome'", ImageView.class);
    target.llLock = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_lock, "field 'llLock'", LinearLayout.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_ivLock, "field 'ivLock'", ImageView.class);
    target.llWidget = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_widget, "field 'llWidget'", LinearLayout.class);
    target.llWallpaper = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_wallpaper, "field 'llWallpaper'", LinearLayout.class);
    target.llSettings = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_settings, "field 'llSettings'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DesktopOptionView target = this.target;
    // A second unbind throws instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the target's references to its child views.
    target.llDelete = null;
    target.llHome = null;
    target.ivHome = null;
    target.llLock = null;
    target.ivLock = null;
    target.llWidget = null;
    target.llWallpaper = null;
    target.llSettings = null;
  }
}
