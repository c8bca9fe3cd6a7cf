/*
 * Binds the single preview ImageView of a SplashFragment when ButterKnife.bind runs, and fails if
 * the id is missing or of another type. unbind clears the target and the field, and a second call
 * throws IllegalStateException.
 */
package com.taldevio.launcheros14.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

public class SplashFragment_ViewBinding implements Unbinder {
    private SplashFragment target;

    public SplashFragment_ViewBinding(SplashFragment splashFragment, View view) {
        this.target = splashFragment;
        splashFragment.ivPreview = Utils.findRequiredViewAsType(view, R.id.activity_splash_item_ivPreview, "field 'ivPreview'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashFragment splashFragment = this.target;
        if (splashFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            splashFragment.ivPreview = null;
        }
    }
}
