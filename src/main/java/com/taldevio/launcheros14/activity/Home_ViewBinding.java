/*
 * Looks up each of Home's view fields in a view tree by its layout id, stores the views straight
 * into the activity, and nulls them all again on unbind. The one-argument constructor searches the
 * window's decor view, so it can only find the views once the activity's content view has been
 * set. The two-argument constructor accepts any root view instead. One instance unbinds only once;
 * a second call throws.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;
import com.taldevio.launcheros14.customview.HomeSearch;
import com.taldevio.launcheros14.customview.SlideMenu;
import com.taldevio.launcheros14.customview.StatusBar;
import com.taldevio.launcheros14.widget.AppItemViewTiny;
import com.taldevio.launcheros14.widget.Desktop;
import com.taldevio.launcheros14.widget.DesktopOptionView;
import com.taldevio.launcheros14.widget.Dock;
import com.taldevio.launcheros14.widget.PagerIndicator;

/**
 * Binds Home's view fields to views in a layout, and clears them again on unbind.
 */
public class Home_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, and that is how a repeated unbind is
   * detected.
   */
  private Home target;

  public Home_ViewBinding(Home target) {
    // The decor view spans the whole window, so every id from the activity's content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing. A typed lookup also throws if the view is not
    // of the given class. The quoted string only names the field in that message.
    target.desktop = Utils.findRequiredViewAsType(source, R.id.activity_home_desktop, "field 'desktop'", Desktop.class);
    target.dock = Utils.findRequiredViewAsType(source, R.id.activity_home_dock, "field 'dock'", Dock.class);
    target.ivTmp = Utils.findRequiredViewAsType(source, R.id.activity_home_ivTmp, "field 'ivTmp'", AppItemViewTiny.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_home_all, "field 'rlAll'", RelativeLayout.class);
    target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.activity_home_ivWallpaper, "field 'ivWallpaper'", ImageView.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.activity_home_ivBlur, "field 'ivBlur'", ImageView.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.activity_home_statusBar, "field 'statusBar'", StatusBar.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.activity_home_indicator, "field 'pagerIndicator'", PagerIndicator.class);
    target.slideMenu = Utils.findRequiredViewAsType(source, R.id.activity_home_slideMenu, "field 'slideMenu'", SlideMenu.class);
    target.tvSwipeHelp = Utils.findRequiredViewAsType(source, R.id.activity_home_tvSwipeHelp, "field 'tvSwipeHelp'", TextViewExt.class);
    target.homeSearch = Utils.findRequiredViewAsType(source, R.id.activity_home_search, "field 'homeSearch'", HomeSearch.class);
    target.desktopOptionView = Utils.findRequiredViewAsType(source, R.id.activity_home_desktopOption, "field 'desktopOptionView'", DesktopOptionView.class);
    // dragLeft and dragRight are bound as plain View, so no type check is made for them.
    target.dragLeft = Utils.findRequiredView(source, R.id.activity_home_dragLeft, "field 'dragLeft'");
    target.dragRight = Utils.findRequiredView(source, R.id.activity_home_dragRight, "field 'dragRight'");
  }

  @Override
  public void unbind() {
    Home target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object no longer references the activity once unbind
    // returns.
    this.target = null;

    // With these fields nulled, Home no longer holds its views, so they can be collected even if
    // the activity object lives on.
    target.desktop = null;
    target.dock = null;
    target.ivTmp = null;
    target.rlAll = null;
    target.ivWallpaper = null;
    target.ivBlur = null;
    target.statusBar = null;
    target.pagerIndicator = null;
    target.slideMenu = null;
    target.tvSwipeHelp = null;
    target.homeSearch = null;
    target.desktopOptionView = null;
    target.dragLeft = null;
    target.dragRight = null;
  }
}
