/*
 * Connects the @BindView fields of ThumbnailShortcutExxt to views found in a given root, in the
 * form ButterKnife.bind(target, source) constructs. Each field is assigned from its view id, and
 * unbind() clears them all, throwing if called twice.
 */
package com.taldevio.launcheros14.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class ThumbnailShortcutExxt_ViewBinding implements Unbinder {
  private ThumbnailShortcutExxt target;

  public ThumbnailShortcutExxt_ViewBinding(ThumbnailShortcutExxt target) {
    // Uses the target view itself as the root to search when no separate source view is given.
    this(target, target);
  }

  public ThumbnailShortcutExxt_ViewBinding(ThumbnailShortcutExxt target, View source) {
    this.target = target;

    // Each lookup names its field in the error Butter Knife raises when the id is missing or the
    // view has the wrong type, so a layout change shows up as an exception at bind time.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.view_thumbnail_shortcut_ivClose, "field 'ivClose'", ImageView.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.view_thumbnail_shortcut_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_thumbnail_shortcut_title_iv, "field 'ivIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.view_thumbnail_shortcut_title_tv, "field 'tvLabel'", TextViewExt.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.view_thumbnail_shortcut_tvDes, "field 'tvDes'", TextViewExt.class);
    target.rlHide = Utils.findRequiredViewAsType(source, R.id.view_thumbnail_shortcut_hide, "field 'rlHide'", RelativeLayout.class);
    // bg is declared as a plain View, so it needs no type cast.
    target.bg = Utils.findRequiredView(source, R.id.view_thumbnail_bg, "field 'bg'");
    target.cvContent = Utils.findRequiredViewAsType(source, R.id.view_thumbnail_shortcut_cv, "field 'cvContent'", CardView.class);
  }

  @Override
  public void unbind() {
    ThumbnailShortcutExxt target = this.target;
    // Clearing target marks the binding as used, so a second unbind fails here rather than
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivThumbnail = null;
    target.ivIcon = null;
    target.tvLabel = null;
    target.tvDes = null;
    target.rlHide = null;
    target.bg = null;
    target.cvContent = null;
  }
}
