/*
 * Draws the launcher's overlay windows from a started service: a home bar, a top-edge strip that
 * drags down a control or notification center, a top window inflated from ip_ox11, a floating
 * touch button and panel, and a full-screen lock screen. onStartCommand runs one named action, or,
 * for an intent with no action, removes everything and redraws it. Each draw method removes its
 * old view, builds a new one and posts a delayed runnable on the shared main-thread handler, which
 * adds the view to the WindowManager. Main-thread EventBus events drive the periodic status
 * refresh, touch-button visibility and the configured touch actions.
 */
package com.taldevio.launcheros14.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.ScreenRecorderActivity;
import com.taldevio.launcheros14.customview.ControlCenter;
import com.taldevio.launcheros14.customview.HomeBarNew;
import com.taldevio.launcheros14.customview.LockScreenNew;
import com.taldevio.launcheros14.customview.LockScreenNewListener;
import com.taldevio.launcheros14.customview.NotificationCenter;
import com.taldevio.launcheros14.manager.FloatingViewManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.DialogRequestDefaultLauncher;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.taldevio.launcheros14.util.Tool;
import com.taldevio.launcheros14.util.Utils;
import com.taldevio.launcheros14.widget.TouchButton;
import com.taldevio.launcheros14.widget.TouchPanel;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.utils.Settings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Started but never bound, since onBind returns null. Each view field is null while its window is
 * removed or disabled, so every runnable and event handler tests it before use.
 */
