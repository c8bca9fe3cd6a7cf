/*
 * Fills the tvName and tvApp fields of an AdapterAppDefault row holder from its item view and
 * nulls them on unbind; a second unbind throws.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class AdapterAppDefault$ViewHolder_ViewBinding implements Unbinder {
    private AdapterAppDefault.ViewHolder target;

    public AdapterAppDefault$ViewHolder_ViewBinding(AdapterAppDefault.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Both lookups fail at once if the row layout lacks the id or holds a view of another
        // type.
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_default_item_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.tvApp = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_default_item_tvApp, "field 'tvApp'", TextViewExt.class);
    }

    public void unbind() {
        AdapterAppDefault.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // Clearing target marks the binding as spent before the fields are released.
            this.target = null;
            viewHolder.tvName = null;
            viewHolder.tvApp = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
