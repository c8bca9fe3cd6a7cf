/*
 * Butter Knife binding that assigns FloatingViewHelpExt's three step text fields from a root view
 * and clears them on unbind.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class FloatingViewHelpExt_ViewBinding implements Unbinder {
    private FloatingViewHelpExt target;

    public FloatingViewHelpExt_ViewBinding(FloatingViewHelpExt floatingViewHelpExt) {
        // Searches the help view's own hierarchy.
        this(floatingViewHelpExt, floatingViewHelpExt);
    }

    public FloatingViewHelpExt_ViewBinding(FloatingViewHelpExt floatingViewHelpExt, View view) {
        this.target = floatingViewHelpExt;
        // Each lookup throws IllegalStateException naming the field if the id is missing or is not
        // a TextViewExt. setUp relies on all three being set.
        floatingViewHelpExt.tvStep1 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv1, "field 'tvStep1'", TextViewExt.class);
        floatingViewHelpExt.tvStep2 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv2, "field 'tvStep2'", TextViewExt.class);
        floatingViewHelpExt.tvStep3 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv3, "field 'tvStep3'", TextViewExt.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FloatingViewHelpExt floatingViewHelpExt = this.target;
        if (floatingViewHelpExt != null) {
            this.target = null;
            floatingViewHelpExt.tvStep1 = null;
            floatingViewHelpExt.tvStep2 = null;
            floatingViewHelpExt.tvStep3 = null;
            return;
        }
        // Reached when unbind runs a second time, after target was cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