public class OverlayService extends Service {
    /**
     * Set in onCreate and again on each onStartCommand, and cleared in onDestroy. It is the public
     * handle for reaching the live windows from outside the instance, and it is null whenever the
     * service is not running. processAction also reaches the centers through it.
     */
    public static OverlayService overlayService;
    /**
     * Matched with equals in onStartCommand. For several constants the field name and its string
     * value differ; ACION_DRAW_HOME_BAR, for example, holds "ACTION_DRAW_HOME_BAR". Senders must
     * pass the constant, not retype a string. ACION_SHOW_HELP_EXT, EXT1 and EXT2 map to
     * drawHelpExt(1), (2) and (3).
     */
    public static String ACION_SHOW_HELP = "ACION_SHOW_HELP",
            ACION_REMOVE_ALL_EXT = "ACION_REMOVE_ALL_EXT",
            ACION_SHOW_HELP_EXT = "ACION_SHOW_HELP_EXT",
            ACION_SHOW_HELP_EXT1 = "ACION_SHOW_HELP_EXT1",
            ACION_SHOW_HELP_EXT2 = "ACION_SHOW_HELP_EXT2",
            ACION_DRAW_DIALOG = "ACION_DRAW_DIALOG",
            ACION_REQUEST_DEFAULT_LAUNCHER = "ACTION_REQUEST_DEFAULT_LAUNCHER",
            ACTION_DRAW_WATERMARK = "ACION_DRAW_WATERMARK",
            ACTION_NOTIFICATION = "ACION_NOTIFICATION",
            ACTION_REMOVE_WATERMARK = "ACTION_REMOVE_WATERMARK",
            ACION_DRAW_HOME_BAR = "ACTION_DRAW_HOME_BAR",
            ACION_DRAW_CONTROL_CENTER = "ACTION_DRAW_CONTROL_CENTER",
            ACION_DRAW_TOUCH = "ACTION_DRAW_TOUCH",
            ACION_DRAW_TAI_THO = "ACTION_DRAW_TAI_THO"
    ;
    /**
     * Created in drawHomeBar and destroyed and nulled in removeHomeBar. It stays null when
     * isEnableHomeBar() is off, and delayed hides recheck it because they can fire after removal.
     */
    public HomeBarNew homeBar;
    /**
     * Created by drawCenter only in portrait and only when its own setting is on; its window is
     * attached later by runnableAddCenter through addWindowManager().
     */
    public ControlCenter controlCenter;
    public NotificationCenter notificationCenter;
    /**
     * Built during field initialization. The system constructs services on the main thread, so
     * this Handler is bound to the main looper and every runnable posted to it touches views and
     * the WindowManager on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Created and added once by addLockScreen. Afterwards it is only hidden (GONE) and shown
     * again; its window is removed only in onDestroy, because removeAll does not touch it.
     */
    public LockScreenNew lockScreenNew = null;
    /**
     * Whether a plain start (no action) has drawn this service's windows; a service that only ran
     * actions (the first run's help) has drawn none, so Home still sends it the plain start.
     */
    public boolean windowsDrawn = false;
    /**
     * Fetched in onStartCommand and also fetched lazily wherever it is needed, because the
     * removers and runnables can run before onStartCommand has set it.
     */
    private WindowManager windowManager;
    private View centerExt;
    /**
     * Gesture state for the top strip. The start point is in the strip's local coordinates from
     * ACTION_DOWN. maxY holds the largest raw Y seen while moving and is reset to 0 on release.
     */
    private float touchStartY, maxY, touchStartX;
    /**
     * Created by drawTouch only when Settings.touchEnable() is true. Nothing in this class adds
     * either one to the WindowManager; the service only constructs them and later destroys them.
     */
    private TouchButton touchButton;
    private TouchPanel touchPanel;
    /**
     * Kept as a single instance so that onStop can cancel a pending hide with removeCallbacks
     * before it schedules a new one; a fresh anonymous runnable could not be cancelled.
     */
    private Runnable runnableHideHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar != null)
                homeBar.gone();
        }
    };
    /**
     * Inflated from ip_ox11 by drawTaiTho only in portrait with isEnableAnnoying() on, and nulled
     * by removeTaiTho.
     */
    private View taithoView = null;

    private Runnable runnableAddTaiThoView = new Runnable() {
        @Override
        public void run() {
            // removeTaiTho nulls the field, so a run still queued from before a removal does
            // nothing instead of re-adding a discarded view.
            if (taithoView == null)
                return;
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Removes the view before adding it, because addView on an already attached view
            // throws while removeView on an unattached one only throws into the empty catch.
            // Repeated runs therefore leave exactly one window.
            try {
                windowManager.removeView(taithoView);
            } catch (Exception ignored) {
            }
            try {
                windowManager.addView(taithoView, taithoView.getLayoutParams());
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Uses the same remove-then-add step for the strip, but logs addView failures. It then asks
     * each existing center to attach its own window, so the strip and both centers appear on the
     * same delayed tick.
     */
    private Runnable runnableAddCenter = new Runnable() {
        @Override
        public void run() {
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (centerExt != null) {
                try {
                    windowManager.removeView(centerExt);
                } catch (Exception ignored) {
                }
                try {
                    windowManager.addView(centerExt, centerExt.getLayoutParams());
                } catch (Exception e) {
                    Log.e("windowManager", e);
                }
            }

            if (controlCenter != null) {
                controlCenter.addWindowManager();
            }
            if (notificationCenter != null) {
                notificationCenter.addWindowManager();
            }
        }
    };

    /**
     * Attaches the bar, then chooses its visibility. In landscape it hides the bar after 3 s. On
     * the very first show it leaves the bar up and clears the flag, so that branch runs once. In
     * every other case it follows homeBarTimeShow.
     */
    private Runnable runnableAddHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar == null)
                return;
            homeBar.addWindowManager();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                homeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeBar != null)
                            homeBar.gone();
                    }
                }, 3000);
                return;
            }
            if (AppSettings.get().firstShowHomeBar()) {
                // Hides the bar 60 s later only if the strip is GONE at that moment. If
                // removeCenter has nulled centerExt in the meantime, getVisibility throws into the
                // empty catch and the bar stays as it is.
                homeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (centerExt.getVisibility() == View.GONE) {
                                homeBar.gone();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 60000);
                AppSettings.get().setFirstShowHomeBar(false);
                return;
            }
            // homeBarTimeShow: 0 hides the bar, 4 keeps it shown with no timeout, 1/2/3 hide it
            // after 5/10/15 s, as SettingsHomeBar labels them; any other value falls back to 3 s.
            if (AppSettings.get().homeBarTimeShow() != 0) {
                homeBar.show();
                if (AppSettings.get().homeBarTimeShow() != 4) {
                    int time = 3000;
                    switch (AppSettings.get().homeBarTimeShow()) {
                        case 1:
                            time = 5000;
                            break;
                        case 2:
                            time = 10000;
                            break;
                        case 3:
                            time = 15000;
                            break;
                        default:
                            break;
                    }
                    homeBar.postDelayed(runnableHideHomeBar, time);
                }
            } else {
                homeBar.gone();
            }
        }
    };

    /**
     * Public hook that is not a Service lifecycle callback; nothing in this class calls it. It
     * reverses onResume: the strip is shown again, the bar timer restarts, and both centers are
     * closed.
     */
    public void onStop() {
        if (centerExt != null) {
            if (centerExt.getVisibility() != View.VISIBLE)
                centerExt.setVisibility(View.VISIBLE);
        }

        if (homeBar != null) {
            // Cancels any earlier pending hide first, so a hide scheduled by a previous call
            // cannot cut this new showing short. For example, with homeBarTimeShow 1 the bar shows
            // now and hides 5 s later, even if an older 15 s hide was still queued.
            homeBar.removeCallbacks(runnableHideHomeBar);
            if (AppSettings.get().homeBarTimeShow() != 0) {
                homeBar.show();
                if (AppSettings.get().homeBarTimeShow() != 4) {
                    int time = 3000;
                    switch (AppSettings.get().homeBarTimeShow()) {
                        case 1:
                            time = 5000;
                            break;
                        case 2:
                            time = 10000;
                            break;
                        case 3:
                            time = 15000;
                            break;
                        default:
                            break;
                    }
                    homeBar.postDelayed(runnableHideHomeBar, time);
                }
            } else {
                homeBar.gone();
            }
        }

        if (controlCenter != null)
            controlCenter.visibleOrGone(false);
        if (notificationCenter != null)
            notificationCenter.visibleOrGone(false);
    }

    /**
     * Hides the strip and the bar without removing their windows or cancelling a queued hide;
     * onStop makes them visible again.
     */
    public void onResume() {
        if (centerExt != null) {
            if (centerExt.getVisibility() != View.GONE)
                centerExt.setVisibility(View.GONE);
        }
        if (homeBar != null) {
            homeBar.gone();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Registers for EventBus only if not already registered, because registering the same
        // subscriber twice makes EventBus throw. A failure is just logged, and no events will then
        // arrive.
        super.onCreate();
        overlayService = this;
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e("register eventBus", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without overlay permission every addView would fail, so the service stops and asks the
        // system not to restart it.
        if (BaseUtils.canDrawOverlays(this) == false) {
            stopSelf();
            return START_NOT_STICKY;
        }
        overlayService = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A non-null action performs one window operation and leaves the rest alone. Only the
        // no-action start rebuilds everything.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(ACION_REMOVE_ALL_EXT)) {
                // Removes every FloatingViewManager view and, when the launcher activity exists,
                // asks it to go full screen again.
                FloatingViewManager.getInstance(OverlayService.this).removeAll();
                if (Home.launcher != null)
                    Home.launcher.fullScreen();
            } else if (intent.getAction().equals(ACION_SHOW_HELP)) {
                FloatingViewManager.getInstance(OverlayService.this).drawHelp();
            } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT)) {
                FloatingViewManager.getInstance(OverlayService.this).drawHelpExt(1);
            } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT1)) {
                FloatingViewManager.getInstance(OverlayService.this).drawHelpExt(2);
            } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT2)) {
                FloatingViewManager.getInstance(OverlayService.this).drawHelpExt(3);
            } else if (intent.getAction().equals(ACION_DRAW_TAI_THO)) {
                drawTaiTho();
            } else if (intent.getAction().equals(ACION_DRAW_CONTROL_CENTER)) {
                // Draws the strip already visible, whereas the no-action start below draws it
                // GONE.
                drawCenter(true);
            } else if (intent.getAction().equals(ACION_DRAW_HOME_BAR)) {
                drawHomeBar();
            } else if (intent.getAction().equals(ACION_REQUEST_DEFAULT_LAUNCHER)) {
                FloatingViewManager.getInstance(OverlayService.this).drawRequestDefault();
            } else if (intent.getAction().equals(ACION_DRAW_DIALOG)) {
                // Reads title, msg and style from the extras; style defaults to 1, and
                // processAction sends 2 for its permission requests.
                FloatingViewManager.getInstance(OverlayService.this)
                        .drawDialogWriteSettings(intent.getExtras().getString("title")
                                , intent.getExtras().getString("msg")
                                , intent.getExtras().getInt("style", 1));
            } else if (intent.getAction().equals(ACION_DRAW_TOUCH)) {
                drawTouch();
            } else if (intent.getAction().equals(ACTION_NOTIFICATION)) {
                FloatingViewManager.getInstance(OverlayService.this)
                        .notification(intent.getExtras().getInt("icon", R.drawable.screen_capture_ic_notification)
                                , intent.getExtras().getString("title")
                                , intent.getExtras().getString("msg"));
            } else if (intent.getAction().equals(ACTION_DRAW_WATERMARK)) {
                FloatingViewManager.getInstance(OverlayService.this).watermark();
            } else if (intent.getAction().equals(ACTION_REMOVE_WATERMARK)) {
                FloatingViewManager.getInstance(OverlayService.this).removeWatermark();
            }
        } else {
            // Clears all old windows first, touch views included, so every draw starts from null
            // fields. The touch views are created immediately. The ip_ox11 window and the bar are
            // attached after 800 ms, and the strip with both centers after 1200 ms, starting
            // hidden.
            removeAll(true);
            drawTouch();
            drawTaiTho();
            drawCenter(false);
            drawHomeBar();
            windowsDrawn = true;
        }
        // With START_REDELIVER_INTENT, if the process is killed the system restarts the service
        // with the last intent, so a no-action start redraws the whole set again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the touch button and panel across rotation and rebuilds only the other windows. In
        // landscape just the bar returns, hiding itself after 3 s via runnableAddHomeBar, and the
        // lock screen is hidden. Portrait redraws the bar, the ip_ox11 window and a visible strip.
        removeAll(false);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawHomeBar();
            unLockScreen();
        } else {
            drawHomeBar();
            drawTaiTho();
            drawCenter(true);
        }
    }


    /**
     * The touch views are removed only when removeTouch is true, which lets onConfigurationChanged
     * keep them. FloatingViewManager.removeAll is always called last.
     */
    private void removeAll(boolean removeTouch) {
        if (removeTouch)
            removeTouch();
        removeTaiTho();
        removeCenter();
        removeHomeBar();
        FloatingViewManager.getInstance(OverlayService.this).removeAll();
    }

    private void removeTouch() {
        // Hides, destroys and nulls each touch view; the nulls turn every touch-related event
        // handler into a no-op. Any exception is swallowed.
        try {
            if (touchButton != null) {
                touchButton.setVisibility(View.GONE);
                touchButton.destroy();
                touchButton = null;
            }
            if (touchPanel != null) {
                touchPanel.setVisibility(View.GONE);
                touchPanel.destroy();
                touchPanel = null;
            }
        } catch (Exception e) {
        }
    }
    private void drawTouch() {
        try {
            // Removes first, so a redraw never leaves two touch buttons. When touch is disabled it
            // returns with both fields null.
            removeTouch();
            if (!Settings.touchEnable())
                return;
            touchButton = new TouchButton(OverlayService.this);
            touchPanel = new TouchPanel(OverlayService.this);
        } catch (Exception e) {
            Log.e("error draw touch: " + e.getMessage());
        }
    }

    private void removeTaiTho() {
        try {
            // Fetches the WindowManager in case onStartCommand has not run yet. A removeView
            // failure, such as when the delayed add has not happened yet, ends in the empty catch.
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }

            if (taithoView != null) {
                taithoView.setVisibility(View.GONE);
                windowManager.removeView(taithoView);
                taithoView = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void drawTaiTho() {
        try {
            removeTaiTho();
            // Returns with taithoView null when the setting is off or the screen is not portrait,
            // so a queued runnableAddTaiThoView finds nothing to add.
            if (!AppSettings.get().isEnableAnnoying())
                return;
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return;
            taithoView = View.inflate(getApplicationContext(), R.layout.ip_ox11, null);
            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Width is half the screen width, truncated: 1080 px gives 540 and 1081 gives
                // 540.5, cast to 540. The height wraps the content. The window type depends on the
                // API level: TYPE_APPLICATION_OVERLAY on 26 and up, TYPE_PHONE on 21 to 25,
                // TYPE_SYSTEM_OVERLAY below. Not focusable and not touch-modal, so key input and
                // touches outside its bounds go to the windows beneath.
                params = new WindowManager.LayoutParams((int) ((1f * Application.get().getWidthPixels()) / 2), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                params = new WindowManager.LayoutParams((int) ((1f * Application.get().getWidthPixels()) / 2), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams((int) ((1f * Application.get().getWidthPixels()) / 2), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and up, the short-edges cutout mode lets this top-gravity window lay
                // out into the display cutout area instead of below it.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            taithoView.setLayoutParams(params);
            // Cancels an add still queued from an earlier draw, so rapid redraws attach the view
            // once, 800 ms after the latest call.
            handler.removeCallbacks(runnableAddTaiThoView);
            handler.postDelayed(runnableAddTaiThoView, 800);
        } catch (Exception e) {
            Log.e("error draw tai tho: " + e.getMessage());
        }
    }

    private void removeCenter() {
        // Destroys both centers before removing the strip. A runnableAddCenter still queued
        // afterwards finds all three fields null and adds nothing.
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (controlCenter != null) {
                controlCenter.setVisibility(View.GONE);
                controlCenter.destroy();
                controlCenter = null;
            }
            if (notificationCenter != null) {
                notificationCenter.setVisibility(View.GONE);
                notificationCenter.destroy();
                notificationCenter = null;
            }
            if (centerExt != null) {
                centerExt.setVisibility(View.GONE);
                windowManager.removeView(centerExt);
                centerExt = null;
            }
        } catch (Exception e) {
        }
    }

    private void drawCenter(boolean isShow) {
        try {
            removeCenter();

            // Draws nothing outside portrait, and nothing when both centers are disabled. With
            // only one enabled, the strip still covers the full width.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return;

            if (!AppSettings.get().isEnableControlCenter() && !AppSettings.get().isEnableNotificationCenter())
                return;

            if (AppSettings.get().isEnableControlCenter())
                controlCenter = new ControlCenter(getApplicationContext());
            if (AppSettings.get().isEnableNotificationCenter())
                notificationCenter = new NotificationCenter(getApplicationContext());

            // Thin strip along the top edge: dragging down on the left half pulls the
            // notification center, on the right half the control center.
            centerExt = new View(OverlayService.this);
            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Full-width strip, BaseUtils.genpx(this, 16) pixels tall, at the top center. Not
                // focusable, so it never takes key input from the app below.
                // TYPE_APPLICATION_OVERLAY on 26 and up, TYPE_PHONE otherwise.
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, BaseUtils.genpx(this, 16), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, BaseUtils.genpx(this, 16), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            centerExt.setBackgroundColor(Color.TRANSPARENT);
            centerExt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (centerExt == null)
                        return false;
                    // ACTION_DOWN stores the start in local coordinates. On ACTION_MOVE, heightCC
                    // is the raw Y minus the start Y, and the panel's translationY becomes minus
                    // its height plus heightCC, so it slides down with the finger. Example: height
                    // 1600, start 8, raw Y 408 gives heightCC 400 and translationY -1200, showing
                    // the lower 400 px.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchStartX = event.getX();
                            touchStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float y = event.getRawY(),
                                    heightCC = y - touchStartY;
                            // maxY keeps the deepest point reached in this drag; it is reset on
                            // up or cancel.
                            if (maxY < y)
                                maxY = y;
                            // The side is fixed by where the drag began. A start at or left of
                            // half the width (540 of 1080) drives the notification center,
                            // otherwise the control center. On the left half with no notification
                            // center, the break means nothing moves.
                            if (touchStartX <= centerExt.getWidth() / 2f) {
                                if (notificationCenter != null) {
                                    notificationCenter.isRenderBlurNC = false;
                                    if (notificationCenter.getVisibility() != View.VISIBLE)
                                        notificationCenter.setVisibility(View.VISIBLE);
                                    notificationCenter.setTranslationY(-notificationCenter.getHeight() + heightCC);
                                }
                                break;
                            }
                            if (controlCenter != null) {
                                if (controlCenter.getVisibility() != View.VISIBLE)
                                    controlCenter.setVisibility(View.VISIBLE);
                                controlCenter.setTranslationY(-controlCenter.getHeight() + heightCC);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Each existing center opens only if it is more than half pulled in
                            // (translationY above -height/2) and maxY minus event.getY() is under
                            // height/8; otherwise it closes. Example with height 1600: thresholds
                            // -800 and 200; maxY 1000 with getY 900 gives 100 and opens, getY 700
                            // gives 300 and closes. The center that was not dragged keeps its
                            // translation and is judged the same way.
                            if (controlCenter != null) {
                                if (controlCenter.getTranslationY() > (-controlCenter.getHeight() * 1f) / 2) {
                                    if (maxY - event.getY() < controlCenter.getHeight() / 8f) {
                                        controlCenter.visibleOrGone(true);
                                    } else {
                                        controlCenter.visibleOrGone(false);
                                    }
                                } else controlCenter.visibleOrGone(false);
                            }
                            if (notificationCenter != null) {
                                if (notificationCenter.getTranslationY() > (-notificationCenter.getHeight() * 1f) / 2) {
                                    if (maxY - event.getY() < notificationCenter.getHeight() / 8f) {
                                        notificationCenter.visibleOrGone(true);
                                    } else {
                                        notificationCenter.visibleOrGone(false);
                                    }
                                } else notificationCenter.visibleOrGone(false);
                            }
                            // Reset so the next drag starts its deepest-point tracking fresh.
                            maxY = 0;
                            break;
                    }
                    // Consumes every event, ACTION_DOWN included; returning false on ACTION_DOWN
                    // would stop the strip from receiving the moves and the release.
                    return true;
                }
            });
            centerExt.setLayoutParams(params);
            if (isShow)
                centerExt.setVisibility(View.VISIBLE);
            else centerExt.setVisibility(View.GONE);

            // Replaces any queued add. At 1200 ms it runs after the 800 ms bar and ip_ox11 adds
            // when all are drawn together.
            handler.removeCallbacks(runnableAddCenter);
            handler.postDelayed(runnableAddCenter, 1200);
        } catch (Exception e) {
            Log.e("error draw CC NC: " + e.getMessage());
        }
    }

    private void removeHomeBar() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (homeBar != null) {
                homeBar.setVisibility(View.GONE);
                homeBar.destroy();
                homeBar = null;
            }
        } catch (Exception e) {
        }
    }

    private void drawHomeBar() {
        try {
            // Removes first and returns with homeBar null when the bar is disabled. Attaching the
            // bar and choosing its visibility happen 800 ms later in runnableAddHomeBar.
            removeHomeBar();
            if (!AppSettings.get().isEnableHomeBar()) return;
            homeBar = new HomeBarNew(OverlayService.this);
            handler.removeCallbacks(runnableAddHomeBar);
            handler.postDelayed(runnableAddHomeBar, 800);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // removeAll does not cover the lock screen, so its window is removed separately here.
        // Unregistering from EventBus stops event delivery to the dead instance, and the static
        // handle is cleared last.
        removeAll(true);
        if (lockScreenNew != null) {
            try {
                if (windowManager == null)
                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(lockScreenNew);
            } catch (Exception ignored) {
            }
            lockScreenNew = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        overlayService = null;
        super.onDestroy();
    }

    /**
     * Only cleared, at the start of addLockScreen's delayed run; nothing in this class sets it to
     * true.
     */
    public boolean isWaittingCamera = false;
    /**
     * Shows the touch button by posting an event, so the show goes through onMessageEvent's
     * visibility check. It is a field so both hide events can cancel a pending show.
     */
    private Runnable runnableShowTouchButton = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_BUTTON));
        }
    };

    /**
     * Acts after a 1 s delay and checks overlay permission again at that point, stopping the
     * service when it is missing. It hides the bar, creates and attaches the lock screen on the
     * first call, and on later calls only re-shows the existing one.
     */
    public void addLockScreen(boolean mustShowLockScreen) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isWaittingCamera = false;
                if (!BaseUtils.canDrawOverlays(OverlayService.this)) {
                    stopSelf();
                    return;
                }
                if (homeBar != null)
                    homeBar.setVisibility(View.GONE);
                if (lockScreenNew == null) {
                    lockScreenNew = new LockScreenNew(getApplicationContext(), new LockScreenNewListener() {
                        @Override
                        public void unLock() {
                            // Unlocking cancels the finger state and calls unLockScreen, which
                            // hides the view but keeps its window, so later calls take the re-show
                            // branch.
                            lockScreenNew.cancelFinger();
                            unLockScreen();
                        }
                    });
                    WindowManager.LayoutParams params;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Full screen and without FLAG_NOT_FOCUSABLE, so this window can take key
                        // focus. TYPE_APPLICATION_OVERLAY on 26 and up, TYPE_SYSTEM_ERROR below.
                        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
                    } else {
                        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }
                    if (windowManager == null)
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    lockScreenNew.setLayoutParams(params);

                    if (windowManager == null)
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // Uses the same remove-then-add step as the other windows; both exceptions are
                    // ignored, so a failed add leaves lockScreenNew set but unattached.
                    try {
                        windowManager.removeView(lockScreenNew);
                    } catch (Exception ignored) {
                    }
                    try {
                        windowManager.addView(lockScreenNew, lockScreenNew.getLayoutParams());
                    } catch (Exception ignored) {
                    }

                    lockScreenNew.update();
                    lockScreenNew.cancelFinger();
                } else {
                    // The screen check runs on a worker thread and its callback arrives there, so
                    // the view work is posted back to the main handler. The view is re-shown and
                    // reset without animation only when mustShowLockScreen is true or the screen
                    // is off; with false and the screen on, nothing changes.
                    isScreenOn(getApplicationContext(), new isScreenOnResult() {
                        @Override
                        public void onResult(boolean onResult) {
                            if (mustShowLockScreen || onResult == false) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lockScreenNew.getVisibility() != View.VISIBLE) {
                                            lockScreenNew.setVisibility(View.VISIBLE);
                                        }
                                        lockScreenNew.update();
                                        lockScreenNew.cancelFinger();
                                        lockScreenNew.resetLockScreenWithOutAnimation();
                                    }
                                });
                            }
                        }
                    });
                }
                if (Home.launcher != null)
                    Home.launcher.hideKeyboard();
            }
        }, 1000);
    }

    private void unLockScreen() {
        // Posted to the handler, so it can be called from any thread. It restores the bar, hides
        // the lock screen, clears Application's coCuocGoiDen flag and asks the launcher to go full
        // screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (homeBar != null)
                    homeBar.setVisibility(View.VISIBLE);
                if (lockScreenNew != null) {
                    lockScreenNew.setVisibility(View.GONE);
                }
                Application.get().coCuocGoiDen = false;
                if (Home.launcher != null)
                    Home.launcher.fullScreen();
            }
        });
    }

    /**
     * onResult is invoked on the worker thread started by the asynchronous isScreenOn.
     */
    public interface isScreenOnResult {
        void onResult(boolean isScreenOn);
    }

    public static void isScreenOn(Context context, isScreenOnResult callback) {
        // Starts a new thread for each call. It reports false when there is no PowerManager or
        // anything throws. Otherwise it uses isScreenOn below API 20 and isInteractive from 20 on.
        new Thread() {
            public void run() {
                super.run();
                try {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    if (powerManager == null) {
                        if (callback != null)
                            callback.onResult(false);
                        return;
                    }
                    boolean isScreenOn;
                    // check API 20+
                    if (Build.VERSION.SDK_INT < 20) {
                        isScreenOn = powerManager.isScreenOn();
                    } else {
                        isScreenOn = powerManager.isInteractive();
                    }
                    if (callback != null)
                        callback.onResult(isScreenOn);
                } catch (Exception e) {
                    if (callback != null)
                        callback.onResult(false);
                }
            }
        }.start();
    }

    /**
     * Synchronous form with the same rules, returning false on a missing PowerManager or an
     * exception; the tick handler calls it from its worker thread.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null)
                return false;
            // check API 20+
            if (Build.VERSION.SDK_INT < 20) {
                return powerManager.isScreenOn();
            } else {
                return powerManager.isInteractive();
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * The lock screen receives the notification only while it is visible; the notification center
     * receives it whenever it exists. Errors are logged, not rethrown.
     */
    public void addNotification(Object obj) {
        try {
            if (lockScreenNew != null) {
                if (lockScreenNew.getVisibility() == View.VISIBLE)
                    lockScreenNew.addNotification(obj);
            }
            if (notificationCenter != null)
                notificationCenter.addNotification(obj);
        } catch (Exception e) {
            Log.e("error chatheadservice addNotification: " + e.getMessage());
        }
    }


    public void removeNotification(Object obj) {
        try {
            if (lockScreenNew != null) {
                if (lockScreenNew.getVisibility() == View.VISIBLE)
                    lockScreenNew.removeNotification(obj);
            }
            if (notificationCenter != null)
                notificationCenter.removeNotification(obj);
        } catch (Exception e) {
            Log.e("error chatheadservice removeNotification: " + e.getMessage());
        }
    }

    /**
     * ThreadMode.MAIN delivers every event on the main thread, so the direct view calls in the
     * short cases are on the right thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventBusEventItem eventBusEventItem) {
        switch (eventBusEventItem.getAction()) {
            case EventBusEventItem.ACTION_TIK_TAK:
                // Collects status on a fresh worker thread. The time uses "kk:mm" or "hh:mm" per
                // use24hTimeFormat. Wi-Fi is checked first: typeCon 0 with a signal level 0 to 3
                // from the RSSI. Mobile gives typeCon 1 and a network-class address. With neither,
                // typeCon stays -1, signal 0 and the address empty.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            String timeNow = BaseUtils.getTime(System.currentTimeMillis()
                                    , AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm");
                            int signal = 0, typeCon = -1;
                            String address = "";
                            if (isConnectedViaWifi()) {
                                typeCon = 0;
                                WifiManager wifiManager = (WifiManager) getApplicationContext().getApplicationContext()
                                        .getSystemService(Context.WIFI_SERVICE);
                                signal = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4);
                            } else if (isConnectedViaMobile()) {
                                typeCon = 1;
                                address = Utils.getNetworkClass(getApplicationContext());
                            }
                            boolean airPlanMode;
                            // Reads AIRPLANE_MODE_ON with 1 as the fallback, so a missing setting
                            // counts as on. Below API 17 it is always false.
                            if (android.os.Build.VERSION.SDK_INT >= 17)
                                airPlanMode = android.provider.Settings.Global.getInt(getApplicationContext().getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 1) == 1;
                            else
                                airPlanMode = false;
                            // Status-bar data is gathered only when the launcher and its status
                            // bar exist. GPS counts as off when the provider check throws, and
                            // Bluetooth counts as off when there is no adapter.
                            if (Home.launcher != null && Home.launcher.getStatusBar() != null) {
                                LocationManager locationManager = (LocationManager)
                                        getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                                boolean gpsEnabled = false;
                                try {
                                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                } catch (Exception ignored) {
                                }

                                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                                boolean btEnable = false;
                                if (adapter != null) {
                                    btEnable = adapter.isEnabled();
                                }

                                Home.launcher.getStatusBar().updateTikTak(timeNow, typeCon, signal, address
                                        , gpsEnabled, btEnable, airPlanMode);
                            }
                            String dateView = Utils.getDayOfWeek()
                                    + ", " + Utils.getMonth() + " " + Utils.getDayOfMonth();
                            if (lockScreenNew != null) {
                                if (lockScreenNew.getVisibility() == View.VISIBLE)
                                    lockScreenNew.updateTikTak(timeNow, dateView, typeCon, signal, address, airPlanMode);
                            }
                            // The centers and the launcher check are refreshed only while the
                            // screen is interactive. The check runs only when no lock screen is
                            // visible and is posted to the main handler rather than run on this
                            // worker thread.
                            if (isScreenOn(getApplicationContext())) {
                                if (notificationCenter != null)
                                    notificationCenter.updateTikTak(timeNow, dateView, typeCon, signal, address, airPlanMode);
                                if (controlCenter != null) {
                                    if (controlCenter.getVisibility() == View.VISIBLE) {
                                        controlCenter.updateTikTak(typeCon, signal);
                                    }
                                }
                                if (lockScreenNew == null || lockScreenNew.getVisibility() != View.VISIBLE) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogRequestDefaultLauncher.check(OverlayService.this, false);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Log.e("tik tak overlay service", e);
                        }
                    }
                }.start();
                break;
            case EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON:
                // Cancels a pending delayed show before hiding, so an earlier HIDE_DELAY cannot
                // bring the button back.
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.gone();
                }
                break;
            case EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON_DELAY:
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.gone();
                    // Hides now and shows again after intValue milliseconds by re-entering this
                    // method as ACTION_SHOW_TOUCH_BUTTON. With 3000 the button returns 3 s later
                    // unless another hide cancels that show first.
                    touchButton.postDelayed(runnableShowTouchButton, eventBusEventItem.getIntValue());
                }
                break;
            case EventBusEventItem.ACTION_SINGLE_CLICK_TOUCH_BUTTON:
                Log.v("single click");
                // Single click, double click and long press map to indexes 0, 1 and 2 of
                // touchCustomActions.
                processAction(0);
                break;
            case EventBusEventItem.ACTION_DOUBLE_CLICK_TOUCH_BUTTON:
                Log.v("double click");
                processAction(1);
                break;
            case EventBusEventItem.ACTION_LONG_PRESS_TOUCH_BUTTON:
                Log.v("long press");
                processAction(2);
                break;
            case EventBusEventItem.ACTION_SHOW_TOUCH_BUTTON:
                // Acts only when the button exists and is not already visible, and cancels any
                // queued delayed show.
                if (touchButton != null && touchButton.getVisibility() != View.VISIBLE) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.show();
                }
                break;
            case EventBusEventItem.ACTION_VISIBLE_OR_GONE_CC_EXT:
                if (centerExt != null) {
                    if (eventBusEventItem.isBooleanValue())
                        centerExt.setVisibility(View.VISIBLE);
                    else centerExt.setVisibility(View.GONE);
                }
                break;
            case EventBusEventItem.ACTION_RESUME_TOUCH_PANEL:
                if (touchPanel != null) {
                    touchPanel.updateAppsChild();
                }
                break;
            case EventBusEventItem.ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE:
                if (touchPanel != null)
                    touchPanel.removeCallbackGone();
                break;
            case EventBusEventItem.ACTION_HIDE_TOUCH_PANEL:
                if (touchPanel != null)
                    touchPanel.gone(true, eventBusEventItem.getIntValue());
                break;
            case EventBusEventItem.ACTION_SHOW_TOUCH_PANEL:
                if (touchPanel != null) {
                    // An intValue of 0 shows the panel now; any other value delays the show by
                    // that many milliseconds and rechecks the field, since removeTouch may null it
                    // first.
                    if (eventBusEventItem.getIntValue() == 0) {
                        touchPanel.show(eventBusEventItem.isBooleanValue());
                    } else {
                        touchPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (touchPanel != null)
                                    touchPanel.show(eventBusEventItem.isBooleanValue());
                            }
                        }, eventBusEventItem.getIntValue());
                    }
                }
                break;
        }
    }

    private void processAction(int action) {
        // Runs the action code configured for the gesture index. Codes 3, 4, 5, 7 and 9 need the
        // accessibility service. Without it, codes 3, 4, 7 and 9 and the no-center case of 5 send
        // ACION_DRAW_DIALOG with style 2 back to this service, asking for the permission. Codes
        // outside 1 to 9 do nothing.
        switch (AppSettings.get().touchCustomActions(action)) {
            case 1:
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_PANEL));
                break;
            case 2:
                Tool.startHomeLauncher(OverlayService.this);
                break;
            case 3:
                // Back is performed only when getStyleHomeBar() is 0, but both centers are closed
                // whenever the accessibility service exists.
                if (AccessibilityServiceExt.instance != null) {
                    if (AppSettings.get().getStyleHomeBar() == 0) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    }
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.controlCenter != null)
                            OverlayService.overlayService.controlCenter.visibleOrGone(false);
                        if (OverlayService.overlayService.notificationCenter != null)
                            OverlayService.overlayService.notificationCenter.visibleOrGone(false);
                    }
                } else {
                    Intent intent = new Intent(OverlayService.this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    // The "xxxxxx" placeholder in the message is replaced with the touch-settings
                    // label before the dialog is requested.
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch)
                            .replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                }
                break;
            case 4:
                if (AccessibilityServiceExt.instance != null) {
                    if (AppSettings.get().getStyleHomeBar() == 0) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    }
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.controlCenter != null)
                            OverlayService.overlayService.controlCenter.visibleOrGone(false);
                        if (OverlayService.overlayService.notificationCenter != null)
                            OverlayService.overlayService.notificationCenter.visibleOrGone(false);
                    }
                } else {
                    Intent intent = new Intent(OverlayService.this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch)
                            .replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                }
                break;
            case 5:
                // Opens this service's own notification center when it exists; otherwise it falls
                // back to the system notification shade through accessibility.
                if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                    OverlayService.overlayService.notificationCenter.setVisibility(View.VISIBLE);
                    OverlayService.overlayService.notificationCenter.visibleOrGone(true);
                } else if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                } else {
                    Intent intent = new Intent(OverlayService.this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch)
                            .replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                }
                break;
            case 6:
                // Does nothing when the control center is disabled or not drawn.
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.setVisibility(View.VISIBLE);
                    OverlayService.overlayService.controlCenter.visibleOrGone(true);
                }
                break;
            case 7:
                // Needs API 21 or higher; on older releases only a toast is shown.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    } else {
                        Intent intent = new Intent(OverlayService.this, OverlayService.class);
                        intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                        intent.putExtra("title", getString(R.string.request_permission_title));
                        intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch)
                                .replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        startService(intent);
                    }
                } else
                    Toast.makeText(OverlayService.this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                if (Build.VERSION.SDK_INT >= 21) {
                    Intent intent = new Intent(OverlayService.this, ScreenRecorderActivity.class);
                    intent.putExtra("type", 0);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else
                    Toast.makeText(OverlayService.this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                break;
            case 9:
                // GLOBAL_ACTION_LOCK_SCREEN exists only from API 28, so older releases get the
                // toast.
                if (Build.VERSION.SDK_INT >= 28) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                    } else {
                        Intent intent = new Intent(OverlayService.this, OverlayService.class);
                        intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                        intent.putExtra("title", getString(R.string.request_permission_title));
                        intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch)
                                .replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        startService(intent);
                    }
                } else
                    Toast.makeText(OverlayService.this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private boolean isConnectedViaWifi() {
        // A missing ConnectivityManager or a null NetworkInfo throws into the catch, which reports
        // not connected.
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo.isConnected();
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isConnectedViaMobile() {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return networkInfo.isConnected();
        } catch (Exception ignored) {
        }
        return false;
    }
}
