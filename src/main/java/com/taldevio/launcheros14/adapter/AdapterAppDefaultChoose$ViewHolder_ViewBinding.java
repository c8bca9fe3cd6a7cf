/*
 * Fills the iv and tv fields of an AdapterAppDefaultChoose row holder from its item view and nulls
 * them on unbind, throwing if unbind runs twice.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class AdapterAppDefaultChoose$ViewHolder_ViewBinding implements Unbinder {
    private AdapterAppDefaultChoose.ViewHolder target;

    public AdapterAppDefaultChoose$ViewHolder_ViewBinding(AdapterAppDefaultChoose.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // The icon view must be an ImageView and the label a TextViewExt, or the lookup throws.
        viewHolder.iv = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_default_item_choose_iv, "field 'iv'", ImageView.class);
        viewHolder.tv = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_default_item_choose_tv, "field 'tv'", TextViewExt.class);
    }

    public void unbind() {
        AdapterAppDefaultChoose.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // Target is cleared first, so the next unbind reaches the exception.
            this.target = null;
            viewHolder.iv = null;
            viewHolder.tv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
