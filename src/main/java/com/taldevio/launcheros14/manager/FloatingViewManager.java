/*
 * Shows and removes system overlay windows through WindowManager, up to one banner or dialog plus
 * the watermark. Each draw method builds its custom view with overlay layout params, stores it in
 * a field and posts a Runnable on the shared Handler; that Runnable removes the view and then adds
 * it again with the params it carries. removeAll cancels the five pending draw posts, detaches
 * each non-watermark view and sets its field to null. The auto-close timers run on the views
 * themselves, so they compare the current field with the view they showed before acting. Every
 * WindowManager call is wrapped in try/catch, and failures leave the current state as it is.
 */
package com.taldevio.launcheros14.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.customview.DialogTextListener;
import com.taldevio.launcheros14.customview.FLoatingViewRequestDefault;
import com.taldevio.launcheros14.customview.FloatingViewDialog;
import com.taldevio.launcheros14.customview.FloatingViewHelp;
import com.taldevio.launcheros14.customview.FloatingViewHelpExt;
import com.taldevio.launcheros14.customview.FloatingViewNotification;
import com.taldevio.launcheros14.customview.FloatingViewWatermark;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;

/**
 * Shows one floating overlay window at a time: every banner's draw method calls removeAll first,
 * so a new overlay replaces the current one. The recording watermark stands apart from them.
 */
public class FloatingViewManager {
    /**
     * Created lazily by getInstance, so the Context passed on the first call is the one kept;
     * later calls reuse this object and ignore their argument.
     */
    private static FloatingViewManager instance;
    private Context context;
    /**
     * Taken from the context in the constructor and used for every addView and removeView below.
     */
    private WindowManager windowManager;
    /**
     * Each view field holds the overlay that is shown or waiting to be added, or null once
     * removeAll or removeWatermark has cleared it.
     */
    private FloatingViewHelp floatingViewHelp;
    private FloatingViewHelpExt floatingViewHelpExt;
    private FloatingViewWatermark floatingViewWatermark;
    /**
     * All draw Runnables are posted here, so windows are added on the thread that built this
     * manager.
     */
    private Handler handler;

