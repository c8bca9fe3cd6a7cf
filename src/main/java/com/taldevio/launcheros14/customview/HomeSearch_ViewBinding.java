/*
 * Wires the HomeSearch fields to the views of its layout by id in the constructor, and sets them
 * back to null in unbind, after which the binding cannot be used again. Every field is looked up
 * as required, so a layout that lacks any of these ids stops construction.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

/**
 * Finds the views HomeSearch uses in view_home_search and clears those fields on unbind.
 */
public class HomeSearch_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. Null afterwards marks the binding as cleared.
     */
    private HomeSearch target;

    public HomeSearch_ViewBinding(HomeSearch target) {
        // Uses the HomeSearch itself as the root to search, which compiles only because HomeSearch
        // is a View. Call it after the layout has been inflated into it.
        this(target, target);
    }

    public HomeSearch_ViewBinding(HomeSearch target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field name in its message, when the id is absent or
        // the view is of another type, so no field is left null here.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.view_home_search_etSearch, "field 'etSearch'", AppCompatEditText.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.view_home_search_tvCancel, "field 'tvCancel'", TextViewExt.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.view_home_search_svContent, "field 'svContent'", NestedScrollView.class);
        target.llApps = Utils.findRequiredViewAsType(source, R.id.view_home_search_llApps, "field 'llApps'", LinearLayout.class);
        target.appsRlTitle = Utils.findRequiredViewAsType(source, R.id.view_home_search_apps_title, "field 'appsRlTitle'", RelativeLayout.class);
        target.appsIvExt = Utils.findRequiredViewAsType(source, R.id.view_home_search_apps_title_ivExt, "field 'appsIvExt'", ImageView.class);
        target.rcApps = Utils.findRequiredViewAsType(source, R.id.view_home_search_rcApps, "field 'rcApps'", RecyclerView.class);
        target.llContacts = Utils.findRequiredViewAsType(source, R.id.view_home_search_llContacts, "field 'llContacts'", LinearLayout.class);
        target.contactsRlTitle = Utils.findRequiredViewAsType(source, R.id.view_home_search_contacts_title, "field 'contactsRlTitle'", RelativeLayout.class);
        target.contactsIvExt = Utils.findRequiredViewAsType(source, R.id.view_home_search_contacts_title_ivExt, "field 'contactsIvExt'", ImageView.class);
        target.rcContacts = Utils.findRequiredViewAsType(source, R.id.view_home_search_rcContacts, "field 'rcContacts'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeSearch target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected while the HomeSearch object itself
        // stays alive.
        target.etSearch = null;
        target.tvCancel = null;
        target.svContent = null;
        target.llApps = null;
        target.appsRlTitle = null;
        target.appsIvExt = null;
        target.rcApps = null;
        target.llContacts = null;
        target.contactsRlTitle = null;
        target.contactsIvExt = null;
        target.rcContacts = null;
    }
}
