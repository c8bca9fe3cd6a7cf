/*
 * Binds the name label, check image and divider line of an AdapterCustomAction row to the holder's
 * fields and clears them on unbind, which throws if called twice.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class AdapterCustomAction$ViewHolder_ViewBinding implements Unbinder {
    private AdapterCustomAction.ViewHolder target;

    public AdapterCustomAction$ViewHolder_ViewBinding(AdapterCustomAction.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.activity_settings_touch_select_action_item_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.ivCheck = Utils.findRequiredViewAsType(view, R.id.activity_settings_touch_select_action_item_ivCheck, "field 'ivCheck'", ImageView.class);
        // The divider is looked up with no type check, so any view type with this id is accepted.
        viewHolder.line = Utils.findRequiredView(view, R.id.activity_settings_touch_select_action_item_line, "field 'line'");
    }

    public void unbind() {
        AdapterCustomAction.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // Nulling target first is what sends a repeat unbind to the exception.
            this.target = null;
            viewHolder.tvName = null;
            viewHolder.ivCheck = null;
            viewHolder.line = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
