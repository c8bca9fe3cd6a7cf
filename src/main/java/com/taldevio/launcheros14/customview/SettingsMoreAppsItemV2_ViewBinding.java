/*
 * Connects SettingsMoreAppsItemV2's four view fields to views found by id in a source tree, and
 * disconnects them again in unbind; the one-argument constructor searches the row itself.
 */
package com.taldevio.launcheros14.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SettingsMoreAppsItemV2_ViewBinding implements Unbinder {
    private SettingsMoreAppsItemV2 target;

    public SettingsMoreAppsItemV2_ViewBinding(SettingsMoreAppsItemV2 target) {
        this(target, target);
    }

    public SettingsMoreAppsItemV2_ViewBinding(SettingsMoreAppsItemV2 target, View source) {
        this.target = target;

        target.rlAll = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_all, "field 'rlAll'", RelativeLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_tv, "field 'tv'", TextView.class);
        // This lookup is untyped, so the divider in the layout may be any View subclass.
        target.line = Utils.findRequiredView(source, R.id.view_more_apps_item_line, "field 'line'");
    }

    @Override
    public void unbind() {
        SettingsMoreAppsItemV2 target = this.target;
        // A second unbind fails here, because the target reference is cleared before the view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the row's references to its child views; after that, setItem
        // and goneLine skip their work through their own null checks.
        target.rlAll = null;
        target.ivIcon = null;
        target.tv = null;
        target.line = null;
    }
}
