/*
 * Performs the view lookups for SettingsSlideMenu. It fills its four fields from a root view and
 * clears them again on unbind, and it holds the target only until then, so it can be unbound just
 * once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

/**
 * Binds SettingsSlideMenu's view fields to their layout views and clears them again on unbind.
 * Each lookup throws if the view is missing or of another type.
 */
public class SettingsSlideMenu_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a second unbind is detected.
     */
    private SettingsSlideMenu target;

    public SettingsSlideMenu_ViewBinding(SettingsSlideMenu target) {
        // With no source view given, lookups run against the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsSlideMenu_ViewBinding(SettingsSlideMenu target, View source) {
        this.target = target;

        // The quoted field name goes into the exception message if this view is missing or is not
        // of the expected type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_ivBack, "field 'ivBack'", ImageView.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_rcView, "field 'rcView'", RecyclerView.class);
        target.rcMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_rcMore, "field 'rcMore'", RecyclerView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_tvMore, "field 'tvMore'", TextViewExt.class);
    }

    @Override
    public void unbind() {
        SettingsSlideMenu target = this.target;
        // Unbinding twice throws instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once nulled, any later use of these views in the activity throws a NullPointerException,
        // so unbind must follow the last use.
        target.ivBack = null;
        target.rcView = null;
        target.rcMore = null;
        target.tvMore = null;
    }
}
