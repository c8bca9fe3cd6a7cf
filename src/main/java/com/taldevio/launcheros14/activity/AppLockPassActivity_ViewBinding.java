/*
 * ButterKnife.bind(activity) constructs this class, which writes the four views straight into the
 * activity's package-visible fields. unbind first drops the target and then nulls those fields, so
 * a second call finds no target and throws. Binding needs the content view already set, because
 * the lookups search the given root view.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.customview.KeyBoardPIN;
import com.pelvero.base.view.TextViewExt;

/**
 * Binds AppLockPassActivity's view fields to their layout views and clears them again on unbind.
 * Each lookup throws if the view is missing or of another type.
 */
public class AppLockPassActivity_ViewBinding implements Unbinder {
    private AppLockPassActivity target;

    public AppLockPassActivity_ViewBinding(AppLockPassActivity target) {
        // With no source view given, lookups run against the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public AppLockPassActivity_ViewBinding(AppLockPassActivity target, View source) {
        this.target = target;

        // The third argument only labels the field in the exception message when a lookup fails.
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_pass_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.keyboard = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_pass_keyboard, "field 'keyboard'", KeyBoardPIN.class);
        target.patternLockView = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_pass_patternLockView, "field 'patternLockView'", PatternLockView.class);
        target.ivFinger = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_pass_ivFinger, "field 'ivFinger'", ImageView.class);
    }

    @Override
    public void unbind() {
        AppLockPassActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared through the local copy, so
        // afterwards the binding holds nothing of the activity.
        this.target = null;

        target.tvMsg = null;
        target.keyboard = null;
        target.patternLockView = null;
        target.ivFinger = null;
    }
}
