/*
 * Connects a LockScreenNew's view fields to the views in its layout, and later releases them. The
 * constructor looks up each id under a source view and writes the result straight into the
 * target's fields, so those fields must be non-private members of LockScreenNew. unbind then nulls
 * every field the constructor set. The lookups cover the wallpaper and blur layers, the status-bar
 * indicators, the notification list, the PIN and pattern unlock controls, and the bottom shortcut
 * icons.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class LockScreenNew_ViewBinding implements Unbinder {
  private LockScreenNew target;

  public LockScreenNew_ViewBinding(LockScreenNew target) {
    // Using the target as its own source means the lock screen's layout must already be inflated
    // into it before this binding is created.
    this(target, target);
  }

  public LockScreenNew_ViewBinding(LockScreenNew target, View source) {
    this.target = target;

    // Each lookup stops with an exception naming the field if the id is missing or the view is not
    // of the given class. A layout change that drops or retypes one of these views therefore fails
    // here rather than later.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_ivBg, "field 'ivBg'", ImageView.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_ivBgBlur, "field 'ivBlur'", ImageView.class);
    // viewBlack and viewBottom are held as plain Views, so any view type is accepted for those
    // ids.
    target.viewBlack = Utils.findRequiredView(source, R.id.view_lock_screen_new_viewBlack, "field 'viewBlack'");
    target.ivTaiTho = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_ivTaiTho, "field 'ivTaiTho'", ImageView.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
    target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main, "field 'rlMain'", RelativeLayout.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main_rcView, "field 'rcView'", RecyclerView.class);
    target.constraintLayoutCode = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code, "field 'constraintLayoutCode'", ConstraintLayout.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_ivLock, "field 'ivLock'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_tvMsg, "field 'tvMsg'", TextView.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_keyboard, "field 'keyboard'", KeyBoardPIN.class);
    target.ivFinger = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_ivFinger, "field 'ivFinger'", ImageView.class);
    target.patternLockView = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_patternLockView, "field 'patternLockView'", PatternLockView.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.view_lock_screen_new_viewBottom, "field 'viewBottom'");
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_new_tvBottom, "field 'tvBottom'", TextViewExt.class);
    target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main_ivCamera, "field 'ivCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    LockScreenNew target = this.target;
    // A second unbind throws, because the target reference is cleared before any field is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the LockScreenNew object lives on. Code
    // that touches these fields after unbind sees null.
    target.ivBg = null;
    target.ivBlur = null;
    target.viewBlack = null;
    target.ivTaiTho = null;
    target.tvNetwork = null;
    target.ivSignal = null;
    target.ivWifi = null;
    target.tvMobileData = null;
    target.ivBattery = null;
    target.tvBattery = null;
    target.rlMain = null;
    target.rcView = null;
    target.constraintLayoutCode = null;
    target.ivLock = null;
    target.tvMsg = null;
    target.keyboard = null;
    target.ivFinger = null;
    target.patternLockView = null;
    target.viewBottom = null;
    target.tvBottom = null;
    target.ivFlashlight = null;
    target.ivCamera = null;
  }
}
