/*
 * Performs the view lookups for SettingsTransformer. The constructor fills six fields from one
 * root view, and unbind sets them back to null. The target reference exists only between those two
 * calls.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.widget.SmoothViewPager;
import com.pelvero.base.view.TextViewExt;

/**
 * Binds each view field of SettingsTransformer to its view in activity_settings_transformer; every
 * lookup is required, so a missing id or a wrong view type fails at bind time.
 */
public class SettingsTransformer_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so it is null exactly when the bindings are gone.
     */
    private SettingsTransformer target;

    public SettingsTransformer_ViewBinding(SettingsTransformer target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsTransformer_ViewBinding(SettingsTransformer target, View source) {
        this.target = target;

        // The quoted field name goes into the exception message when the lookup fails.
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_all, "field 'all'", LinearLayout.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_ivBack, "field 'ivBack'", ImageView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_vp, "field 'vp'", SmoothViewPager.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_rcView, "field 'rcView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SettingsTransformer target = this.target;
        // Unbinding twice is a usage error: the second call finds target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Any later use of these views in the activity throws a NullPointerException, so unbind
        // must follow the last use.
        target.all = null;
        target.rlActionbar = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.vp = null;
        target.rcView = null;
    }
}
