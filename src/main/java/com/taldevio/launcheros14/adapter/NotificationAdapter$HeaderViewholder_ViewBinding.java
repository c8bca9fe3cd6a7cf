/*
 * Connects the fifteen view fields of a NotificationAdapter.HeaderViewholder, namely the clock,
 * date and lock icon plus the media card with its artwork, labels, buttons, two seek bars and time
 * labels, to the views with matching ids in the header row, and clears them on unbind. The
 * constructor must finish before the holder uses any of these fields, because the holder attaches
 * its listeners to them right after binding.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class NotificationAdapter$HeaderViewholder_ViewBinding implements Unbinder {
  private NotificationAdapter.HeaderViewholder target;

  public NotificationAdapter$HeaderViewholder_ViewBinding(NotificationAdapter.HeaderViewholder target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the header layout lacks that id or
    // holds a view of another type, so every id listed here must exist in the header layout.
    target.header_tvTime = Utils.findRequiredViewAsType(source, R.id.notification_header_tvTime, "field 'header_tvTime'", TextViewExt.class);
    target.header_tvDate = Utils.findRequiredViewAsType(source, R.id.notification_header_tvDate, "field 'header_tvDate'", TextViewExt.class);
    target.header_ivLock = Utils.findRequiredViewAsType(source, R.id.notification_header_ivLock, "field 'header_ivLock'", ImageView.class);
    // clMp is the container of the whole media card, which the adapter shows and hides; the views
    // after it sit inside that card.
    target.clMp = Utils.findRequiredViewAsType(source, R.id.notification_header_mp, "field 'clMp'", ConstraintLayout.class);
    target.mpIvThumbnail = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_ivThumbnail, "field 'mpIvThumbnail'", ImageView.class);
    target.mpTvLabel = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_tvLabel, "field 'mpTvLabel'", TextViewExt.class);
    target.mpTvArtist = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_tvArtist, "field 'mpTvArtist'", TextViewExt.class);
    target.mpIvPrev = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_ivPrev, "field 'mpIvPrev'", ImageView.class);
    target.mpIvPlayPause = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_ivPlayPause, "field 'mpIvPlayPause'", ImageView.class);
    target.mpIvNext = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_ivNext, "field 'mpIvNext'", ImageView.class);
    target.mpIvClose = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_ivClose, "field 'mpIvClose'", ImageView.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_sbVolume, "field 'sbVolume'", SeekBar.class);
    target.sbPosition = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_sbPosition, "field 'sbPosition'", SeekBar.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_tvPosition, "field 'tvPosition'", TextViewExt.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.notification_header_mp_tvDuration, "field 'tvDuration'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.HeaderViewholder target = this.target;
    // unbind works only once: the first call clears target, so any later call throws instead of
    // writing null into fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is reset to null so the holder no longer keeps references to the header's views.
    target.header_tvTime = null;
    target.header_tvDate = null;
    target.header_ivLock = null;
    target.clMp = null;
    target.mpIvThumbnail = null;
    target.mpTvLabel = null;
    target.mpTvArtist = null;
    target.mpIvPrev = null;
    target.mpIvPlayPause = null;
    target.mpIvNext = null;
    target.mpIvClose = null;
    target.sbVolume = null;
    target.sbPosition = null;
    target.tvPosition = null;
    target.tvDuration = null;
  }
}
