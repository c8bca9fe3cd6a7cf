/*
 * Hosts a full-screen overlay window holding a floating shortcut panel that grows out of a
 * floating touch button and shrinks back into it. Construction adds the view to the WindowManager
 * in a hidden state, show() scales the panel body out from the button position stored in
 * AppSettings, and gone() either shrinks it back or hides it at once before running an optional
 * follow-up action. EventBus events are posted so the button is hidden while the panel opens and
 * shown again when it closes. A shared isRunningAnimation flag makes the animated show, hide and
 * sub-panel toggles return early while an animation runs. Eight favorite app slots persist in
 * AppSettings as "package-activity" strings, read by index 0 to 7 for icons, launching and an edit
 * mode that removes entries.
 */
package com.taldevio.launcheros14.widget;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.ScreenRecorderActivity;
import com.taldevio.launcheros14.activity.settings.TouchChooseAppActivity;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.manager.ScreenRecorderManager;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.service.AccessibilityServiceExt;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.taldevio.launcheros14.util.Tool;
import com.pelvero.base.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * The class itself is the click and long-click listener only for the eight app slot icons; every
 * other view gets its own anonymous listener inside init().
 */
public class TouchPanel extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Duration in milliseconds of the whole-panel grow and shrink in show() and gone(); those
     * calls use 0 instead when the touchAnimation setting is off.
     */
    public static final int DURATION_ANIMATION = 300;
    /**
     * The panel body that show() and gone() move and scale; its laid-out x and y are the resting
     * position the grow animation returns to.
     */
    @BindView(R.id.touch_panel_all)
    RelativeLayout rlAll;
    /**
     * Main shortcut grid; it gets an empty click listener in init() so taps on its blank area do
     * not dismiss the panel.
     */
    @BindView(R.id.touch_panel_content)
    ConstraintLayout clContent;
    /**
     * Device actions sub-panel, GONE while closed and opened by showDevice() with a circular
     * reveal.
     */
    @BindView(R.id.touch_panel_devices)
    ConstraintLayout clDevices;
    /**
     * Favorite apps sub-panel, GONE while closed and opened by showApps(); closing it also ends
     * edit mode.
     */
    @BindView(R.id.touch_panel_apps)
    ConstraintLayout clApps;

    /**
     * Shortcuts on the main grid, each wired to its own listener in init().
     */
    @BindView(R.id.touch_panel_control_center)
    TouchPanelChild childControlCenter;
    @BindView(R.id.touch_panel_notification)
    TouchPanelChild childNotification;
    @BindView(R.id.touch_panel_device)
    TouchPanelChild childDevice;
    @BindView(R.id.touch_panel_home)
    TouchPanelChild childHome;
    @BindView(R.id.touch_panel_recent)
    TouchPanelChild childRecent;
    @BindView(R.id.touch_panel_favorite)
    TouchPanelChild childFavorite;

    /**
     * Actions inside the device sub-panel; most are gated on an SDK level and show a toast below
     * it.
     */
    @BindView(R.id.touch_panel_devices_quick_settings)
    TouchPanelChild devicesQuickSettings;
    @BindView(R.id.touch_panel_devices_power)
    TouchPanelChild devicesPower;
    @BindView(R.id.touch_panel_devices_screen_shot)
    TouchPanelChild devicesScreenShot;
    @BindView(R.id.touch_panel_devices_lock)
    TouchPanelChild devicesLock;
    @BindView(R.id.touch_panel_devices_volume_up)
    TouchPanelChild devicesVolumeUp;
    @BindView(R.id.touch_panel_devices_volume_down)
    TouchPanelChild devicesVolumeDown;

    /**
     * The eight favorite slot icons; onClick and onLongClick map each view id to a slot index 0 to
     * 7 for AppSettings.touchChildPackageName.
     */
    @BindView(R.id.touch_panel_apps_iv0)
    ImageView child0;
    @BindView(R.id.touch_panel_apps_iv1)
    ImageView child1;
    @BindView(R.id.touch_panel_apps_iv2)
    ImageView child2;
    @BindView(R.id.touch_panel_apps_iv3)
    ImageView child3;
    @BindView(R.id.touch_panel_apps_iv4)
    ImageView child4;
    @BindView(R.id.touch_panel_apps_iv5)
    ImageView child5;
    @BindView(R.id.touch_panel_apps_iv6)
    ImageView child6;
    @BindView(R.id.touch_panel_apps_iv7)
    ImageView child7;

    /**
     * Per-slot delete badges; xuLyEdit shows one only while edit mode is on and its slot holds an
     * entry.
     */
    @BindView(R.id.touch_panel_apps_delete0)
    ImageView delete0;
    @BindView(R.id.touch_panel_apps_delete1)
    ImageView delete1;
    @BindView(R.id.touch_panel_apps_delete2)
    ImageView delete2;
    @BindView(R.id.touch_panel_apps_delete3)
    ImageView delete3;
    @BindView(R.id.touch_panel_apps_delete4)
    ImageView delete4;
    @BindView(R.id.touch_panel_apps_delete5)
    ImageView delete5;
    @BindView(R.id.touch_panel_apps_delete6)
    ImageView delete6;
    @BindView(R.id.touch_panel_apps_delete7)
    ImageView delete7;

    /**
     * Back buttons that collapse their sub-panel with the reveal animation.
     */
    @BindView(R.id.touch_panel_apps_ivBack)
    ImageView ivBackApps;
    @BindView(R.id.touch_panel_devices_ivBack)
    ImageView ivBackDevices;

    /**
     * Set in init() and cleared by destroy(); a null value makes later updateView() and destroy()
     * calls do nothing.
     */
    private WindowManager windowManager;
    /**
     * Overlay window parameters built once in init() and passed again to updateViewLayout in
     * updateView().
     */
    private WindowManager.LayoutParams params;

    /**
     * Most recent circular reveal animator; each show or hide of a sub-panel replaces it.
     */
    private Animator animator;

    /**
     * Edit mode for the favorite slots: on after a long press on a filled slot, off whenever the
     * apps sub-panel is hidden.
     */
    private boolean isEditting = false;
    /**
     * Center of the last animated sub-panel reveal, taken from the tapped item's getX/getY, which
     * are relative to that item's parent; the matching hide collapses toward the same point.
     */
    private int xRipple = 0;
    private int yRipple = 0;
    /**
     * Radii for the circular reveal, recomputed before each sub-panel animation.
     */
    private int startRadius = 0;
    private int endRadius = 0;
    /**
     * Duration in milliseconds of the sub-panel circular reveal and collapse.
     */
    private final int DURATION_ANIMATION_PANEL_ITEM = 400;
    /**
     * True from an animation's start callback to its end callback; the animated show and hide
     * methods return early while it is set.
     */
    private boolean isRunningAnimation = false;

    /**
     * Each constructor runs init(), so inflating this view from any path immediately adds it to
     * the window manager as an overlay.
     */
    public TouchPanel(Context context) {
        super(context);
        init();
    }

    public TouchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the view tree, registers the overlay window, leaves it hidden, then wires every
     * listener and loads the slot icons; the order matters because ButterKnife fields are null
     * until bind runs.
     */
    private void init() {
        // Inflating with a null root drops the layout's own root layout params, so addView
        // supplies MATCH_PARENT explicitly.
        View view = inflate(getContext(), R.layout.touch_panel, null);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        this.setBackgroundColor(Color.TRANSPARENT);
        // From Android O overlays must use TYPE_APPLICATION_OVERLAY, while older releases use
        // TYPE_PHONE; both need the overlay permission. NOT_FOCUSABLE keeps key focus with the app
        // underneath, NOT_TOUCH_MODAL passes touches outside the window to windows behind, and
        // LAYOUT_NO_LIMITS lets the window extend past the screen decor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        }

        params.x = 0;
        params.y = 0;


        // A tap that lands on the transparent area around the panel reaches this root listener and
        // closes the panel with animation and no follow-up action.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gone(true, 0);
            }
        });

        // The empty listener makes clContent clickable, so taps on its blank space are consumed
        // there instead of falling through to the root listener that dismisses the panel.
        clContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //Touch for unselect
            }
        });

        // Same consumption for the apps sub-panel, so tapping between icons does not close
        // everything.
        clApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //Touch for unselect
            }
        });

        // The setting is a percentage; for example 80 gives an alpha of 0.8 for the whole overlay.
        setAlpha(AppSettings.get().touchPanelAlpha() / 100f);
        // The window is attached right away, and the two visibility calls below keep it invisible
        // until show() runs.
        windowManager.addView(this, params);
        rlAll.setVisibility(View.INVISIBLE);
        // show() checks this root visibility to decide whether the panel is already open, so it
        // must start GONE.
        this.setVisibility(View.GONE);


        // Tries the app's own notification center overlay first, then the accessibility global
        // action, and otherwise asks OverlayService to draw a dialog requesting accessibility
        // permission.
        childNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                    OverlayService.overlayService.notificationCenter.setVisibility(View.VISIBLE);
                    OverlayService.overlayService.notificationCenter.visibleOrGone(true);
                } else if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                } else {
                    Intent intent = new Intent(getContext(), OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                    // The message string holds a "xxxxxx" placeholder, replaced here with the
                    // label of the settings entry the user needs.
                    intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    getContext().startService(intent);
                }
                // The panel closes at once without animation, after the chosen action has been
                // started.
                gone(false, 0);
                // Posted after every main-grid shortcut tap; the device sub-panel actions below do
                // not post it.
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE));
            }
        });

        // Opens the device sub-panel in place; the main panel stays open.
        childDevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDevice();
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE));
            }
        });

        childControlCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the control center overlay is unavailable nothing else is tried and the tap
                // just closes the panel.
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.setVisibility(View.VISIBLE);
                    OverlayService.overlayService.controlCenter.visibleOrGone(true);
                }
                gone(false, 0);
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE));
            }
        });

        // Animated close with follow-up action 2, so actionAfterGone starts the home launcher only
        // after the shrink animation ends.
        childHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gone(true, 2);
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE));
            }
        });

        // Recents needs the accessibility service; without it the same permission dialog as the
        // notification shortcut is requested.
        childRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                } else {
                    Intent intent = new Intent(getContext(), OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                    intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    getContext().startService(intent);
                }
                gone(false, 0);
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE));
            }
        });

        // Opens the favorite apps sub-panel in place.
        childFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showApps();
                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TOUCH_PANEL_REMOVE_RUNNABLE_GONE));
            }
        });

        ivBackApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideApps(true);
            }
        });

        ivBackDevices.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDevice(true);
            }
        });

        // The quick settings global action is used only from API 17; below that a toast is shown
        // and the panel stays open.
        devicesQuickSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                    } else {
                        Intent intent = new Intent(getContext(), OverlayService.class);
                        intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                        intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                        intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        getContext().startService(intent);
                    }

                    gone(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Power dialog global action from API 21; same fallback dialog and toast pattern as quick
        // settings.
        devicesPower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    } else {
                        Intent intent = new Intent(getContext(), OverlayService.class);
                        intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                        intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                        intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        getContext().startService(intent);
                    }

                    gone(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // From API 21, takes a screenshot directly when ScreenRecorderManager.check() passes,
        // otherwise opens ScreenRecorderActivity with type 0 first.
        devicesScreenShot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (ScreenRecorderManager.check()) {
                        ScreenRecorderManager.screenShot();
                    } else {
                        Intent intent = new Intent(getContext(), ScreenRecorderActivity.class);
                        intent.putExtra("type", 0);
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }

                    gone(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The lock-screen global action exists only from API 28, which is why the NewApi lint
        // warning is suppressed under the explicit SDK check.
        devicesLock.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                    } else {
                        Intent intent = new Intent(getContext(), OverlayService.class);
                        intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                        intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                        intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch)));
                        intent.putExtra("style", 2);
                        getContext().startService(intent);
                    }

                    gone(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Volume buttons change the volume without closing the panel, so repeated taps keep
        // stepping the level.
        devicesVolumeUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null)
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 5);
            }
        });

        devicesVolumeDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null)
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 5);
            }
        });

        // Every slot routes click and long click to this class, which tells them apart by view id.
        child0.setOnClickListener(this);
        child0.setOnLongClickListener(this);
        child1.setOnClickListener(this);
        child1.setOnLongClickListener(this);
        child2.setOnClickListener(this);
        child2.setOnLongClickListener(this);
        child3.setOnClickListener(this);
        child3.setOnLongClickListener(this);
        child4.setOnClickListener(this);
        child4.setOnLongClickListener(this);
        child5.setOnClickListener(this);
        child5.setOnLongClickListener(this);
        child6.setOnClickListener(this);
        child6.setOnLongClickListener(this);
        child7.setOnClickListener(this);
        child7.setOnLongClickListener(this);
        // Icons are loaded once here; updateAppsChild must be called again after slots change
        // elsewhere for the images to match the settings.
        updateAppsChild();
    }

    /**
     * Opens the apps sub-panel with a circular reveal centered on the favorite shortcut, or
     * instantly when animation is off or below API 21.
     */
    private void showApps() {
        // Ignored while any tracked animation runs or when the sub-panel is already visible.
        if (isRunningAnimation)
            return;

        if (clApps.getVisibility() == View.VISIBLE)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppSettings.get().touchAnimation()) {
            // Center of the favorite shortcut; for example getX 200 and width 100 give xRipple
            // 250.
            xRipple = (int) childFavorite.getX() + childFavorite.getWidth() / 2;
            yRipple = (int) childFavorite.getY() + childFavorite.getHeight() / 2;
            Log.v(xRipple + " - " + yRipple);
            startRadius = 0;
            // The diagonal of the panel body guarantees the circle covers it; a 600 by 800 panel
            // gives endRadius 1000.
            endRadius = (int) Math.hypot(rlAll.getWidth(), rlAll.getHeight());
            animator = null;
            animator =
                    ViewAnimationUtils.createCircularReveal(clApps, xRipple, yRipple, startRadius, endRadius);
            // The view must be visible before the animator starts, otherwise nothing would be
            // revealed.
            clApps.setVisibility(View.VISIBLE);
            animator.setDuration(DURATION_ANIMATION_PANEL_ITEM);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isRunningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isRunningAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            // The instant path leaves xRipple and yRipple unchanged, so a later animated hide
            // collapses toward the center stored by the last animated show.
            clApps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the apps sub-panel, with a collapsing reveal when anim is true and animation is
     * allowed, and always leaves edit mode with the delete badges hidden once it finishes.
     */
    private void hideApps(boolean anim) {
        if (isRunningAnimation)
            return;

        if (clApps.getVisibility() == View.GONE)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && anim && AppSettings.get().touchAnimation()) {
            animator = null;
            // Collapse starts from the larger side of the sub-panel; 600 by 800 starts at radius
            // 800.
            startRadius = Math.max(clApps.getWidth(), clApps.getHeight());
            endRadius = 0;

            animator = ViewAnimationUtils.createCircularReveal(clApps, xRipple, yRipple, startRadius, endRadius);
            animator.setDuration(DURATION_ANIMATION_PANEL_ITEM);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isRunningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility drops to GONE only at the end so the shrinking circle stays on
                    // screen during the animation.
                    clApps.setVisibility(View.GONE);
                    isRunningAnimation = false;
                    isEditting = false;
                    xuLyEdit();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            clApps.setVisibility(View.GONE);
            isEditting = false;
            xuLyEdit();
        }
    }

    /**
     * Mirror of showApps for the device sub-panel, centered on the device shortcut.
     */
    private void showDevice() {
        if (isRunningAnimation)
            return;

        if (clDevices.getVisibility() == View.VISIBLE)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppSettings.get().touchAnimation()) {
            xRipple = (int) childDevice.getX() + childDevice.getWidth() / 2;
            yRipple = (int) childDevice.getY() + childDevice.getHeight() / 2;

            startRadius = 0;
            endRadius = (int) Math.hypot(rlAll.getWidth(), rlAll.getHeight());
            animator = null;
            animator =
                    ViewAnimationUtils.createCircularReveal(clDevices, xRipple, yRipple, startRadius, endRadius);
            clDevices.setVisibility(View.VISIBLE);
            animator.setDuration(DURATION_ANIMATION_PANEL_ITEM);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isRunningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isRunningAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            clDevices.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of hideApps for the device sub-panel; it does not touch edit mode.
     */
    private void hideDevice(boolean anim) {
        if (isRunningAnimation)
            return;

        if (clDevices.getVisibility() == View.GONE)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && anim && AppSettings.get().touchAnimation()) {
            animator = null;
            startRadius = Math.max(clDevices.getWidth(), clDevices.getHeight());
            endRadius = 0;

            animator =
                    ViewAnimationUtils.createCircularReveal(clDevices, xRipple, yRipple, startRadius, endRadius);
            animator.setDuration(DURATION_ANIMATION_PANEL_ITEM);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isRunningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clDevices.setVisibility(View.GONE);
                    isRunningAnimation = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            clDevices.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the stored alpha percentage to the root view and reapplies the window params. Skipped
     * after destroy, when windowManager is null.
     */
    public void updateView() {
        if (windowManager != null) {
            setAlpha(AppSettings.get().touchPanelAlpha() / 100f);
            // Reapplies the unchanged window params so the layout refreshes; visibility is left as
            // it is.
            windowManager.updateViewLayout(this, params);
        }
    }

    /**
     * For each slot 0 to 7, loads the stored app's icon or falls back to the add placeholder.
     */
    public void updateAppsChild() {
        String package_activity = AppSettings.get().touchChildPackageName(0);
        // A usable entry must be non-empty and contain a dash; only the first two dash-separated
        // pieces are used, as package and activity.
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child0, 0);
            } else {
                // An entry whose app is not installed keeps its stored value but shows the add
                // placeholder; onClick clears such entries when tapped.
                child0.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child0.setImageResource(R.drawable.touch_child_apps_add);
        }

        package_activity = AppSettings.get().touchChildPackageName(1);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child1, 0);
            } else {
                child1.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child1.setImageResource(R.drawable.touch_child_apps_add);
        }

        package_activity = AppSettings.get().touchChildPackageName(2);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child2, 0);
            } else {
                child2.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child2.setImageResource(R.drawable.touch_child_apps_add);
        }

        package_activity = AppSettings.get().touchChildPackageName(3);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child3, 0);
            } else {
                child3.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child3.setImageResource(R.drawable.touch_child_apps_add);
        }

        package_activity = AppSettings.get().touchChildPackageName(4);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child4, 0);
            } else {
                child4.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child4.setImageResource(R.drawable.touch_child_apps_add);
        }

        package_activity = AppSettings.get().touchChildPackageName(5);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child5, 0);
            } else {
                child5.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child5.setImageResource(R.drawable.touch_child_apps_add);
        }

        package_activity = AppSettings.get().touchChildPackageName(6);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child6, 0);
            } else {
                child6.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child6.setImageResource(R.drawable.touch_child_apps_add);
        }

        package_activity = AppSettings.get().touchChildPackageName(7);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            String[] split = package_activity.split("-");
            App app = AppManager.getInstance(getContext()).findApp(split[0], split[1]);
            if (app != null && app.getIconProvider() != null) {
                app.getIconProvider().loadIcon(IconProvider.IconTargetType.ImageView, -1, child7, 0);
            } else {
                child7.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child7.setImageResource(R.drawable.touch_child_apps_add);
        }
    }

    /**
     * Handles a tap on one of the eight slots: in edit mode it removes a filled entry, otherwise
     * it launches the stored app, and an empty slot opens the app chooser in both modes.
     */
    @Override
    public void onClick(View v) {
        // touch_panel_apps_iv0 has no case, so it keeps the default index 0.
        int position = 0;
        switch (v.getId()) {
            case R.id.touch_panel_apps_iv1:
                position = 1;
                break;
            case R.id.touch_panel_apps_iv2:
                position = 2;
                break;
            case R.id.touch_panel_apps_iv3:
                position = 3;
                break;
            case R.id.touch_panel_apps_iv4:
                position = 4;
                break;
            case R.id.touch_panel_apps_iv5:
                position = 5;
                break;
            case R.id.touch_panel_apps_iv6:
                position = 6;
                break;
            case R.id.touch_panel_apps_iv7:
                position = 7;
                break;
        }

        if (isEditting) {
            //Delete
            String package_activity = AppSettings.get().touchChildPackageName(position);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                // In edit mode the tap on the icon itself clears the slot, then icons and badges
                // are refreshed while edit mode stays on.
                AppSettings.get().touchChildPackageName(position, "");
                updateAppsChild();
                xuLyEdit();
            } else {
                // An empty slot opens the chooser for that index, closing the panel first.
                gone(false, 0);
                Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
                intent.putExtra("position", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else {
            //Open app
            final String package_activity = AppSettings.get().touchChildPackageName(position);
            // The panel closes before launching so the opened app is not covered by the overlay.
            gone(false, 0);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                App app = AppManager.getInstance(getContext()).findApp(package_activity.split("-")[0], package_activity.split("-")[1]);
                // A stored app that can no longer be found is cleared from the slot and its icon
                // reset, without opening anything.
                if (app == null) {
                    AppSettings.get().touchChildPackageName(position, "");
                    updateAppsChild();
                } else {
                    Tool.startApp(getContext(), app);
                }
            } else {
                Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
                intent.putExtra("position", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * A long press on a filled slot turns on edit mode for all slots; on an empty slot it opens
     * the chooser just like a tap.
     */
    @Override
    public boolean onLongClick(View v) {
        int position = 0;
        switch (v.getId()) {
            case R.id.touch_panel_apps_iv1:
                position = 1;
                break;
            case R.id.touch_panel_apps_iv2:
                position = 2;
                break;
            case R.id.touch_panel_apps_iv3:
                position = 3;
                break;
            case R.id.touch_panel_apps_iv4:
                position = 4;
                break;
            case R.id.touch_panel_apps_iv5:
                position = 5;
                break;
            case R.id.touch_panel_apps_iv6:
                position = 6;
                break;
            case R.id.touch_panel_apps_iv7:
                position = 7;
                break;
        }


        String package_activity = AppSettings.get().touchChildPackageName(position);
        if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
            isEditting = true;
            xuLyEdit();
        } else {
            gone(false, 0);
            Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
            intent.putExtra("position", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

    /**
     * Updates the eight delete badges: with edit mode on, each badge is visible only when its slot
     * holds a dash-containing entry; with it off, all are hidden.
     */
    private void xuLyEdit() {
        if (isEditting) {
            String package_activity = AppSettings.get().touchChildPackageName(0);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete0.setVisibility(View.VISIBLE);
            } else {
                delete0.setVisibility(View.GONE);
            }

            package_activity = AppSettings.get().touchChildPackageName(1);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete1.setVisibility(View.VISIBLE);
            } else {
                delete1.setVisibility(View.GONE);
            }

            package_activity = AppSettings.get().touchChildPackageName(2);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete2.setVisibility(View.VISIBLE);
            } else {
                delete2.setVisibility(View.GONE);
            }

            package_activity = AppSettings.get().touchChildPackageName(3);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete3.setVisibility(View.VISIBLE);
            } else {
                delete3.setVisibility(View.GONE);
            }

            package_activity = AppSettings.get().touchChildPackageName(4);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete4.setVisibility(View.VISIBLE);
            } else {
                delete4.setVisibility(View.GONE);
            }

            package_activity = AppSettings.get().touchChildPackageName(5);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete5.setVisibility(View.VISIBLE);
            } else {
                delete5.setVisibility(View.GONE);
            }

            package_activity = AppSettings.get().touchChildPackageName(6);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete6.setVisibility(View.VISIBLE);
            } else {
                delete6.setVisibility(View.GONE);
            }

            package_activity = AppSettings.get().touchChildPackageName(7);
            if (!TextUtils.isEmpty(package_activity) && package_activity.contains("-")) {
                delete7.setVisibility(View.VISIBLE);
            } else {
                delete7.setVisibility(View.GONE);
            }
        } else {
            delete0.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            delete2.setVisibility(View.GONE);
            delete3.setVisibility(View.GONE);
            delete4.setVisibility(View.GONE);
            delete5.setVisibility(View.GONE);
            delete6.setVisibility(View.GONE);
            delete7.setVisibility(View.GONE);
        }
    }

    /**
     * Detaching from the window triggers destroy(), so the window is released however the view is
     * detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    /**
     * Removes the overlay window and clears windowManager so repeated calls and later updateView()
     * calls do nothing.
     */
    public void destroy() {
        if (windowManager != null) {
            windowManager.removeView(this);
            windowManager = null;
        }
    }

    /**
     * Opens the panel by growing rlAll from the touch button's center to its resting position,
     * optionally opening the apps sub-panel afterwards and arming the 30-second auto-hide.
     */
    public void show(final boolean isShowApps) {
        if (isRunningAnimation)
            return;

        if (this.getVisibility() == View.VISIBLE)
            return;

        // When orientation equals 1 (ORIENTATION_PORTRAIT) the current x and y are kept as the
        // target; otherwise the two values are swapped.
        float oldX = getResources().getConfiguration().orientation == 1 ? rlAll.getX() : rlAll.getY();
        float oldY = getResources().getConfiguration().orientation == 1 ? rlAll.getY() : rlAll.getX();
        // Start point is the button's top-left plus half its size; touchGetX 100 with size 60
        // gives x 130.
        rlAll.setX(AppSettings.get().touchGetX() + AppSettings.get().touchGetSize() / 2);
        rlAll.setY(AppSettings.get().touchGetY() + AppSettings.get().touchGetSize() / 2);

        // A top-left pivot with scale 0 makes the body's corner sit on the button center and grow
        // out from it.
        rlAll.setPivotX(0);
        rlAll.setPivotY(0);
        rlAll.setScaleX(0);
        rlAll.setScaleY(0);
        rlAll.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);

        // withLayer renders the view in a hardware layer only while the animation runs.
        rlAll.animate()
                .withLayer()
                .x(oldX)
                .y(oldY)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isRunningAnimation = true;
                        // The touch button is told to hide as soon as the panel starts growing.
                        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_HIDE_TOUCH_BUTTON));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isRunningAnimation = false;
                        // The flag is cleared first because showApps returns early while
                        // isRunningAnimation is true.
                        if (isShowApps)
                            showApps();

                        // Removing first leaves only one pending auto-hide, restarting the
                        // 30-second countdown on each open.
                        removeCallbacks(runnableGone);
                        postDelayed(runnableGone, TIME_DELAY_GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(AppSettings.get().touchAnimation() ? TouchPanel.DURATION_ANIMATION : 0)
                .start();
    }

    /**
     * Closes the panel; with anim it shrinks back to the button, without anim it hides
     * immediately, and either way sub-panels are closed and actionAfter is run afterwards.
     */
    public void gone(boolean anim, final int actionAfter) {
        if (anim) {
            if (isRunningAnimation)
                return;

            if (this.getVisibility() == View.GONE)
                return;

            // The current resting position is recorded so it can be restored once the body has
            // shrunk away.
            float oldX = getResources().getConfiguration().orientation == 1 ? rlAll.getX() : rlAll.getY();
            float oldY = getResources().getConfiguration().orientation == 1 ? rlAll.getY() : rlAll.getX();

            rlAll.setVisibility(View.VISIBLE);

            rlAll.setPivotX(0);
            rlAll.setPivotY(0);
            rlAll.setScaleX(1);
            rlAll.setScaleY(1);
            rlAll.setAlpha(1);

            final float realX = oldX;
            final float realY = oldY;
            // Targets the same button center that show() starts from, so opening and closing
            // follow the same path.
            rlAll.animate()
                    .withLayer()
                    .x(AppSettings.get().touchGetX() + AppSettings.get().touchGetSize() / 2)
                    .y(AppSettings.get().touchGetY() + AppSettings.get().touchGetSize() / 2)
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            isRunningAnimation = true;
                            // The touch button reappears when the shrink begins rather than after
                            // it ends.
                            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_BUTTON));
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Restoring x and y is needed because show() reads rlAll's current
                            // position as its target; without it the next open would grow back
                            // toward the button.
                            rlAll.setX(realX);
                            rlAll.setY(realY);
                            rlAll.setVisibility(View.INVISIBLE);
                            rlAll.setScaleX(1);
                            rlAll.setScaleY(1);
                            rlAll.setAlpha(1);
                            setVisibility(View.GONE);

                            // Cleared before hideApps and hideDevice, which would otherwise return
                            // without closing anything.
                            isRunningAnimation = false;

                            hideApps(false);
                            hideDevice(false);

                            actionAfterGone(actionAfter);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .setDuration(AppSettings.get().touchAnimation() ? TouchPanel.DURATION_ANIMATION : 0)
                    .start();
        } else {
            // The immediate path checks neither isRunningAnimation nor current visibility, so it
            // hides and posts the button event every time it is called.
            rlAll.setVisibility(View.INVISIBLE);
            rlAll.setScaleX(1);
            rlAll.setScaleY(1);
            rlAll.setAlpha(1);
            setVisibility(View.GONE);
            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SHOW_TOUCH_BUTTON));
            hideApps(false);
            hideDevice(false);
            actionAfterGone(actionAfter);
        }
    }

    /**
     * Follow-up after the panel is gone: 1 opens system settings, 2 starts the home launcher, any
     * other value does nothing.
     */
    private void actionAfterGone(int actionAfter) {
        if (actionAfter == 1) {
            //Open Setting
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // Settings opens only if some activity resolves the intent, avoiding
            // ActivityNotFoundException.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else if (actionAfter == 2) {
            //Open Home
            Tool.startHomeLauncher(getContext());
        }
    }

    /**
     * Auto-hide delay: 1000 * 30 = 30000 ms after the panel finishes opening.
     */
    private final int TIME_DELAY_GONE = 1000 * 30;
    /**
     * Scheduled by show() on this view's handler; runs an animated close with no follow-up action.
     */
    private Runnable runnableGone = new Runnable() {
        @Override
        public void run() {
            gone(true, 0);
        }
    };

    /**
     * Cancels the pending auto-hide so the panel stays open until closed another way.
     */
    public void removeCallbackGone() {
        removeCallbacks(runnableGone);
    }
}
