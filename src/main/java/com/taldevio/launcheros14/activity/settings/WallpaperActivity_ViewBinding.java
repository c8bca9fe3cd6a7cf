/*
 * Binds the six view fields of WallpaperActivity (action bar, title, list, back and add images,
 * and the outer layout) to views found by id under a root view, and clears them again on unbind.
 * Every lookup is required, so the activity's layout must already be set when this runs. The
 * stored target shows whether the bindings are still live, so unbind works only once.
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

public class WallpaperActivity_ViewBinding implements Unbinder {
    private WallpaperActivity target;

    /**
     * Uses the window's decor view as the search root, so the whole activity hierarchy is
     * searched.
     */
    public WallpaperActivity_ViewBinding(WallpaperActivity wallpaperActivity) {
        this(wallpaperActivity, wallpaperActivity.getWindow().getDecorView());
    }

    public WallpaperActivity_ViewBinding(WallpaperActivity wallpaperActivity, View view) {
        this.target = wallpaperActivity;
        // Each lookup throws if the id is missing or the view is of another type; the quoted
        // string names the field in that error.
        wallpaperActivity.rlActionbar = Utils.findRequiredViewAsType(view, R.id.wallpaper_activity_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        wallpaperActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.wallpaper_activity_tvTitle, "field 'tvTitle'", TextViewExt.class);
        wallpaperActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.wallpaper_activity_rcView, "field 'recyclerView'", RecyclerView.class);
        wallpaperActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.wallpaper_activity_ivBack, "field 'ivBack'", ImageView.class);
        wallpaperActivity.ivAdd = Utils.findRequiredViewAsType(view, R.id.wallpaper_activity_ivAdd, "field 'ivAdd'", ImageView.class);
        wallpaperActivity.all = Utils.findRequiredViewAsType(view, R.id.wallpaper_activity_all, "field 'all'", RelativeLayout.class);
    }

    public void unbind() {
        WallpaperActivity wallpaperActivity = this.target;
        if (wallpaperActivity != null) {
            // Clearing target first makes a second unbind skip this branch and reach the
            // exception.
            this.target = null;
            wallpaperActivity.rlActionbar = null;
            wallpaperActivity.tvTitle = null;
            wallpaperActivity.recyclerView = null;
            wallpaperActivity.ivBack = null;
            wallpaperActivity.ivAdd = null;
            wallpaperActivity.all = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
