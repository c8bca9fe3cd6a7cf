/*
 * A full-screen overlay panel that slides down from the top and lists the device's notifications
 * in a RecyclerView, together with status-bar icons, an operator name, flashlight and camera
 * shortcuts, and a notification-permission prompt. Notification data comes from
 * NotificationServiceCustom.myService. Background threads build new lists, then post to the UI
 * thread, which clears and refills listNewUsing and listOldUsing, the lists handed to
 * NotificationAdapter. addWindowManager attaches the panel to the WindowManager, hidden above the
 * screen. visibleOrGone animates translationY between 0 and minus its height. A pre-draw listener
 * re-renders the blur views of the visible rows while the panel is open.
 */
package com.taldevio.launcheros14.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.adapter.NotificationAdapter;
import com.taldevio.launcheros14.adapter.NotificationAdapterListener;
import com.taldevio.launcheros14.model.SbnExt;
import com.taldevio.launcheros14.service.NotificationServiceCustom;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.FlashlightManager;
import com.taldevio.launcheros14.util.FlashlightManagerListener;
import com.taldevio.launcheros14.util.NotificationDecoration;
import com.taldevio.launcheros14.util.NotificationEnabledUtil;
import com.taldevio.launcheros14.util.NotificationTouchHelperCallback;
import com.taldevio.launcheros14.util.Utils;
import com.taldevio.launcheros14.widget.BlurViewNotification;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.utils.Settings;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInDownAnimator;

/**
 * A RelativeLayout that places itself in its own system window using WindowManager.LayoutParams
 * built in initView. Recent notifications and per-package groups of older ones live in two lists
 * shared with the adapter. Every view update from a worker thread or a callback goes through post
 * so that it runs on the UI thread.
 */
public class NotificationCenter extends RelativeLayout {

    /**
     * Touch strip that also feeds processTouch, so dragging it up moves the whole panel. The
     * scroll listener sets its height to one of two sizes.
     */
    @BindView(R.id.view_notification_center_viewBottom) View viewBottom;
    @BindView(R.id.view_notification_center_rcView) RecyclerView rcView;
    @BindView(R.id.view_notification_center_tvNetwork) TextViewExt tvNetwork;
    @BindView(R.id.view_notification_center_ivFlashlight) ImageView ivFlashlight;
    @BindView(R.id.view_notification_center_ivCamera) ImageView ivCamera;

    // view status bar
    @BindView(R.id.view_notification_center_status_bar_ivWifi) ImageView ivWifi;
    @BindView(R.id.view_notification_center_status_bar_tvMobileData) TextViewExt tvMobileData;
    @BindView(R.id.view_notification_center_status_bar_ivBattery) ImageView ivBattery;
    @BindView(R.id.view_notification_center_status_bar_tvBattery) TextViewExt tvBattery;
    @BindView(R.id.view_notification_center_ivSignal) ImageView ivSignal;

    // permission
    @BindView(R.id.view_notification_permission) LinearLayout llPermission;
    @BindView(R.id.view_notification_permission_ivClose) ImageView permissionIvClose;

    /**
     * Holds the animator of whichever shortcut icon got the latest ACTION_DOWN; the ACTION_UP and
     * ACTION_CANCEL branches of both icons act on this one field.
     */
    private ViewPropertyAnimator viewPropertyAnimator;

    /**
     * Raw screen Y of the last ACTION_DOWN; processTouch measures drag distance from it, so it
     * must be set before any ACTION_MOVE is meaningful.
     */
    private float touchStartY;

    private LinearLayoutManager linearLayoutManager;

    private WindowManager windowManager;

    /**
     * Recent notifications, newest first when added live. The same instance is given to the
     * adapter at construction, and the code only ever clears and refills it on the UI thread,
     * never reassigns it.
     */
    private ArrayList<StatusBarNotification> listNewUsing = new ArrayList<>();
    /**
     * Older notifications grouped per package as SbnExt entries; filled by initNotification and
     * trimmed by removeNotification, and, like listNewUsing, refilled in place.
     */
    private ArrayList<SbnExt> listOldUsing = new ArrayList<>();

