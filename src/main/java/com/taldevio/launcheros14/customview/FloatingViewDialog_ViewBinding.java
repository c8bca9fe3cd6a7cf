/*
 * Butter Knife binding for FloatingViewDialog. It finds the disable, title, message, yes and no
 * text views under a root view, assigns them to the dialog's fields, and nulls all five on unbind.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class FloatingViewDialog_ViewBinding implements Unbinder {
    private FloatingViewDialog target;

    public FloatingViewDialog_ViewBinding(FloatingViewDialog floatingViewDialog) {
        // Uses the dialog itself as the search root.
        this(floatingViewDialog, floatingViewDialog);
    }

    public FloatingViewDialog_ViewBinding(FloatingViewDialog floatingViewDialog, View view) {
        this.target = floatingViewDialog;
        // A missing id, or a view that is not a TextViewExt, makes the lookup throw
        // IllegalStateException with the quoted field name. The layout must keep all five ids,
        // including tvDisable even when the style hides it.
        floatingViewDialog.tvDisable = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvDisable, "field 'tvDisable'", TextViewExt.class);
        floatingViewDialog.tvTitle = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvTitle, "field 'tvTitle'", TextViewExt.class);
        floatingViewDialog.tvMsg = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvMsg, "field 'tvMsg'", TextViewExt.class);
        floatingViewDialog.tvYes = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvYes, "field 'tvYes'", TextViewExt.class);
        floatingViewDialog.tvNo = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvNo, "field 'tvNo'", TextViewExt.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FloatingViewDialog floatingViewDialog = this.target;
        if (floatingViewDialog != null) {
            // target is cleared first, so a repeated unbind takes the throwing path below.
            this.target = null;
            floatingViewDialog.tvDisable = null;
            floatingViewDialog.tvTitle = null;
            floatingViewDialog.tvMsg = null;
            floatingViewDialog.tvYes = null;
            floatingViewDialog.tvNo = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