    /**
     * Not synchronized; two threads calling it at the same time before any instance exists could
     * each build one.
     */
    public static FloatingViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingViewManager(context);
        }
        return instance;
    }

    public FloatingViewManager(Context context) {
        this.context = context;
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the main thread, or it throws.
        handler = new Handler();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Posted by drawHelp after a 400 ms delay; it reads the field when it runs, so it shows
     * whichever help view is current at that moment.
     */
    private Runnable runnableDrawHelp = new Runnable() {
        @Override
        public void run() {
            // The field is null if removeAll ran after the post was queued.
            if (floatingViewHelp == null) return;
            // Captured so the delayed close can tell whether a later drawHelp has replaced this
            // view.
            final FloatingViewHelp shownHelp = floatingViewHelp;
            try {
                // Removing first keeps addView from failing on a view that is already attached;
                // when the view is not attached the exception is ignored.
                windowManager.removeView(floatingViewHelp);
            } catch (Exception e) {

            }
            try {
                // If addView fails, the failure is ignored and the close timer is still scheduled.
                windowManager.addView(floatingViewHelp, floatingViewHelp.getLayoutParams());
            } catch (Exception e) {

            }
            // Closes every overlay 4 s after the help view is shown, not just the help view, if it
            // is still the current help view.
            floatingViewHelp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This timer sits on the view, so removeAll's removeCallbacks does not cancel
                    // it; the identity test stops it from closing a newer overlay. Example:
                    // drawHelp at 0 s shows a view near 0.4 s, and drawHelp at 2 s replaces it;
                    // the first timer fires near 4.4 s, finds a different view in the field and
                    // does nothing.
                    if (floatingViewHelp == shownHelp) removeAll();
                }
            }, 4000);
        }
    };

    /**
     * Builds a new help banner pinned to the top and attaches it 400 ms later; it closes itself 4
     * s after it is shown.
     */
    public void drawHelp() {
        Log.d("drawHelp");
        try {
            // Clears any current overlay first, so the new banner replaces it rather than stacking
            // on it.
            removeAll();
            floatingViewHelp = new FloatingViewHelp(context);
            WindowManager.LayoutParams layoutParams;
            // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_PHONE, which needs the same layout for both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Full width and wrapping height; FLAG_NOT_FOCUSABLE leaves key input, and touches
                // outside the banner, to the windows below.
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            floatingViewHelp.setLayoutParams(layoutParams);
            // Keeps a single pending attach, so calls made within 400 ms of each other add the
            // view only once.
            handler.removeCallbacks(runnableDrawHelp);
            handler.postDelayed(runnableDrawHelp, 400);
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same pattern as runnableDrawHelp, but for the bottom banner and with the longer
     * close delay.
     */
    private Runnable runnableDrawHelpExt = new Runnable() {
        @Override
        public void run() {
            if (floatingViewHelpExt == null) return;
            // Captured for the identity check in the close timer below.
            final FloatingViewHelpExt shownHelpExt = floatingViewHelpExt;
            try {
                windowManager.removeView(floatingViewHelpExt);
            } catch (Exception e) {

            }
            try {
                windowManager.addView(floatingViewHelpExt, floatingViewHelpExt.getLayoutParams());
            } catch (Exception e) {

            }
            // This overlay stays up for 8 s, twice as long as the help overlay, if it is still
            // the current one.
            floatingViewHelpExt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The identity check stops this 8 s timer from closing a later helpExt or any
                    // other overlay drawn in the meantime.
                    if (floatingViewHelpExt == shownHelpExt) removeAll();
                }
            }, 8000);
        }
    };

    /**
     * The type is passed unchanged to FloatingViewHelpExt.setUp, which chooses the content; the
     * banner is attached 400 ms later at the bottom of the screen.
     */
    public void drawHelpExt(int type) {
        Log.d("drawHelpExt " + type);
        try {
            removeAll();
            floatingViewHelpExt = new FloatingViewHelpExt(context);
            floatingViewHelpExt.setUp(type);

            WindowManager.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            // Bottom-centred, whereas the help and notification banners sit at the top.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            floatingViewHelpExt.setLayoutParams(layoutParams);
            handler.removeCallbacks(runnableDrawHelpExt);
            handler.postDelayed(runnableDrawHelpExt, 400);
        } catch (Exception e) {

        }
    }

    /**
     * The request overlay that is shown or pending, or null; it has no close timer and stays until
     * removeAll or another draw replaces it.
     */
    private FLoatingViewRequestDefault fLoatingViewRequestDefault = null;
    private Runnable runnableDrawRequestDefault = new Runnable() {
        @Override
        public void run() {
            if (fLoatingViewRequestDefault == null) return;
            try {
                windowManager.removeView(fLoatingViewRequestDefault);
            } catch (Exception e) {
            }
            try {
                windowManager.addView(fLoatingViewRequestDefault, fLoatingViewRequestDefault.getLayoutParams());
            } catch (Exception e) {
            }
        }
    };

    public void drawRequestDefault() {
        Log.d("drawRequestDefault -----------------");
        try {
            // removeAll runs before the limit check, so once the cap is reached the call still
            // closes any current overlay and shows nothing.
            removeAll();
            // the request is shown at most three times
            if (AppSettings.get().countDialogDefaultRequest() >= 3) {
                return;
            }
            fLoatingViewRequestDefault = new FLoatingViewRequestDefault(context);
            WindowManager.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // MATCH_PARENT in both dimensions, so this overlay covers the whole screen, yet it
                // stays not focusable like the banners.
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            fLoatingViewRequestDefault.setLayoutParams(layoutParams);
            handler.removeCallbacks(runnableDrawRequestDefault);
            // Waits 2 s before attaching, compared with 400 ms for the help banners.
            handler.postDelayed(runnableDrawRequestDefault, 2000);
            // The count rises when the attach is scheduled, not when it is shown, so a request
            // cancelled by removeAll within those 2 s still uses up one of the three. With stored
            // counts 0, 1 and 2 the request is scheduled; at 3 the method returns early.
            AppSettings.get().addDialogDefaultRequest();
        } catch (Exception e) {

        }
    }

    /**
     * The dialog that is shown or pending, or null; it has no close timer and closes only through
     * its buttons or removeAll.
     */
    private FloatingViewDialog floatingViewDialog = null;
    private Runnable runnableDrawDialog = new Runnable() {
        @Override
        public void run() {
            if (floatingViewDialog == null) return;
            try {
                windowManager.removeView(floatingViewDialog);
            } catch (Exception e) {
            }
            try {
                windowManager.addView(floatingViewDialog, floatingViewDialog.getLayoutParams());
            } catch (Exception e) {
            }
        }
    };

    /**
     * The style picks both the look passed to FloatingViewDialog and the button actions. Yes opens
     * write-settings when the style is 1 and accessibility settings for any other style; Disable
     * does something only when the style is 3.
     */
    public void drawDialogWriteSettings(String title, String message, final int style) {
        try {
            removeAll();
            floatingViewDialog = new FloatingViewDialog(context, style);
            floatingViewDialog.setContent(title, message);
            floatingViewDialog.setDialogTextListener(new DialogTextListener() {
                @Override
                public void onClickNo() {
                    // No simply closes the dialog.
                    removeAll();
                }

                @Override
                public void onClickYes() {
                    // Closes the dialog before launching, so it does not stay on top of the
                    // settings screen.
                    removeAll();
                    if (style == 1) {
                        // The package: URI opens the write-settings page for this app in
                        // particular.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        // Needed because the context may not be an Activity, and starting an
                        // activity from a non-Activity context without this flag throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The intent is started only when some activity can handle it, which
                        // avoids ActivityNotFoundException.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                        // Shows bottom help type 3 about 400 ms after the accessibility settings
                        // open; drawHelpExt calls removeAll first, which finds nothing left after
                        // the removeAll above.
                        getInstance(context).drawHelpExt(3);
                    }
                }

                @Override
                public void onClickDisable() {
                    removeAll();
                    if (style == 3) {
                        // An explicit intent to the class returned by
                        // Application.get().getSettingsActivity(), with the boolean extra xHomeBar
                        // set to true.
                        Intent intent = new Intent(context, (Class<?>) Application.get().getSettingsActivity());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("xHomeBar", true);
                        context.startActivity(intent);
                    }

                }
            });
            WindowManager.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Unlike the banners, this omits FLAG_NOT_FOCUSABLE, so the full-screen dialog can
                // take focus and input; FLAG_LAYOUT_IN_SCREEN positions it against the whole
                // screen.
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            }
            // On API 28 and later, SHORT_EDGES lets the dialog extend into the display cutout area
            // along the short edges.
            if (Build.VERSION.SDK_INT >= 28) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            floatingViewDialog.setLayoutParams(layoutParams);
            handler.removeCallbacks(runnableDrawDialog);
            // Posted with no delay, so the dialog is added on the handler's next loop pass.
            handler.post(runnableDrawDialog);
        } catch (Exception e) {
        }
    }

    /**
     * The notification banner that is shown or pending, or null.
     */
    private FloatingViewNotification floatingViewNotification = null;
    private Runnable runnableDrawNotification = new Runnable() {
        @Override
        public void run() {
            if (floatingViewNotification == null) return;
            // Captured for the identity check in the 4 s close timer.
            final FloatingViewNotification shownNotification = floatingViewNotification;
            try {
                windowManager.removeView(floatingViewNotification);
            } catch (Exception e) {
            }
            try {
                windowManager.addView(floatingViewNotification, floatingViewNotification.getLayoutParams());
            } catch (Exception e) {
            }

            // Closes every overlay after 4 s, the same timing as the help view, if this banner is
            // still current.
            floatingViewNotification.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The identity check stops this timer from closing a newer notification or any
                    // other overlay drawn after this one.
                    if (floatingViewNotification == shownNotification) removeAll();
                }
            }, 4000);
        }
    };

    /**
     * Shows a top banner with the given icon resource, title and message at once, and it closes
     * itself after 4 s.
     */
    public void notification(int icon, String title, String message) {
        try {
            removeAll();
            floatingViewNotification = new FloatingViewNotification(context);
            floatingViewNotification.setContent(icon, title, message);
            WindowManager.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            floatingViewNotification.setLayoutParams(layoutParams);
            handler.removeCallbacks(runnableDrawNotification);
            handler.post(runnableDrawNotification);
        } catch (Exception e) {
            // Along with watermark, one of only two draw methods that log the caught exception;
            // the others discard it silently.
            Log.e("notification", e);
        }
    }

    /**
     * The watermark is kept out of removeAll, so switching overlays leaves it in place. A draw
     * still waiting on the handler is dropped too.
     */
    public void removeWatermark() {
        handler.removeCallbacks(runnableDrawWatermark);
        try {
            if (floatingViewWatermark != null) {
                // The view is hidden before removal, so it stays invisible even if removeView
                // throws because the post never attached it.
                floatingViewWatermark.setVisibility(View.GONE);
                windowManager.removeView(floatingViewWatermark);
                floatingViewWatermark = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes every banner and dialog and drops their pending attaches; the close timers posted on
     * views are not cancelled here and rely on their identity checks instead. The watermark and
     * its pending post are not touched.
     */
    public void removeAll() {
        handler.removeCallbacks(runnableDrawHelp);
        handler.removeCallbacks(runnableDrawHelpExt);
        handler.removeCallbacks(runnableDrawRequestDefault);
        handler.removeCallbacks(runnableDrawDialog);
        handler.removeCallbacks(runnableDrawNotification);
        try {
            if (floatingViewHelp != null) {
                // Each view is hidden and then detached, and its field is set to null so the
                // pending Runnables and close timers treat it as gone.
                floatingViewHelp.setVisibility(View.GONE);
                windowManager.removeView(floatingViewHelp);
                floatingViewHelp = null;
            }
            if (floatingViewHelpExt != null) {
                floatingViewHelpExt.setVisibility(View.GONE);
                windowManager.removeView(floatingViewHelpExt);
                floatingViewHelpExt = null;
            }
            if (fLoatingViewRequestDefault != null) {
                fLoatingViewRequestDefault.setVisibility(View.GONE);
                windowManager.removeView(fLoatingViewRequestDefault);
                fLoatingViewRequestDefault = null;
            }
            if (floatingViewDialog != null) {
                floatingViewDialog.setVisibility(View.GONE);
                windowManager.removeView(floatingViewDialog);
                floatingViewDialog = null;
            }
            if (floatingViewNotification != null) {
                floatingViewNotification.setVisibility(View.GONE);
                windowManager.removeView(floatingViewNotification);
                floatingViewNotification = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the watermark view that watermark() prepared, removing it first so a repeated post does
     * not fail because the view is already attached.
     */
    private Runnable runnableDrawWatermark = new Runnable() {
        @Override
        public void run() {
            // removeWatermark sets the field to null, so a post that ran late finds nothing to
            // add.
            if (floatingViewWatermark == null) return;
            try {
                windowManager.removeView(floatingViewWatermark);
            } catch (Exception e) {
            }
            try {
                windowManager.addView(floatingViewWatermark, floatingViewWatermark.getLayoutParams());
            } catch (Exception e) {
            }
        }
    };

    /**
     * Draws the screen-recording watermark at the bottom of the screen, above the home bar. It
     * takes no touches and, unlike the other banners, leaves them in place and stays until
     * removeWatermark.
     */
    public void watermark() {
        try {
            // Replaces any earlier watermark, so at most one exists; it calls removeWatermark
            // rather than removeAll, which leaves current banners on screen.
            removeWatermark();
            floatingViewWatermark = new FloatingViewWatermark(context);
            WindowManager.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Wraps its content in both dimensions; FLAG_NOT_TOUCHABLE together with
                // FLAG_NOT_FOCUSABLE sends all touches and keys to the windows below.
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // With BOTTOM gravity, y moves the window up from the bottom edge by
            // BaseUtils.genpx(context, 24).
            layoutParams.y = BaseUtils.genpx(context, 24);
            floatingViewWatermark.setLayoutParams(layoutParams);
            handler.removeCallbacks(runnableDrawWatermark);
            // Posted with no delay; runnableDrawWatermark adds the view on the handler's next loop
            // pass.
            handler.post(runnableDrawWatermark);
        } catch (Exception e) {
            Log.e("watermark", e);
        }
    }

}