    private NotificationAdapter notificationAdapter = null;

    /**
     * Gate for per-frame blur rendering: set true when the opening animation ends, and set false
     * when closing starts or as soon as a drag moves the panel.
     */
    public boolean isRenderBlurNC = true;

    /**
     * Runs before every draw of the view tree. It renders each row's blur view only while the
     * panel is open, is actually shown, and a blurred wallpaper bitmap exists. Returning true lets
     * the draw go ahead in every case.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (isRenderBlurNC && NotificationCenter.this.isShown() && Application.get().wallpaperBitmapBlur != null) {
                for (BlurViewNotification blurViewNewUI : getListBlur()) {
                    blurViewNewUI.render();
                }
            }
            return true;
        }
    };

    /**
     * Each constructor does the same full setup through initView, so the view is usable however it
     * is inflated or created.
     */
    public NotificationCenter(Context context) {
        super(context);
        initView();
    }

    public NotificationCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only toggles the percentage label's visibility from the setting; updateBattery also
     * refreshes its text and the icon.
     */
    public void updateTvBattery() {
        if (AppSettings.get().showBatteryPercent()) {
            tvBattery.setVisibility(VISIBLE);
        } else {
            tvBattery.setVisibility(GONE);
        }
    }

    public NotificationAdapter getNotificationAdapter() {
        return notificationAdapter;
    }

    /**
     * ButterKnife.bind must run right after inflation, because everything below uses the bound
     * fields. The method wires the adapter and its callbacks, the recycler, the gesture handlers
     * and the window layout params that addWindowManager later reuses.
     */
    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        View view = inflate(getContext(), R.layout.view_notification_center, null);
        addView(view, new LayoutParams(-1, -1));
        ButterKnife.bind(this, view);

