/*
 * Fills and clears the two ImageView fields of a SelectThemeFragment. ButterKnife.bind in the
 * fragment runs the constructor with the fragment and its inflated item view. unbind nulls both
 * fields and throws IllegalStateException on a second call.
 */
package com.taldevio.launcheros14.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SelectThemeFragment_ViewBinding implements Unbinder {
    private SelectThemeFragment target;

    public SelectThemeFragment_ViewBinding(SelectThemeFragment selectThemeFragment, View view) {
        this.target = selectThemeFragment;
        // Either lookup throws if its id is missing from view or the found view is not an
        // ImageView.
        selectThemeFragment.ivPreview = Utils.findRequiredViewAsType(view, R.id.activity_select_theme_item_ivPreview, "field 'ivPreview'", ImageView.class);
        selectThemeFragment.ivCb = Utils.findRequiredViewAsType(view, R.id.activity_select_theme_item_ivCb, "field 'ivCb'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectThemeFragment selectThemeFragment = this.target;
        if (selectThemeFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            selectThemeFragment.ivPreview = null;
            selectThemeFragment.ivCb = null;
        }
    }
}
