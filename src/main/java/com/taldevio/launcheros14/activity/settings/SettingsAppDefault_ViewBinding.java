/*
 * Looks up each of SettingsAppDefault's seven bound view fields by id in a source view and assigns
 * them, then clears them on unbind. findRequiredViewAsType throws when a view is missing or has
 * the wrong type, and unbind can succeed only once.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

public class SettingsAppDefault_ViewBinding implements Unbinder {
    private SettingsAppDefault target;

    public SettingsAppDefault_ViewBinding(SettingsAppDefault target) {
        // With only the activity given, views are looked up in its window's decor view, so its
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsAppDefault_ViewBinding(SettingsAppDefault target, View source) {
        this.target = target;

        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rcView, "field 'rcView'", RecyclerView.class);
        target.rlChoose = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rlChoose, "field 'rlChoose'", RelativeLayout.class);
        target.rcChoose = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rlChoose_rcView, "field 'rcChoose'", RecyclerView.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_ivBack, "field 'ivBack'", ImageView.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_setting_app_default_all, "field 'all'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SettingsAppDefault target = this.target;
        // A second unbind finds target null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views once bindings are
        // cleared.
        target.rcView = null;
        target.rlChoose = null;
        target.rcChoose = null;
        target.rlActionbar = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.all = null;
    }
}
