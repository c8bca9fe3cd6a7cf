/*
 * FinishRecorderActivity's ButterKnife.bind call constructs this class after setContentView. It
 * writes the four text views straight into the activity's package-visible fields. unbind sets them
 * and its own target back to null, and throws if called a second time.
 */
package com.taldevio.launcheros14.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.view.TextViewExt;

/**
 * Binds FinishRecorderActivity's view fields to their layout views and clears them again on
 * unbind. Each lookup throws if the view is missing or of another type.
 */
public class FinishRecorderActivity_ViewBinding implements Unbinder {
    private FinishRecorderActivity target;

    public FinishRecorderActivity_ViewBinding(FinishRecorderActivity target) {
        // With no source view given, lookups run against the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public FinishRecorderActivity_ViewBinding(FinishRecorderActivity target, View source) {
        this.target = target;

        // The string argument only labels the field in the exception message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_finish_recorder_tvName, "field 'tvName'", TextViewExt.class);
        target.tvOpen = Utils.findRequiredViewAsType(source, R.id.activity_finish_recorder_tvOpen, "field 'tvOpen'", TextViewExt.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.activity_finish_recorder_tvShare, "field 'tvShare'", TextViewExt.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.activity_finish_recorder_tvClose, "field 'tvClose'", TextViewExt.class);
    }

    @Override
    public void unbind() {
        FinishRecorderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops the activity first, then clears the fields through the local copy.
        this.target = null;

        target.tvName = null;
        target.tvOpen = null;
        target.tvShare = null;
        target.tvClose = null;
    }
}
