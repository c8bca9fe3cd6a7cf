/*
 * Binds SplashActivity's six view fields to its layout by id and clears them again on unbind. All
 * lookups happen once in the constructor. unbind nulls the same fields and throws if called a
 * second time, because the target reference is dropped on the first call.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, with the quoted field name in the
    // message.
    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.activity_splash_iv, "field 'ivSplash'", ImageView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_splash_pb, "field 'pb'", ProgressBar.class);
    target.cbUse = Utils.findRequiredViewAsType(source, R.id.cbUseWallpaper, "field 'cbUse'", AppCompatCheckBox.class);
    target.tvPolicyLink = Utils.findRequiredViewAsType(source, R.id.tvPolicyLink, "field 'tvPolicyLink'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplash = null;
    target.tvStart = null;
    target.vp = null;
    target.pb = null;
    target.cbUse = null;
    target.tvPolicyLink = null;
  }
}
