/*
 * Binds the six views of an AdapterAppLock item row to the holder's fields: the outer and inner
 * layouts, the icon, the label, the message and the lock image. It nulls them again on unbind.
 * Every lookup is required, so a layout missing any of these ids fails when the holder is created,
 * not when the row is first shown.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class AdapterAppLock$ViewHolder_ViewBinding implements Unbinder {
    private AdapterAppLock.ViewHolder target;

    public AdapterAppLock$ViewHolder_ViewBinding(AdapterAppLock.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // AdapterAppLock attaches its tap handler to rlChild, so this field must be bound before
        // that handler is set.
        viewHolder.rlAll = Utils.findRequiredViewAsType(view, R.id.activity_app_lock_item_all, "field 'rlAll'", RelativeLayout.class);
        viewHolder.rlChild = Utils.findRequiredViewAsType(view, R.id.activity_app_lock_item_child, "field 'rlChild'", RelativeLayout.class);
        viewHolder.ivIcon = Utils.findRequiredViewAsType(view, R.id.activity_app_lock_item_ivIcon, "field 'ivIcon'", ImageView.class);
        viewHolder.tvLabel = Utils.findRequiredViewAsType(view, R.id.activity_app_lock_item_tvLabel, "field 'tvLabel'", TextView.class);
        viewHolder.tvMsg = Utils.findRequiredViewAsType(view, R.id.activity_app_lock_item_tvMsg, "field 'tvMsg'", TextView.class);
        viewHolder.ivLock = Utils.findRequiredViewAsType(view, R.id.activity_app_lock_item_ivLock, "field 'ivLock'", ImageView.class);
    }

    public void unbind() {
        AdapterAppLock.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // After this, a second unbind finds target null and throws.
            this.target = null;
            viewHolder.rlAll = null;
            viewHolder.rlChild = null;
            viewHolder.ivIcon = null;
            viewHolder.tvLabel = null;
            viewHolder.tvMsg = null;
            viewHolder.ivLock = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
