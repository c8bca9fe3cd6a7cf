/*
 * Fills HomeBarNew's ten bound fields from ids in a source view: the outer container, three handle
 * containers, and each handle's content and shadow. unbind clears all ten again. The
 * single-argument constructor treats the target as its own source. Every lookup is required, so a
 * missing id throws and names the field.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class HomeBarNew_ViewBinding implements Unbinder {
  private HomeBarNew target;

  public HomeBarNew_ViewBinding(HomeBarNew target) {
    this(target, target);
  }

  public HomeBarNew_ViewBinding(HomeBarNew target, View source) {
    this.target = target;

    // The four containers are type-checked as LinearLayout or RelativeLayout. A different view
    // type under one of these ids throws here.
    target.llAll = Utils.findRequiredViewAsType(source, R.id.view_home_bar_all, "field 'llAll'", LinearLayout.class);
    target.rl0 = Utils.findRequiredViewAsType(source, R.id.view_home_bar_rl0, "field 'rl0'", RelativeLayout.class);
    // Content and shadow views are bound as plain View with no type check, so any view class may
    // carry these ids in the layout.
    target.ivContent0 = Utils.findRequiredView(source, R.id.view_home_bar_rl0_ivContent, "field 'ivContent0'");
    target.ivShadow0 = Utils.findRequiredView(source, R.id.view_home_bar_rl0_ivShadow, "field 'ivShadow0'");
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.view_home_bar_rl1, "field 'rl1'", RelativeLayout.class);
    target.ivContent1 = Utils.findRequiredView(source, R.id.view_home_bar_rl1_ivContent, "field 'ivContent1'");
    target.ivShadow1 = Utils.findRequiredView(source, R.id.view_home_bar_rl1_ivShadow, "field 'ivShadow1'");
    target.rl2 = Utils.findRequiredViewAsType(source, R.id.view_home_bar_rl2, "field 'rl2'", RelativeLayout.class);
    target.ivContent2 = Utils.findRequiredView(source, R.id.view_home_bar_rl2_ivContent, "field 'ivContent2'");
    target.ivShadow2 = Utils.findRequiredView(source, R.id.view_home_bar_rl2_ivShadow, "field 'ivShadow2'");
  }

  @Override
  public void unbind() {
    HomeBarNew target = this.target;
    // Unbinding works only once: target is nulled on the first call, so a second call throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAll = null;
    target.rl0 = null;
    target.ivContent0 = null;
    target.ivShadow0 = null;
    target.rl1 = null;
    target.ivContent1 = null;
    target.ivShadow1 = null;
    target.rl2 = null;
    target.ivContent2 = null;
    target.ivShadow2 = null;
  }
}