        notificationAdapter = new NotificationAdapter(getContext(), listNewUsing, listOldUsing, new NotificationAdapterListener() {
            @Override
            public void onClickSettings() {
                // The settings screen opens only if some activity resolves the intent, but the
                // panel closes either way.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                visibleOrGone(false);
            }

            @Override
            public void scrollToPosition(int position) {
                if (rcView != null) {
                    rcView.scrollToPosition(position);
                }
            }

            @Override
            public void onClickNotification(StatusBarNotification sbn) {
                // Fires the notification's contentIntent, starts closing the panel, then dismisses
                // the notification through the listener service. If myService is null or the
                // intent has been cancelled, the exception is only logged; by then the panel is
                // already closing.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (sbn.getNotification().contentIntent != null) {
                            sbn.getNotification().contentIntent.send();
                        }
                    }
                    visibleOrGone(false);
                    // Lollipop and later cancel by key, KitKat cancels by package, tag and id, and
                    // older releases cancel nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }
                } catch (Exception ex) {
                    Log.e("error send pending intent", ex);
                }
            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext());
        rcView.setLayoutManager(linearLayoutManager);
        rcView.setAdapter(notificationAdapter);

        // Every add, remove, move and change animation of the rows takes 320 ms.
        rcView.setItemAnimator(new FadeInDownAnimator());
        rcView.getItemAnimator().setAddDuration(320);
        rcView.getItemAnimator().setRemoveDuration(320);
        rcView.getItemAnimator().setMoveDuration(320);
        rcView.getItemAnimator().setChangeDuration(320);
        rcView.addOnScrollListener(onScrollChangeListener);

        // Row swipe and drag behaviour is delegated to NotificationTouchHelperCallback, which
        // works directly on the adapter.
        ItemTouchHelper.Callback callback = new NotificationTouchHelperCallback(notificationAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback); // Create ItemTouchHelper and pass with parameter the ItemTouchHelper.Callback
        touchHelper.attachToRecyclerView(rcView);

        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_rcView);
        rcView.addItemDecoration(new NotificationDecoration(padding));

        // initData has an empty body, so the first real data load is initNotification on KitKat
        // and later.
        initData();
        initListener();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initNotification();
        }

        // Long-press gesture: ACTION_DOWN starts a 240 ms scale-up to 1.1. Only if that animation
        // runs to its end, meaning the finger stayed down at least 240 ms, does the flashlight
        // toggle. Lifting earlier cancels it and scales the icon back.
        ivFlashlight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewPropertyAnimator = ivFlashlight.animate();
                        viewPropertyAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The hint toast appears only when Settings.helpCameraOk returns
                                // true.
                                if (Settings.helpCameraOk()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }
                                BaseUtils.vibrate(getContext(), 60);
                                // Clearing the listener before starting the 120 ms scale-down
                                // keeps this end callback from firing again when the shrink
                                // finishes.
                                viewPropertyAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();
                                // The flashlight state is queried asynchronously. The toggle and
                                // the icon swap are posted to the UI thread, so they act on the
                                // state reported at that moment: on becomes off, and off becomes
                                // on.
                                FlashlightManager.isFlashlightOn(getContext(), new FlashlightManagerListener() {
                                    @Override
                                    public void result(final boolean isOn) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isOn) {
                                                    FlashlightManager.offFlashLight(getContext());
                                                    ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                                                } else {
                                                    FlashlightManager.onFlashLight(getContext());
                                                    ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The listener must be installed before cancel(), so that cancelling a
                        // still-running scale-up reaches onAnimationCancel, where
                        // Settings.helpCameraCancel decides whether to show the hint.
                        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (Settings.helpCameraCancel()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        viewPropertyAnimator.cancel();
                        // The listener is cleared again, so the 120 ms return to scale 1 triggers
                        // neither the hint nor the toggle.
                        viewPropertyAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();
                        break;
                }
                return true;
            }
        });

        // Same long-press gesture as the flashlight icon, but a completed hold opens the camera.
        ivCamera.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewPropertyAnimator = ivCamera.animate();
                        viewPropertyAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    if (Settings.helpCameraOk()) {
                                        Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                    }
                                    BaseUtils.vibrate(getContext(), 60);
                                    viewPropertyAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();
                                    // On Marshmallow and later, without the CAMERA grant,
                                    // permission is requested through the launcher activity. If
                                    // Home.launcher is null the method returns there, and the
                                    // panel stays open.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        if (Home.launcher == null) return;
                                        ActivityCompat.requestPermissions(Home.launcher,
                                                new String[]{Manifest.permission.CAMERA},
                                                1255);
                                        visibleOrGone(false);
                                    } else {
                                        // Launches the still-image camera only if an activity
                                        // resolves it; the panel starts closing before the launch.
                                        // Otherwise a not-supported toast is shown and the panel
                                        // stays open.
                                        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                            visibleOrGone(false);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_do_not_support_camera), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (Settings.helpCameraCancel()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        viewPropertyAnimator.cancel();
                        viewPropertyAnimator.setListener(null).scaleX(1).scaleY(1).setDuration(120).start();
                        break;
                }
                return true;
            }
        });

        // Closes the panel and, when the launcher activity exists, lets it handle dismissal of the
        // permission prompt.
        permissionIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleOrGone(false);
                if (Home.launcher != null) {
                    Home.launcher.dialogClosePermissionNotification();
                }
            }
        });

        // Closes the panel first. On Lollipop and later, if the notification-listener settings
        // screen resolves, the PermissionHelp view is shown and that screen is opened; otherwise
        // only the close happens.
        llPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleOrGone(false);
                String ACTION_NOTIFICATION_LISTENER_SETTINGS;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
                    Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        new PermissionHelp(getContext()).show();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        // The window type is TYPE_APPLICATION_OVERLAY from Oreo on and TYPE_PHONE before. The
        // params are stored on this view through setLayoutParams, and addWindowManager passes them
        // to WindowManager.addView.
        WindowManager.LayoutParams layoutParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 256, -3);
        } else {
            layoutParams = new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_PHONE, 256, -3);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Pie on, the window may extend into the short-edge display cutout, so the panel
            // covers the notch area too.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setLayoutParams(layoutParams);

        // Whenever the system bars change visibility, the fullscreen flags are reapplied, so bars
        // revealed by the system get hidden again.
        setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                fullScreen();
            }
        });
    }

    /**
     * Removes any earlier attachment first, swallowing the error when there is none, so repeated
     * calls don't add the view twice. It then adds the view INVISIBLE. The posted step reads
     * getHeight after the add has gone through the UI queue and parks the panel one full height
     * above the screen. After that it refreshes the background, battery and signal.
     */
    public void addWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            windowManager.removeView(this);
        } catch (Exception ex) {
        }
        this.setVisibility(INVISIBLE);

        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception ex) {
        }

        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(-getHeight());
                updateBg();
                updateBattery();
                updateSignal();
            }
        });
    }

    /**
     * Opening is refused when the notification center setting is off or the device is not in
     * portrait. Otherwise the state is refreshed and the panel slides to translationY 0 with the
     * default duration. Closing slides it up by its own height and then marks it INVISIBLE. Each
     * call replaces the animate() listener, so only the latest direction's end action runs.
     */
    public void visibleOrGone(boolean v) {
        if (v) {
            if (!AppSettings.get().isEnableNotificationCenter()) {
                return;
            }
            if (this.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            updateState();
            this.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isRenderBlurNC = true;
                    try {
                        // Any failure reaching the overlay's home bar, such as the static service
                        // reference being null, is swallowed so the open or close still completes.
                        OverlayService.overlayService.homeBar.setVisibility(GONE);
                    } catch (Exception ex) {
                    }
                }
            }).start();
        } else {
            isRenderBlurNC = false;
            // An already hidden panel is not animated again, but blur rendering has still been
            // switched off above.
            if (getVisibility() == INVISIBLE) return;
            this.animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(INVISIBLE);
                    try {
                        OverlayService.overlayService.homeBar.setVisibility(VISIBLE);
                    } catch (Exception ex) {
                    }
                    // After closing, the launcher activity reapplies its own fullscreen mode if it
                    // exists.
                    if (Home.launcher != null) {
                        Home.launcher.fullScreen();
                    }
                }
            }).start();
        }
    }

    /**
     * Refreshes the parts that can change while the panel is hidden. The operator name comes from
     * TelephonyManager, the flashlight icon is updated asynchronously, and the permission row
     * shows only when the prompt setting is on, the device runs Lollipop or later, and the
     * listener permission is missing.
     */
    private void updateState() {
        // update network operator name
        if (tvNetwork != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                tvNetwork.setText(telephonyManager.getNetworkOperatorName());
            }
        }

        // update flash light
        FlashlightManager.isFlashlightOn(getContext(), new FlashlightManagerListener() {
            @Override
            public void result(final boolean isOn) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The icon is posted to the UI thread because the flashlight result can
                        // arrive on another thread.
                        if (isOn) {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                        } else {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                        }
                    }
                });
            }
        });

        // update permission notification
        if (AppSettings.get().showPermissionNotification()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!NotificationEnabledUtil.isServicePermission(getContext())) {
                    llPermission.setVisibility(View.VISIBLE);
                } else {
                    llPermission.setVisibility(View.GONE);
                }
            } else {
                llPermission.setVisibility(View.GONE);
            }
        } else {
            llPermission.setVisibility(View.GONE);
        }
    }

    /**
     * Dragging on the bottom strip is handled by the same logic as touches on the panel itself.
     */
    private void initListener() {
        viewBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return processTouch(event);
            }
        });
    }

    /**
     * Receives touches that no child consumed, so a drag anywhere on empty panel area moves it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return processTouch(event);
    }

    /**
     * ACTION_MOVE follows the finger upward only; downward distance is clamped to 0. For example,
     * a down at raw Y 800 and a move to 650 give -150, so translationY is -150, while a move to
     * 900 gives +100 and the panel stays at 0. Any ACTION_UP or ACTION_CANCEL closes the panel,
     * however short the drag. Returning true keeps the rest of the gesture coming here.
     */
    private boolean processTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getRawY() - touchStartY;
                if (distance > 0) {
                    setTranslationY(0);
                } else {
                    setTranslationY(distance);
                }
                // Blur stays off from the first move; only a completed opening animation turns it
                // back on.
                isRenderBlurNC = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                visibleOrGone(false);
                break;
        }
        return true;
    }


    /**
     * Adjusts the panel chrome to the list's scroll position: the bottom strip's height and the
     * visibility of the shortcut icons.
     */
    private RecyclerView.OnScrollListener onScrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBottom.getLayoutParams();
                // When the list cannot scroll further down, 60 is passed to BaseUtils.genpx for
                // the strip height, otherwise 40. A cast failure on the layout params is logged
                // and the height left as is.
                if (!recyclerView.canScrollVertically(1)) {
                    layoutParams.height = BaseUtils.genpx(getContext(), 60);
                } else {
                    layoutParams.height = BaseUtils.genpx(getContext(), 40);
                }
                viewBottom.setLayoutParams(layoutParams);
            } catch (Exception ignored) {
                Log.e("onScrollStateChanged", ignored);
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The shortcuts show only while the first adapter item is at the top of the visible
            // rows. Any other value, including NO_POSITION (-1) for an empty list, hides them.
            if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                if (ivFlashlight.getVisibility() != VISIBLE)
                    ivFlashlight.setVisibility(VISIBLE);
                if (ivCamera.getVisibility() != VISIBLE) {
                    ivCamera.setVisibility(VISIBLE);
                }
            } else {
                if (ivFlashlight.getVisibility() != GONE) {
                    ivFlashlight.setVisibility(GONE);
                }
                if (ivCamera.getVisibility() != GONE)
                    ivCamera.setVisibility(GONE);
            }
        }
    };

    private void initData() {
    }

    /**
     * Regaining focus, for example after a dialog or another window closes, reapplies the
     * fullscreen flags.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        fullScreen();
    }

    /**
     * Posted so the flags are set on the UI thread after pending work. With desktop fullscreen on,
     * both the status and navigation bars are hidden. Otherwise only the status bar is hidden and
     * the navigation bar stays. The layout flags keep content laid out behind the bars, so hiding
     * them doesn't resize the panel.
     */
    private void fullScreen() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppSettings.get().isDesktopFullscreen()) {
                        setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    } else {
                        setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Uses the shared wallpaper bitmap only when it exists and has not been recycled; otherwise
     * the background is the fixed no-wallpaper drawable. In desktop fullscreen mode the whole
     * bitmap is used. Otherwise the top-left region the size of this view is cropped: a 1080×2340
     * view on a 1440×3040 bitmap gets pixels 0–1079 by 0–2339. If the view is larger than the
     * bitmap or has zero size, createBitmap throws; that is logged and the old background stays.
     */
    public void updateBg() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Application.get().wallpaperBitmap != null && !Application.get().wallpaperBitmap.isRecycled()) {
                        if (AppSettings.get().isDesktopFullscreen()) {
                            setBackground(new BitmapDrawable(getResources(), (Application.get().wallpaperBitmap)));
                        } else {
                            setBackground(new BitmapDrawable(getResources(), Bitmap.createBitmap(Application.get().wallpaperBitmap, 0, 0, getWidth(), getHeight())));
                        }
                    } else {
                        setBackgroundResource(R.drawable.bg_no_wallpaper);
                    }
                } catch (Exception ex) {
                    Log.e("updateBg NC", ex);
                }
            }
        });
    }

    /**
     * Works on a new thread. Anything other than a StatusBarNotification is ignored, as is
     * anything Utils.checkSbn doesn't mark SBN_SHOW. While the panel is hidden, the full list is
     * rebuilt through initNotification instead.
     */
    public void addNotification(final Object sbn) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!(sbn instanceof StatusBarNotification)) return;
                StatusBarNotification statusBarNotification = (StatusBarNotification) sbn;
                try {
                    if (Utils.checkSbn(getContext(), statusBarNotification) != Utils.SBN_SHOW) return;
                    // Entries are compared by tag, id and package. Tags go through string
                    // concatenation, so two null tags compare equal as the text "null". Every
                    // match is removed from a copy, stepping i back so the next element is not
                    // skipped, and the new entry goes to the front.
                    if (getVisibility() == VISIBLE) {
                        boolean isExits = false;
                        final ArrayList<StatusBarNotification> listNew = new ArrayList<>();
                        listNew.addAll(listNewUsing);
                        for (int i = 0; i < listNew.size(); i++) {
                            if (("" + listNew.get(i).getTag()).equals("" + statusBarNotification.getTag()) && listNew.get(i).getId() == statusBarNotification.getId() && listNew.get(i).getPackageName().equals(statusBarNotification.getPackageName())) {
                                listNew.remove(i);
                                isExits = true;
                                i--;
                            }
                        }
                        listNew.add(0, statusBarNotification);
                        // When an older copy was replaced, the whole live list is swapped and
                        // fully refreshed. Otherwise only the new entry is prepended to the live
                        // list and a single insert is reported. Both run on the UI thread. A live
                        // arrival always lands in the recent list, never in the per-package
                        // groups.
                        if (isExits) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listNewUsing.clear();
                                    listNewUsing.addAll(listNew);
                                    notificationAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listNewUsing.add(0, statusBarNotification);
                                    notificationAdapter.notifyItemInserted(1);
                                }
                            });
                        }
                    } else {
                        initNotification();
                    }
                } catch (Exception ex) {
                    Log.e("error add notification", ex);
                }
            }
        }.start();
    }

    /**
     * synchronized covers only starting the thread; the filtering itself runs on the new thread
     * outside that lock. A hidden panel reloads everything through initNotification instead.
     */
    public synchronized void removeNotification(final Object sbn) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!(sbn instanceof StatusBarNotification)) return;
                final StatusBarNotification statusBarNotification = (StatusBarNotification) sbn;
                try {
                    if (getVisibility() == VISIBLE) {
                        final ArrayList<StatusBarNotification> listNew = new ArrayList<>();
                        listNew.addAll(listNewUsing);
                        final ArrayList<SbnExt> listOld = new ArrayList<>();
                        listOld.addAll(listOldUsing);
                        // Every matching entry is removed from the recent copy, using the same
                        // tag, id and package match as addNotification.
                        for (int i = 0; i < listNew.size(); i++) {
                            if (("" + listNew.get(i).getTag()).equals("" + statusBarNotification.getTag()) && listNew.get(i).getId() == statusBarNotification.getId() && listNew.get(i).getPackageName().equals(statusBarNotification.getPackageName())) {
                                listNew.remove(i);
                                i--;
                            }
                        }
                        // In each group at most the first matching item is dropped, and the group
                        // is rebuilt as a new SbnExt keeping its package and original post time. A
                        // group left with zero items is removed and i is stepped back. For
                        // example, removing the only item of the group at index 2 deletes it, so
                        // the group that was at index 3 is checked next as index 2.
                        for (int i = 0; i < listOld.size(); i++) {
                            SbnExt sbnExt = listOld.get(i);
                            for (StatusBarNotification item : sbnExt.getList()) {
                                if (("" + item.getTag()).equals("" + statusBarNotification.getTag()) && item.getId() == statusBarNotification.getId() && item.getPackageName().equals(statusBarNotification.getPackageName())) {
                                    ArrayList<StatusBarNotification> list = new ArrayList<>(sbnExt.getList());
                                    list.remove(item);
                                    sbnExt = new SbnExt(list, sbnExt.getPackageName(), sbnExt.getPostTime());
                                    listOld.set(i, sbnExt);
                                    break;
                                }
                            }
                            if (sbnExt.getList().size() == 0) {
                                listOld.remove(i);
                                i--;
                            }
                        }
                        // Both live lists are replaced together on the UI thread before the
                        // adapter is told to refresh.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listNewUsing.clear();
                                listNewUsing.addAll(listNew);
                                listOldUsing.clear();
                                listOldUsing.addAll(listOld);
                                notificationAdapter.notifyData(true);
                            }
                        });
                    } else {
                        initNotification();
                    }
                } catch (Exception ignored) {
                    Log.e("remove notificaiton", ignored);
                }
            }
        }.start();
    }

    /**
     * Takes a fresh snapshot of the active notifications on a new thread. Entries not marked
     * SBN_SHOW are skipped. Entries posted more than 15×60×1000 = 900000 ms ago go into
     * per-package groups; newer ones go to the recent list in the order the service returns them.
     * With now at 1000000000 and a post time of 999000000, the age of 1000000 exceeds 900000, so
     * that entry is grouped. If myService is null, only a debug line is logged and the shown lists
     * are left untouched.
     */
    public synchronized void initNotification() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (NotificationServiceCustom.myService != null) {
                    try {
                        final ArrayList<StatusBarNotification> listNew = new ArrayList<>();
                        final ArrayList<SbnExt> listOld = new ArrayList<>();
                        StatusBarNotification[] arrStatusBarNotification;
                        arrStatusBarNotification = NotificationServiceCustom.myService.getActiveNotifications();
                        if (arrStatusBarNotification != null && arrStatusBarNotification.length > 0) {
                            for (StatusBarNotification statusBarNotification : arrStatusBarNotification) {
                                if (Utils.checkSbn(getContext(), statusBarNotification) != Utils.SBN_SHOW) {
                                    continue;
                                }
                                if ((System.currentTimeMillis() - statusBarNotification.getPostTime()) > 15 * 60 * 1000) {
                                    boolean isOk = false;
                                    // The first group with the same package absorbs the entry, and
                                    // its post time is raised to the newest member's. These groups
                                    // are local to this run, so adding to their lists in place
                                    // affects nothing shown yet.
                                    for (SbnExt sbnExt : listOld) {
                                        if (sbnExt.getPackageName().equals(statusBarNotification.getPackageName())) {
                                            sbnExt.getList().add(statusBarNotification);
                                            if (statusBarNotification.getPostTime() > sbnExt.getPostTime()) {
                                                sbnExt.setPostTime(statusBarNotification.getPostTime());
                                            }
                                            isOk = true;
                                            break;
                                        }
                                    }
                                    if (!isOk) {
                                        ArrayList<StatusBarNotification> list = new ArrayList<>();
                                        list.add(statusBarNotification);
                                        listOld.add(new SbnExt(list, statusBarNotification.getPackageName(), statusBarNotification.getPostTime()));
                                    }
                                } else {
                                    listNew.add(statusBarNotification);
                                }
                            }
                        }
                        // Both shown lists are swapped on the UI thread and the adapter is
                        // refreshed. A failure there is logged separately from failures while
                        // reading the service.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listNewUsing.clear();
                                    listNewUsing.addAll(listNew);
                                    listOldUsing.clear();
                                    listOldUsing.addAll(listOld);
                                    notificationAdapter.notifyData(true);
                                } catch (Exception notify) {
                                    Log.e("error notify", notify);
                                }
                            }
                        });
                    } catch (Throwable tr) {
                        Log.e("init notification", tr);
                    }
                } else {
                    Log.d("NotificationServiceCustom null");
                }
            }
        }.start();
    }

    /**
     * Detaches the panel and clears the field, so the next addWindowManager fetches the service
     * again. If removeView throws, for example because the view is not attached, the exception is
     * swallowed before the field is cleared, so the field stays set.
     */
    public void destroy() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }

            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Posted to the UI thread. Time and date go to the adapter. statusNetwork 0 shows the wifi
     * icon, with levels 0 to 3 picking its image; any other level keeps the previous image.
     * statusNetwork 1 shows networkClass as text, hidden when empty. Any other value hides both. A
     * null networkClass throws inside the try and is only logged.
     */
    public void updateTikTak(final String time, final String date, final int statusNetwork, final int level, final String networkClass, final boolean showTime) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (notificationAdapter != null) {
                        notificationAdapter.updateTime(time, date);
                    }
                    if (statusNetwork == 0) {
                        ivWifi.setVisibility(VISIBLE);
                        tvMobileData.setVisibility(GONE);
                        switch (level) {
                            case 0:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                break;
                            case 1:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                break;
                            case 2:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                break;
                            case 3:
                                ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                break;
                        }
                    } else if (statusNetwork == 1) {
                        ivWifi.setVisibility(GONE);
                        if (!networkClass.equals("")) {
                            tvMobileData.setVisibility(VISIBLE);
                            tvMobileData.setText(networkClass);
                        } else {
                            tvMobileData.setVisibility(GONE);
                        }
                    } else {
                        ivWifi.setVisibility(GONE);
                        tvMobileData.setVisibility(GONE);
                    }
                } catch (Exception ex) {
                    Log.e("tik tak NC", ex);
                }
            }
        });
    }

    /**
     * Maps Application's signalStrengthLevel onto five icons with thresholds 30, 20, 10 and 3. For
     * example, 25 falls in [20,30) and gets the third icon, 3 gets the first, and 2 or any
     * negative value gets the empty one.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int level = Application.get().signalStrengthLevel;
                    if (level >= 30) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (level < 30 && level >= 20) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (level < 20 && level >= 10) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (level < 10 && level >= 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else if (level < 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                    }
                } catch (Exception ex) {
                    Log.e("updateSignal", ex);
                }
            }
        });
    }

    /**
     * Shows the stored battery level followed by a percent sign, applies the visibility setting,
     * and lets Utils.setIvBattery choose the icon from level and charging state. Any exception is
     * swallowed, leaving the old values.
     */
    public void updateBattery() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    tvBattery.setText(Application.get().levelBattery + "%");
                    if (AppSettings.get().showBatteryPercent()) {
                        tvBattery.setVisibility(VISIBLE);
                    } else {
                        tvBattery.setVisibility(GONE);
                    }
                    Utils.setIvBattery(Application.get().levelBattery, Application.get().isChargingBattery, ivBattery);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Only rows currently attached to the RecyclerView are scanned, not every adapter item, and
     * blur views are found by the shared tag string. A fresh list is built on every call, which
     * the pre-draw listener makes once per frame. A failed cast stops the scan and returns what
     * was collected so far.
     */
    public ArrayList<BlurViewNotification> getListBlur() {
        ArrayList<BlurViewNotification> list = new ArrayList<>();
        try {
            for (int i = 0; i < rcView.getChildCount(); i++) {
                View childAt = rcView.getChildAt(i);
                BlurViewNotification blurView = (BlurViewNotification) childAt.findViewWithTag(getContext().getString(R.string.blur_view_tag_notification));
                if (blurView != null) {
                    list.add(blurView);
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //This listener is triggered whenever the this view or any elements of its hierarchy are about to be drawn.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // Requests a redraw so the freshly registered pre-draw listener gets a frame to act on
        // right after attachment.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        //remove the preDrawListener when the view is detached from the hierarchy
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
        // Detaching also removes this view from the window manager and drops the reference to it.
        // addWindowManager later fetches the window manager again when it has been cleared.
        destroy();
    }
}
