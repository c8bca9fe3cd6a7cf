/*
 * Connects a SettingsDock's annotated fields to views in its layout and later clears them.
 * ButterKnife.bind(this) in the activity reaches this class through its name. The one-argument
 * constructor searches the window's decor view, so it must run after setContentView. Each lookup
 * is by resource id and expected type, and unbind nulls the same nineteen fields and can succeed
 * only once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsDock_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private SettingsDock target;

  public SettingsDock_ViewBinding(SettingsDock target) {
    // The decor view is the root of everything the activity inflated, so any id in
    // activity_settings_dock is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, which lets the same bindings be applied to a view tree other than the
   * window.
   */
  public SettingsDock_ViewBinding(SettingsDock target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the tree, naming the field from the quoted
    // description. A layout that drops or renames a view therefore fails at bind time rather than
    // later with a null field. The assignments are independent, so their order has no effect.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_ivBack, "field 'ivBack'", ImageView.class);
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_swEnable, "field 'swEnable'", SwitchCompat.class);
    target.sizeTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size_tvTitle, "field 'sizeTvTitle'", TextView.class);
    target.llSize = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size, "field 'llSize'", LinearLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size_tv, "field 'tvSize'", TextView.class);
    target.tvSizeExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_size_tv_ext, "field 'tvSizeExt'", TextView.class);
    target.appearanceTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_appearance_tvTitle, "field 'appearanceTvTitle'", TextView.class);
    target.rlLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels, "field 'rlLabels'", RelativeLayout.class);
    target.tvLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels_tv, "field 'tvLabels'", TextView.class);
    target.tvLabelsExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels_tv_ext, "field 'tvLabelsExt'", TextView.class);
    target.cbLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_labels_cb, "field 'cbLabels'", AppCompatCheckBox.class);
    target.colorTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_color_tvTitle, "field 'colorTvTitle'", TextView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background, "field 'rlBackground'", RelativeLayout.class);
    target.tvBackground = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background_tv, "field 'tvBackground'", TextView.class);
    target.tvBackgroundExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background_tv_ext, "field 'tvBackgroundExt'", TextView.class);
    target.colorPanelView = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_background_colorPanelView, "field 'colorPanelView'", ColorPanelView.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock_all, "field 'all'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the views are released.
    SettingsDock target = this.target;
    // A second unbind finds the target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing drops the activity's view references; any handler that touches these fields
    // afterward gets null.
    target.ivBack = null;
    target.swEnable = null;
    target.sizeTvTitle = null;
    target.llSize = null;
    target.tvSize = null;
    target.tvSizeExt = null;
    target.appearanceTvTitle = null;
    target.rlLabels = null;
    target.tvLabels = null;
    target.tvLabelsExt = null;
    target.cbLabels = null;
    target.colorTvTitle = null;
    target.rlBackground = null;
    target.tvBackground = null;
    target.tvBackgroundExt = null;
    target.colorPanelView = null;
    target.rlActionbar = null;
    target.tvTitle = null;
    target.all = null;
  }
}
