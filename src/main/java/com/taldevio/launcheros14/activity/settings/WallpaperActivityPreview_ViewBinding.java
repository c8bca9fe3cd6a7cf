/*
 * Assigns WallpaperActivityPreview's three bound views from a view tree, and nulls them on unbind.
 * The tree is the window's decor view unless one is passed in. A second unbind throws.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class WallpaperActivityPreview_ViewBinding implements Unbinder {
  private WallpaperActivityPreview target;

  @UiThread
  public WallpaperActivityPreview_ViewBinding(WallpaperActivityPreview target) {
    // setContentView must already have run, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperActivityPreview_ViewBinding(WallpaperActivityPreview target, View source) {
    this.target = target;

    // A missing id or a mismatched type throws, with the quoted field name in the message.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_iv, "field 'ivPreview'", ImageView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_tvApply, "field 'tvApply'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperActivityPreview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.tvApply = null;
    target.pb = null;
  }
}
