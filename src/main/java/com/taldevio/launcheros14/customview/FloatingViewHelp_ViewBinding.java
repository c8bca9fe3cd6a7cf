/*
 * Butter Knife binding that assigns FloatingViewHelp's three step TextViews from a root view and
 * clears them on unbind, which is allowed once.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class FloatingViewHelp_ViewBinding implements Unbinder {
    private FloatingViewHelp target;

    public FloatingViewHelp_ViewBinding(FloatingViewHelp floatingViewHelp) {
        this(floatingViewHelp, floatingViewHelp);
    }

    public FloatingViewHelp_ViewBinding(FloatingViewHelp floatingViewHelp, View view) {
        this.target = floatingViewHelp;
        // Typed as plain TextView, so any TextView subclass under these ids passes the check. A
        // missing id throws IllegalStateException naming the field.
        floatingViewHelp.tvStep1 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep1, "field 'tvStep1'", TextView.class);
        floatingViewHelp.tvStep1Ext = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep1_ext, "field 'tvStep1Ext'", TextView.class);
        floatingViewHelp.tvStep2 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep2, "field 'tvStep2'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FloatingViewHelp floatingViewHelp = this.target;
        if (floatingViewHelp != null) {
            // Clearing target first makes a repeated call fall through to the exception.
            this.target = null;
            floatingViewHelp.tvStep1 = null;
            floatingViewHelp.tvStep1Ext = null;
            floatingViewHelp.tvStep2 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
