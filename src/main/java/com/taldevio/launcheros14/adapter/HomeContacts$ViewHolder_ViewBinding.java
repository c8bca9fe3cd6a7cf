/*
 * Binds the contact row holder's seven view fields to views looked up by id in the inflated row,
 * and clears them again on unbind. Each lookup is a required one, so a missing id or a view of the
 * wrong type fails while the holder is being built rather than later during binding. The binding
 * keeps the holder until unbind, which may run only once.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class HomeContacts$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private HomeContacts.ViewHolder target;

  public HomeContacts$ViewHolder_ViewBinding(HomeContacts.ViewHolder target, View source) {
    this.target = target;

    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.home_search_contacts_item_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.tvThumbnail = Utils.findRequiredViewAsType(source, R.id.home_search_contacts_item_tvThumbnail, "field 'tvThumbnail'", TextViewExt.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.home_search_contacts_item_tvName, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.home_search_contacts_item_tvNumber, "field 'tvPhoneNumber'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.home_search_contacts_item_ivCall, "field 'ivCall'", ImageView.class);
    target.ivSms = Utils.findRequiredViewAsType(source, R.id.home_search_contacts_item_ivSms, "field 'ivSms'", ImageView.class);
    // The divider is fetched as a plain View with no cast, matching its View field in the holder.
    target.line = Utils.findRequiredView(source, R.id.home_search_contacts_item_line, "field 'line'");
  }

  @Override
  public void unbind() {
    HomeContacts.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second unbind throws instead of
    // running again.
    this.target = null;

    target.ivThumbnail = null;
    target.tvThumbnail = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.ivCall = null;
    target.ivSms = null;
    target.line = null;
  }
}
