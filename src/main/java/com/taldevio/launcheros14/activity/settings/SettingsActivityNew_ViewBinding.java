/*
 * Looks up each settings-screen view by resource id under a root view and stores it in the
 * matching field of a SettingsActivityNew, then clears those same fields when unbound. The
 * one-argument constructor uses the activity's window decor view as that root, and the
 * two-argument constructor accepts any root. Every field it assigns is nulled again in unbind. The
 * activity's layout must already be inflated before construction so that every id can be found.
 * Unbinding is allowed once per binding instance.
 */
package com.taldevio.launcheros14.activity.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.os14launcher.phone11.launcher.os.R;

/**
 * Acts as the Unbinder handed back for one activity; its only state is the target reference, which
 * doubles as the flag for whether the bindings are still live.
 */
public class SettingsActivityNew_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind call; unbind sets it to null, and that is
     * how a second call is detected.
     */
    private com.taldevio.launcheros14.activity.settings.SettingsActivityNew target;

    /**
     * Resolves every view from the window's decor view, so the activity's content layout must be
     * set first, or the first lookup fails.
     */
    public SettingsActivityNew_ViewBinding(com.taldevio.launcheros14.activity.settings.SettingsActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts an explicit root view; any view whose subtree holds all the ids below will do, not
     * only the decor view.
     */
    public SettingsActivityNew_ViewBinding(com.taldevio.launcheros14.activity.settings.SettingsActivityNew target,
                                           View source) {
        // Stored before any lookup, so if a lookup below throws, this binding object is never
        // returned.
        this.target = target;

        // Each findRequiredViewAsType call fails with an exception when the id is absent under
        // source or the view is not of the given class; the quoted text names the field in that
        // error message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivBack, "field 'ivBack'", android.widget.ImageView.class);
        target.cardViewTutorial = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial, "field 'cardViewTutorial'", androidx.cardview.widget.CardView.class);
        target.ivTutorialClose = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_tutorial_ivClose, "field 'ivTutorialClose'", android.widget.ImageView.class);
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_launcher, "field 'llDefault'", android.widget.LinearLayout.class);
        target.llDesktop = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop, "field 'llDesktop'", android.widget.LinearLayout.class);
        target.llTransformer = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer, "field 'llTransformer'", android.widget.LinearLayout.class);
        target.llDock = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock, "field 'llDock'", android.widget.LinearLayout.class);
        target.llNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center, "field 'llNotificationCenter'", android.widget.LinearLayout.class);
        target.llControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center, "field 'llControlCenter'", android.widget.LinearLayout.class);
        target.llOthers = Utils.findRequiredViewAsType(source, R.id.activity_settings_other, "field 'llOthers'", android.widget.LinearLayout.class);
        target.llTouch = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch, "field 'llTouch'", android.widget.LinearLayout.class);
        // The row and its checkbox are looked up separately, so a layout that nests the checkbox
        // elsewhere still binds as long as both ids exist.
        target.rlAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying, "field 'rlAnnoying'", android.widget.RelativeLayout.class);
        target.cbAnnoying = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_annoying_cb, "field 'cbAnnoying'", androidx.appcompat.widget.AppCompatCheckBox.class);
        target.llWallpaper = Utils.findRequiredViewAsType(source, R.id.activity_settings_wallpaper, "field 'llWallpaper'", android.widget.LinearLayout.class);
        target.llAppLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock, "field 'llAppLock'", android.widget.LinearLayout.class);
        target.llLockScreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen, "field 'llLockScreen'", android.widget.LinearLayout.class);
        target.llSystemLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_system_lock, "field 'llSystemLock'", android.widget.LinearLayout.class);
        target.llFAQ = Utils.findRequiredViewAsType(source, R.id.activity_settings_faq, "field 'llFAQ'", android.widget.LinearLayout.class);
        target.llRateFeedback = Utils.findRequiredViewAsType(source, R.id.activity_settings_rate_feed_back, "field 'llRateFeedback'", android.widget.LinearLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.activity_settings_share, "field 'llShare'", android.widget.LinearLayout.class);
        target.llGuide = Utils.findRequiredViewAsType(source, R.id.activity_settings_guide, "field 'llGuide'", android.widget.LinearLayout.class);
        target.llReset = Utils.findRequiredViewAsType(source, R.id.activity_settings_reset, "field 'llReset'", android.widget.LinearLayout.class);
        target.llSelectDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_select, "field 'llSelectDefault'", android.widget.LinearLayout.class);
        target.llTheme = Utils.findRequiredViewAsType(source, R.id.activity_settings_theme, "field 'llTheme'", android.widget.LinearLayout.class);
        target.llHideApps = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps, "field 'llHideApps'", android.widget.LinearLayout.class);
        // Three nested containers for the more-apps area are each bound on their own; all three
        // ids must be present in the layout.
        target.cardViewMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_cv, "field 'cardViewMore'", androidx.cardview.widget.CardView.class);
        target.cardViewMoreAppsNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new, "field 'cardViewMoreAppsNew'", androidx.cardview.widget.CardView.class);
        target.llMoreAppsNew = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new_ll, "field 'llMoreAppsNew'", android.widget.LinearLayout.class);
        // The progress bar is bound like any other field; showing or hiding it is left to the
        // activity.
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_pb, "field 'pb'", android.widget.ProgressBar.class);
        // Both text fields use the custom TextViewExt type, so a plain TextView with this id would
        // fail the type check.
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.activity_settings_tvApply, "field 'tvApply'", com.pelvero.base.view.TextViewExt.class);
        target.actionbarIvUpgrade = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ivUpgrade, "field 'actionbarIvUpgrade'", android.widget.ImageView.class);
        // Purchase, support and fan-page rows are bound last, but order does not matter, since
        // each lookup is independent of the others.
        target.llPurchase = Utils.findRequiredViewAsType(source, R.id.activity_settings_purchase, "field 'llPurchase'", android.widget.LinearLayout.class);
        target.llSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support, "field 'llSupport'", android.widget.LinearLayout.class);
        target.tvSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support_tv, "field 'tvSupport'", com.pelvero.base.view.TextViewExt.class);
        target.llFanpage = Utils.findRequiredViewAsType(source, R.id.activity_settings_fanPage, "field 'llFanpage'", android.widget.LinearLayout.class);
    }

    /**
     * Reverses the constructor: releases the activity's references to every view bound above.
     */
    @Override
    public void unbind() {
        // A local copy is taken so that the field can be cleared first and the views are still
        // reachable through the local for nulling.
        com.taldevio.launcheros14.activity.settings.SettingsActivityNew target = this.target;
        // A second unbind on the same instance throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the binding itself drops the activity even while the
        // activity's own fields are being nulled.
        this.target = null;

        // Every field assigned in the constructor is set back to null here, so the activity no
        // longer holds the view hierarchy through them; code that touches these fields after
        // unbind sees null.
        target.ivBack = null;
        target.cardViewTutorial = null;
        target.ivTutorialClose = null;
        target.llDefault = null;
        target.llDesktop = null;
        target.llTransformer = null;
        target.llDock = null;
        target.llNotificationCenter = null;
        target.llControlCenter = null;
        target.llOthers = null;
        target.llTouch = null;
        target.rlAnnoying = null;
        target.cbAnnoying = null;
        target.llWallpaper = null;
        target.llAppLock = null;
        target.llLockScreen = null;
        target.llSystemLock = null;
        target.llFAQ = null;
        target.llRateFeedback = null;
        target.llShare = null;
        target.llGuide = null;
        target.llReset = null;
        target.llSelectDefault = null;
        target.llTheme = null;
        target.llHideApps = null;
        target.cardViewMore = null;
        target.cardViewMoreAppsNew = null;
        target.llMoreAppsNew = null;
        target.pb = null;
        target.tvApply = null;
        target.actionbarIvUpgrade = null;
        target.llPurchase = null;
        target.llSupport = null;
        target.tvSupport = null;
        // This list must stay in step with the constructor: a field added there but not here would
        // keep its view referenced after unbind.
        target.llFanpage = null;
    }
}
