/*
 * Butter Knife binding that finds FLoatingViewRequestDefault's title, OK and close views under a
 * root view and stores them in its fields. unbind clears them again and may be called only once.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class FLoatingViewRequestDefault_ViewBinding implements Unbinder {
    private FLoatingViewRequestDefault target;

    public FLoatingViewRequestDefault_ViewBinding(FLoatingViewRequestDefault fLoatingViewRequestDefault) {
        // Searches the view's own hierarchy. ButterKnife.bind(this, view) inside the view uses the
        // two-argument form with the inflated child instead.
        this(fLoatingViewRequestDefault, fLoatingViewRequestDefault);
    }

    public FLoatingViewRequestDefault_ViewBinding(FLoatingViewRequestDefault fLoatingViewRequestDefault, View view) {
        this.target = fLoatingViewRequestDefault;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing or
        // the view is not the stated type.
        fLoatingViewRequestDefault.tvTitle = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_tvTitle, "field 'tvTitle'", TextViewExt.class);
        fLoatingViewRequestDefault.tvOk = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_tvOk, "field 'tvOk'", TextViewExt.class);
        fLoatingViewRequestDefault.ivClose = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_ivClose, "field 'ivClose'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FLoatingViewRequestDefault fLoatingViewRequestDefault = this.target;
        if (fLoatingViewRequestDefault != null) {
            this.target = null;
            fLoatingViewRequestDefault.tvTitle = null;
            fLoatingViewRequestDefault.tvOk = null;
            fLoatingViewRequestDefault.ivClose = null;
            return;
        }
        // Thrown on a second unbind, once target has been set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
