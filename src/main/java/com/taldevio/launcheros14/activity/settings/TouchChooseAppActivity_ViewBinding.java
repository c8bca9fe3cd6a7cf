/*
 * Fills TouchChooseAppActivity's four @BindView fields from a view tree, and nulls them on unbind.
 * The tree is the window's decor view unless one is passed in. unbind may run only once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class TouchChooseAppActivity_ViewBinding implements Unbinder {
  private TouchChooseAppActivity target;

  @UiThread
  public TouchChooseAppActivity_ViewBinding(TouchChooseAppActivity target) {
    // Uses the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TouchChooseAppActivity_ViewBinding(TouchChooseAppActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and names the field
    // in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_rcView, "field 'rcView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouchChooseAppActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.rcView = null;
  }
}
