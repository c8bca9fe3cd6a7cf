/*
 * Shows a full-screen lock screen made of two stacked layers: a main layer with the wallpaper,
 * status icons, time and a notification list, and a code layer under it that asks for a PIN, a
 * pattern or a fingerprint. A vertical drag in processTouch moves both layers together, and on
 * release either unLock() slides the main layer off the top or resetLockScreen() brings it back.
 * The owner is told to unlock through LockScreenNewListener when a code matches, a fingerprint
 * succeeds, or no security is set. Notification changes are worked out on background threads and
 * then swapped into the lists shared with NotificationAdapter on the UI thread, while update(),
 * updateTikTak and window focus changes keep the status, time and fingerprint listening current.
 */
package com.taldevio.launcheros14.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.adapter.NotificationAdapter;
import com.taldevio.launcheros14.adapter.NotificationAdapterListener;
import com.taldevio.launcheros14.model.SbnExt;
import com.taldevio.launcheros14.service.NotificationServiceCustom;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BiometricUtils;
import com.taldevio.launcheros14.util.Constant;
import com.taldevio.launcheros14.util.FingerPrintHandler;
import com.taldevio.launcheros14.util.FingerPrintHandlerListener;
import com.taldevio.launcheros14.util.FlashlightManager;
import com.taldevio.launcheros14.util.FlashlightManagerListener;
import com.taldevio.launcheros14.util.NotificationDecoration;
import com.taldevio.launcheros14.util.NotificationTouchHelperCallback;
import com.taldevio.launcheros14.util.Utils;
import com.taldevio.launcheros14.widget.BlurViewNotification;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.utils.Settings;
import com.pelvero.base.view.TextViewExt;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

/**
 * The main layer (rlMain) and the code layer (constraintLayoutCode) are moved in lockstep. While
 * rlMain is at translationY t and alpha a, the code layer sits at its own height plus t, and
 * ivBlur, viewBlack and the code layer all fade as 1 - a, so one layer fades in as the other fades
 * out.
 */
public class LockScreenNew extends RelativeLayout {

    /**
     * The layer that swipes and the unlock and reset animations move. A negative translationY
     * means it has been pushed up and the code layer is showing; processTouch uses that sign to
     * choose how a new drag is read.
     */
    @BindView(R.id.view_lock_screen_main)
    RelativeLayout rlMain;
    @BindView(R.id.view_lock_screen_new_ivBg)
    ImageView ivBg;
    /**
     * Blurred wallpaper behind the code layer; its alpha is always kept at 1 minus rlMain's alpha
     * while the layers move.
     */
    @BindView(R.id.view_lock_screen_new_ivBgBlur)
    ImageView ivBlur;
    /**
     * Notification list; its first-visible position decides whether the flashlight and camera
     * buttons show, and its child heights decide whether tvBottom fits.
     */
    @BindView(R.id.view_lock_screen_main_rcView)
    RecyclerView rcView;
    @BindView(R.id.view_lock_screen_new_status_bar_tvMobileData)
    TextViewExt tvMobileData;
    @BindView(R.id.view_lock_screen_new_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_lock_screen_new_status_bar_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_lock_screen_new_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_lock_screen_new_status_bar_tvBattery)
    TextViewExt tvBattery;

    @BindView(R.id.view_lock_screen_new_tvNetwork)
    TextViewExt tvNetwork;

    /**
     * Its width is set to half the real screen width in initView, and update() shows or hides it
     * from the isEnableAnnoying setting.
     */
    @BindView(R.id.view_lock_screen_new_ivTaiTho)
    ImageView ivTaiTho;

    /**
     * Bottom strip that also takes swipe touches; its height switches between 60 and 40 (through
     * BaseUtils.genpx) depending on whether the list can still scroll down.
     */
    @BindView(R.id.view_lock_screen_new_viewBottom)
    View viewBottom;

    /**
     * Dark overlay that fades in with ivBlur as the main layer fades out.
     */
    @BindView(R.id.view_lock_screen_new_viewBlack)
    View viewBlack;

    /**
     * Hint text under the list that bobs with upDownAnimation; it is shown only while the list
     * leaves room for it, as worked out in runnableTvBottomAnimation.
     */
    @BindView(R.id.view_lock_screen_new_tvBottom)
    TextViewExt tvBottom;

    @BindView(R.id.view_lock_screen_main_ivFlashlight)
    ImageView ivFlashlight;

    @BindView(R.id.view_lock_screen_main_ivCamera)
    ImageView ivCamera;

    // pass code
    @BindView(R.id.view_lock_screen_code)
    ConstraintLayout constraintLayoutCode;

    /**
     * Prompt and error line of the code layer; PIN, pattern and fingerprint results all write to
     * it.
     */
    @BindView(R.id.view_lock_screen_code_tvMsg)
    TextView tvMsg;

    /**
     * PIN pad, shown only for security style 0; onDone hands over the whole typed value for
     * comparison.
     */
    @BindView(R.id.view_lock_screen_code_keyboard)
    KeyBoardPIN keyboard;

    @BindView(R.id.view_lock_screen_code_ivFinger)
    ImageView ivFinger;

    /**
     * Pattern input, shown only for security style 1; the drawn pattern is turned into a string
     * and compared with the same stored pass code the PIN uses.
     */
    @BindView(R.id.view_lock_screen_code_patternLockView)
    PatternLockView patternLockView;

    @BindView(R.id.view_lock_screen_code_ivLock)
    ImageView ivLock;

    /**
     * Owner callback that performs the real unlock; may be null, so every call checks it first.
     */
    private LockScreenNewListener lockScreenNewListener;

    /**
     * Kept so onScrolled can ask for the first visible item position.
     */
    private LinearLayoutManager linearLayoutManager;

    // animation update View bottom TextView
    private Animation upDownAnimation;



    /**
     * Changes only visibility from the showBatteryPercent setting; the percent text itself is set
     * in updateBattery.
     */
    public void updateTvBattery() {
        if (AppSettings.get().showBatteryPercent())
            tvBattery.setVisibility(View.VISIBLE);
        else
            tvBattery.setVisibility(View.GONE);
    }

    /**
     * Inflates and wires every child in initView, so the view is ready for update() as soon as the
     * constructor returns.
     */
    public LockScreenNew(Context context, LockScreenNewListener lockScreenNewListener) {
        super(context);
        this.lockScreenNewListener = lockScreenNewListener;
        initView();
    }

    /**
     * Both lists are given to NotificationAdapter when it is built, and the code only ever clears
     * and refills them in place on the UI thread, never reassigns them. listNewUsing holds single
     * recent notifications; listOldUsing holds per-package groups of older ones.
     */
    private ArrayList<StatusBarNotification> listNewUsing = new ArrayList<>();
    private ArrayList<SbnExt> listOldUsing = new ArrayList<>();

    private NotificationAdapter notificationAdapter = null;

    /**
     * Lets the owner reach the same adapter the list view uses, for example to push data into it.
     */
    public NotificationAdapter getNotificationAdapter() {
        return notificationAdapter;
    }

    /**
     * Order matters: ButterKnife.bind must run after the layout is inflated, and every listener
     * below uses the bound views, so they all come after the bind.
     */
    private void initView() {
        // Inflated with a null parent and then added with explicit MATCH_PARENT params, so the
        // lock screen fills this RelativeLayout whatever the layout root declares.
        View view = inflate(getContext(), R.layout.view_lock_screen_new, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);



        // The adapter works on listNewUsing and listOldUsing directly; its callbacks handle the
        // settings tap, scroll requests and notification taps.
        notificationAdapter = new NotificationAdapter(getContext(), listNewUsing, listOldUsing, new NotificationAdapterListener() {
            @Override
            public void onClickSettings() {
                // Opens system settings only when some activity resolves the action; the lock
                // screen is animated away either way.
                Intent intentSettings = new Intent("android.settings.SETTINGS");
                if (intentSettings.resolveActivity(getContext().getPackageManager()) != null){
                    intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intentSettings);
                }
                // Uses this view's own animated unLock(), so with security set the code layer
                // still has to be passed before the owner is told.
                unLock();

            }

            @Override
            public void scrollToPosition(int position) {
                // Scroll requests can arrive while the bound list view is null, so the call is
                // guarded.
                if (rcView != null)
                    rcView.scrollToPosition(position);
            }

            @Override
            public void onClickNotification(StatusBarNotification sbn) {
                // Any failure, such as a cancelled pending intent or a null
                // NotificationServiceCustom.myService, lands in the catch and is only logged,
                // which also skips the cancel calls after it.
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        if (sbn.getNotification().contentIntent != null) {
                            // Fires the notification's own action, if it has one, before the lock
                            // screen slides away.
                            sbn.getNotification().contentIntent.send();
                        }
                    }

                    unLock();

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // Clears the tapped notification from the system: by key on Lollipop and
                        // later, by package, tag and id on KitKat; before KitKat nothing is sent
                        // or cleared.
                        NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }


                } catch (Exception e) {
                    Log.e("error send pending intent", e);
                }
            }
        }).setNC(false);

        linearLayoutManager = new LinearLayoutManager(getContext());
        rcView.setLayoutManager(linearLayoutManager);
        rcView.setAdapter(notificationAdapter);

        // A 500 ms fade-in-from-right for every add, remove, move and change, so list updates
        // posted by the notification methods animate.
        rcView.setItemAnimator(new FadeInRightAnimator());
        rcView.getItemAnimator().setAddDuration(500);
        rcView.getItemAnimator().setRemoveDuration(500);
        rcView.getItemAnimator().setMoveDuration(500);
        rcView.getItemAnimator().setChangeDuration(500);

        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                try {

                    // Grows the bottom strip from 40 to 60 when the list cannot scroll further
                    // down, giving a larger swipe area once the end of the list is reached.
                    RelativeLayout.LayoutParams lp = (LayoutParams) viewBottom.getLayoutParams();
                    if (!recyclerView.canScrollVertically(1)) {

                        lp.height = BaseUtils.genpx(getContext(), 60);
                    } else
                        lp.height = BaseUtils.genpx(getContext(), 40);

                    viewBottom.setLayoutParams(lp);
                } catch (Exception e) {
                    Log.e("onScrollStateChanged", e);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Flashlight and camera buttons show only while the first adapter item is visible;
                // visibility is set only when it differs, so scroll frames do not trigger extra
                // layout passes.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (ivFlashlight.getVisibility() != View.VISIBLE)
                        ivFlashlight.setVisibility(View.VISIBLE);

                    if (ivCamera.getVisibility() != View.VISIBLE)
                        ivCamera.setVisibility(View.VISIBLE);
                } else {
                    if (ivFlashlight.getVisibility() != View.GONE)
                        ivFlashlight.setVisibility(View.GONE);

                    if (ivCamera.getVisibility() != View.GONE)
                        ivCamera.setVisibility(View.GONE);
                }
            }
        });

        // Attaches NotificationTouchHelperCallback, built on the same adapter, so row gestures
        // reach the adapter.
        ItemTouchHelper.Callback callback = new NotificationTouchHelperCallback(notificationAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rcView);


        // The same padding_rcView value is used again in runnableTvBottomAnimation, twice per
        // visible row, when estimating the room left under the list.
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_rcView);
        rcView.addItemDecoration(new NotificationDecoration(padding));


        //  code screen

        constraintLayoutCode.post(new Runnable() {
            @Override
            public void run() {
                // The code layer's height is zero until its first layout, so this is posted to
                // push it down by its real height after layout, keeping it hidden below the screen
                // until a swipe.
                if (constraintLayoutCode != null)
                    constraintLayoutCode.setTranslationY(constraintLayoutCode.getHeight());
            }
        });

        keyboard.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onDone(String value) {
                // The typed PIN must equal the stored pass code exactly; on a match the owner is
                // told to unlock directly, with no further animation.
                if (value.equals(AppSettings.get().getPassCodeLockScreen())) {
                    BaseUtils.vibrate(getContext(), 100);
                    keyboard.resetDot(false);
                    Log.d("onDone keyboard");
                    if (lockScreenNewListener != null)
                        lockScreenNewListener.unLock();
                } else {
                    // A wrong PIN gets a longer 400 ms vibration, the dots are reset with the
                    // error flag, and the prompt becomes the incorrect-PIN text.
                    BaseUtils.vibrate(getContext(), 400);
                    keyboard.resetDot(true);
                    tvMsg.setText(getContext().getString(R.string.security_pin_incorrect));
                }
            }
        });


        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The drawn dots are turned into a string with PatternLockUtils and compared with
                // the same stored value as the PIN, so only the style setting decides which input
                // is offered.
                if (PatternLockUtils.patternToString(patternLockView, pattern).equals(AppSettings.get().getPassCodeLockScreen())) {
                    BaseUtils.vibrate(getContext(), 100);
                    patternLockView.clearPattern();
                    Log.d("onComplete pattern");
                    if (lockScreenNewListener != null)
                        lockScreenNewListener.unLock();
                } else {
                    BaseUtils.vibrate(getContext(), 400);
                    // A wrong pattern stays drawn in WRONG mode until resetCodeScreen clears it.
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    tvMsg.setText(getContext().getString(R.string.security_pattern_incorrect));
                }
            }

            @Override
            public void onCleared() {

            }
        });


        // Sets up the code layer's visible controls from the current security settings before the
        // first swipe.
        resetCodeScreen();



        // start update view lock screen

        RelativeLayout.LayoutParams lp1 = (LayoutParams) ivTaiTho.getLayoutParams();
        // Sized from the real screen width, not the view's, because this runs before the view is
        // laid out.
        lp1.width = Application.get().getWidthPixelsReal() / 2;
        ivTaiTho.setLayoutParams(lp1);

        ivTaiTho.setImageResource(R.drawable.ip_taitho);

        // start: annoying animation

        viewBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swipes that start on the bottom strip go through the same processTouch as swipes
                // on the lock screen itself.
                return processTouch(event);
            }
        });

        // Any full change or insert in the adapter re-checks whether tvBottom still fits;
        // startTvBottomAnimation delays the check until the new rows are laid out.
        notificationAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                startTvBottomAnimation();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                startTvBottomAnimation();
            }
        });

        upDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.up_down);

        // end: annoying animation

        ivFlashlight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts a 240 ms grow to 1.1; only when that finishes while held does
                // onAnimationEnd toggle the light, so a short tap does nothing but show the hint.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Stored in the field shared with the camera button so ACTION_UP can
                        // cancel the same animator this press started.
                        viewPropertyAnimator = ivFlashlight.animate();
                        viewPropertyAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                // Shows the long-touch hint only when Settings.helpCameraOk()
                                // returns true.
                                if (Settings.helpCameraOk()) {
                                    Toast.makeText(getContext(),
                                            getContext().getString(R.string.lock_screen_long_touch_enable_flashlight),
                                            Toast.LENGTH_SHORT).show();
                                }


                                BaseUtils.vibrate(getContext(), 60);



                                // Clears the listener before shrinking back, so the end of this
                                // 120 ms shrink does not re-enter this callback and toggle the
                                // light again.
                                viewPropertyAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();

                                // The light's state is read asynchronously; the toggle and icon
                                // change are posted so they run on the UI thread whatever thread
                                // the result comes on.
                                FlashlightManager.isFlashlightOn(getContext(), new FlashlightManagerListener() {
                                    @Override
                                    public void result(boolean isOn) {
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
                    case MotionEvent.ACTION_CANCEL: {
                        // The listener is replaced before cancel() so the toggle listener set on
                        // ACTION_DOWN never receives the end event that cancelling produces; if
                        // the grow was still running, the cancel event here shows the hint
                        // instead.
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
                        // After cancelling, the button shrinks back to normal size over 120 ms
                        // with no listener attached.
                        viewPropertyAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                    }
                    break;
                }

                return true;
            }
        });

        ivCamera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Same long-press scheme as the flashlight: the camera opens only if the
                        // 240 ms grow completes while the finger is still down.
                        viewPropertyAnimator = ivCamera.animate();
                        viewPropertyAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    if (Settings.helpCameraOk()) {
                                        Toast.makeText(getContext(),
                                                getContext().getString(R.string.lock_screen_long_touch_enable_camera),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    BaseUtils.vibrate(getContext(), 60);

                                    viewPropertyAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();

                                    // From Android M on, a missing camera permission is requested
                                    // through the Home activity with request code 1255 and the
                                    // lock screen slides away instead of opening the camera; if
                                    // Home.launcher is null nothing further happens.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            if (Home.launcher == null)
                                                return;

                                            ActivityCompat.requestPermissions(Home.launcher, new String[]{
                                                    Manifest.permission.CAMERA
                                            }, 1255);

                                            unLock();
                                            return;
                                        }
                                    }
                                    // The owner's unlock runs before the camera starts, and only
                                    // when some app handles the still-image camera action;
                                    // otherwise a not-supported toast is shown.
                                    Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                        Log.d("open camera keyboard");

                                        if (lockScreenNewListener != null)
                                            lockScreenNewListener.unLock();

                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        getContext().startActivity(intent);


                                        // check nếu đang bật khóa màn hình có bảo mật

                                        if (AppSettings.get().isLockScreenSecurityEnable() && !AppSettings.get().getPassCodeLockScreen().isEmpty()) {
                                            // With security on and a non-empty pass code,
                                            // OverlayService is flagged through isWaittingCamera
                                            // when that service instance exists.
                                            if (OverlayService.overlayService != null)
                                                OverlayService.overlayService.isWaittingCamera = true;
                                        }


                                    } else {
                                        Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_do_not_support_camera), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("camera open lockscreen", e);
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
                    case MotionEvent.ACTION_CANCEL: {
                        // Same swap-then-cancel sequence as the flashlight, so releasing early
                        // shows the camera hint and never opens the camera.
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

                        viewPropertyAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                    }
                    break;
                }

                return true;
            }
        });

        // Whenever the system UI flags change, for example when bars are revealed, fullScreen() is
        // applied again to hide them.
        setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        fullScreen();
                    }
                });

    }

    // animation update tvBottom of RecyclerView
    private Runnable runnableTvBottomAnimation = new Runnable() {
        @Override
        public void run() {
            try {
                // Room left for tvBottom: main height, minus BaseUtils.genpx of 11, minus two
                // tvBottom heights, minus two paddings per row, minus each row. Example: 2000 - 33
                // - 100 = 1867; three rows with padding 10 take 60, leaving 1807; rows of 600 each
                // leave 7, so tvBottom shows; a fourth row would hide it.
                int heightRc = rlMain.getHeight() - BaseUtils.genpx(getContext(), 11) - tvBottom.getHeight() * 2;
                if (rcView.getChildCount() > 0)
                    heightRc -= rcView.getChildCount() * 2 * getResources().getDimensionPixelOffset(R.dimen.padding_rcView);

                boolean isCanDraw = true;

                for (int i = 0; i < rcView.getChildCount(); i++) {
                    heightRc -= rcView.getChildAt(i).getHeight();
                    // Stops at the first row that uses up the room; only rows currently laid out
                    // are counted, not the whole adapter.
                    if (heightRc <= 0) {
                        isCanDraw = false;
                        break;
                    }
                }

                if (isCanDraw) {
                    if (tvBottom.getVisibility() != View.VISIBLE)
                        tvBottom.setVisibility(View.VISIBLE);

                    // The animation is started only when none is attached, so repeated checks do
                    // not restart the bobbing motion.
                    if (tvBottom.getAnimation() == null)
                        tvBottom.startAnimation(upDownAnimation);
                } else {
                    if (tvBottom.getAnimation() != null)
                        tvBottom.clearAnimation();

                    if (tvBottom.getVisibility() != View.GONE)
                        tvBottom.setVisibility(View.GONE);

                }

            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Debounces the fit check: a pending run is dropped and a new one is posted 120 ms later, so a
     * burst of adapter changes leads to a single check after the rows are laid out.
     */
    private void startTvBottomAnimation() {
        try {
            removeCallbacks(runnableTvBottomAnimation);
        } catch (Exception ignored) {

        }

        postDelayed(runnableTvBottomAnimation, 120);
    }

    /**
     * Animates the main layer up by its full height while fading it out; the owner is told to
     * unlock only when no code layer has to be passed, otherwise the code layer is left on screen.
     */
    public void unLock() {
        Log.d("unLock");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rlMain.animate()
                    .translationY(-rlMain.getHeight())
                    .alpha(0)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Keeps the code layer glued to the bottom of the main layer: with
                            // height 2000 and main layer at -500, the code layer sits at 1500 and
                            // is 25% visible.
                            constraintLayoutCode.setTranslationY(constraintLayoutCode.getHeight() + rlMain.getTranslationY());
                            ivBlur.setAlpha(1 - rlMain.getAlpha());
                            viewBlack.setAlpha(1 - rlMain.getAlpha());
                            constraintLayoutCode.setAlpha(1 - rlMain.getAlpha());
                        }
                    }).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    runningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end all code-layer visuals are forced to their fully shown values, in
                    // case the last update frame stopped short of them.
                    ivBlur.setAlpha(1);
                    viewBlack.setAlpha(1);
                    constraintLayoutCode.setAlpha(1);
                    constraintLayoutCode.setTranslationY(0);
                    // In any orientation other than portrait the owner is told to unlock at once,
                    // without the security checks made in the portrait branch.
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        Log.d("man hinh ngang");
                        if (lockScreenNewListener != null) {
                            lockScreenNewListener.unLock();
                        }
                    } else {
                        runningAnimation = false;
                        if (AppSettings.get() != null) {
                            if (AppSettings.get().isLockScreenSecurityEnable()) {
                                // Styles 0 (PIN) and 1 (pattern) keep the code layer up only when
                                // a pass code is stored; style 2 (fingerprint) keeps it up only
                                // while setupFingerSuccess is true. Any other case falls through
                                // to the owner's unlock.
                                if (AppSettings.get().getSecurityLockScreenStyle() == 0
                                        || AppSettings.get().getSecurityLockScreenStyle() == 1) {
                                    if (!AppSettings.get().getPassCodeLockScreen().isEmpty())
                                        return;

                                } else if (AppSettings.get().getSecurityLockScreenStyle() == 2) {

                                    if (setupFingerSuccess)
                                        return;
                                }
                            }
                        }
                        Log.d("vuốt lên mà không có security");
                        if (lockScreenNewListener != null)
                            lockScreenNewListener.unLock();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            // Before KitKat ViewPropertyAnimator has no update listener, so the code layer and
            // blur are not moved frame by frame and only take their final values when the
            // animation ends.
            rlMain.animate().translationY(-rlMain.getHeight()).alpha(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    runningAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ivBlur.setAlpha(1);
                    viewBlack.setAlpha(1);
                    constraintLayoutCode.setAlpha(1);
                    constraintLayoutCode.setTranslationY(0);
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        Log.d("man hinh ngang");
                        if (lockScreenNewListener != null) {
                            lockScreenNewListener.unLock();
                        }
                    } else {
                        runningAnimation = false;
                        if (AppSettings.get() != null) {
                            if (AppSettings.get().isLockScreenSecurityEnable()) {
                                if (AppSettings.get().getSecurityLockScreenStyle() == 0
                                        || AppSettings.get().getSecurityLockScreenStyle() == 1) {
                                    if (!AppSettings.get().getPassCodeLockScreen().isEmpty())
                                        return;

                                } else if (AppSettings.get().getSecurityLockScreenStyle() == 2) {

                                    if (setupFingerSuccess)
                                        return;
                                }
                            }
                        }
                        Log.d("vuốt lên mà không có security");
                        if (lockScreenNewListener != null)
                            lockScreenNewListener.unLock();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * Puts the lock screen straight back to its first state: main layer in place and opaque, code
     * layer hidden below by its height, blur and black overlay invisible, code controls reset.
     */
    public void resetLockScreenWithOutAnimation() {
        rlMain.setTranslationY(0);
        rlMain.setAlpha(1);
        ivBlur.setAlpha(0);
        viewBlack.setAlpha(0);
        constraintLayoutCode.setAlpha(0);
        constraintLayoutCode.setTranslationY(constraintLayoutCode.getHeight());
        resetCodeScreen();
    }

    /**
     * Animated counterpart of resetLockScreenWithOutAnimation, used when a swipe is released short
     * of the unlock threshold or pulls the code layer back down.
     */
    private void resetLockScreen() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rlMain.animate()
                        .translationY(0)
                        .alpha(1)
                        .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Same coupling as in unLock, run the other way: as the main layer
                                // returns to 0 and alpha 1, the code layer slides down to its own
                                // height and fades to 0.
                                constraintLayoutCode.setTranslationY(constraintLayoutCode.getHeight() + rlMain.getTranslationY());
                                ivBlur.setAlpha(1 - rlMain.getAlpha());
                                viewBlack.setAlpha(1 - rlMain.getAlpha());
                                constraintLayoutCode.setAlpha(1 - rlMain.getAlpha());
                            }
                        }).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        runningAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ivBlur.setAlpha(0);
                        viewBlack.setAlpha(0);
                        constraintLayoutCode.setAlpha(0);
                        constraintLayoutCode.setTranslationY(constraintLayoutCode.getHeight());
                        // The code controls are reset only after the layer is hidden, so a
                        // half-typed PIN or drawn pattern is cleared for the next attempt.
                        resetCodeScreen();
                        runningAnimation = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            } else {
                rlMain.animate().translationY(0).alpha(1).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        runningAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ivBlur.setAlpha(0);
                        viewBlack.setAlpha(0);
                        constraintLayoutCode.setAlpha(0);
                        constraintLayoutCode.setTranslationY(constraintLayoutCode.getHeight());
                        resetCodeScreen();
                        runningAnimation = false;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        }catch (Exception e) {
            Log.e("resetLockScreen", e);
        }
    }

    /**
     * Picks the code-layer controls from the settings: style 0 shows the PIN pad, 1 the pattern
     * view, 2 the fingerprint icon; with security off or style -1 every control, the lock icon and
     * the prompt are hidden.
     */
    private void resetCodeScreen() {
        try {
            if (AppSettings.get().isLockScreenSecurityEnable() && AppSettings.get().getSecurityLockScreenStyle() != -1) {

                ivLock.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.VISIBLE);

                if (AppSettings.get().getSecurityLockScreenStyle() == 0) {
                    keyboard.setVisibility(View.VISIBLE);
                    ivFinger.setVisibility(View.GONE);

                    tvMsg.setText(getContext().getString(R.string.security_pin_type));
                    patternLockView.setVisibility(View.GONE);
                } else if (AppSettings.get().getSecurityLockScreenStyle() == 1) {
                    keyboard.setVisibility(View.GONE);
                    ivFinger.setVisibility(View.GONE);

                    tvMsg.setText(getContext().getString(R.string.security_pattern_draw));
                    patternLockView.setVisibility(View.VISIBLE);
                    // The pattern is cleared right after the mode is set, so no wrong pattern from
                    // a previous attempt stays on screen.
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    patternLockView.clearPattern();
                } else if (AppSettings.get().getSecurityLockScreenStyle() == 2) {
                    keyboard.setVisibility(View.GONE);

                    tvMsg.setText(getContext().getString(R.string.security_finger_unlock));

                    ivFinger.setVisibility(View.VISIBLE);
                    patternLockView.setVisibility(View.GONE);

                }
            } else {
                ivLock.setVisibility(View.GONE);
                tvMsg.setVisibility(View.GONE);

                keyboard.setVisibility(View.GONE);
                ivFinger.setVisibility(View.GONE);

                patternLockView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("error resetCodeScreen", e);
        }
    }


    /**
     * Full refresh meant for each time the lock screen is shown: scrolls the list to the top,
     * reloads backgrounds, signal and battery, operator name, notifications, flashlight icon and
     * time.
     */
    public void update() {


        if (rcView != null)
            rcView.scrollToPosition(0);

        updateBg();
        // INVISIBLE, not GONE, so the image keeps its space in the layout when the setting is off.
        if (!AppSettings.get().isEnableAnnoying())
            ivTaiTho.setVisibility(View.INVISIBLE);
        else
            ivTaiTho.setVisibility(View.VISIBLE);

        updateSignal();
        updateBattery();

        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
            tvNetwork.setText(manager.getNetworkOperatorName());

        try {
            // Notifications are reloaded only on KitKat and later; errors from the reload are
            // ignored so the rest of the refresh still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                initNotification();
        } catch (Exception ignored) {

        }


        FlashlightManager.isFlashlightOn(getContext(), new FlashlightManagerListener() {
            @Override
            public void result(boolean isOn) {
                post(new Runnable() {
                    @Override
                    public void run() {

                        if (isOn)
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                        else
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);

                    }
                });

            }
        });



        // Time uses "kk:mm" when the 24-hour setting is on and "hh:mm" otherwise; the date is
        // built as day of week, comma, month and day of month, for example "Monday, June 3".
        updateTime(BaseUtils.getTime(System.currentTimeMillis(), AppSettings.get().use24hTimeFormat() ? "kk:mm" : "hh:mm"), Utils.getDayOfWeek() + ", " + Utils.getMonth() + " " + Utils.getDayOfMonth());


    }

    /**
     * Time and date are shown by the adapter, so this only forwards them once the adapter exists.
     */
    private void updateTime(String time, String date) {
        if (notificationAdapter != null)
            notificationAdapter.updateTime(time, date);
    }



    /**
     * Posted so it runs on the UI thread after layout; a null or recycled wallpaper bitmap falls
     * back to the bg_no_wallpaper drawable, since a recycled bitmap cannot be drawn.
     */
    private void updateBg() {

        post(new Runnable() {
            @Override
            public void run() {
                try {

                    if (Application.get().wallpaperBitmap != null && !Application.get().wallpaperBitmap.isRecycled())
                        ivBg.setBackground(new BitmapDrawable(getResources(), Application.get().wallpaperBitmap));
                    else
                        ivBg.setBackgroundResource(R.drawable.bg_no_wallpaper);

                    if (Application.get().wallpaperBitmapBlur != null && !Application.get().wallpaperBitmapBlur.isRecycled())
                        ivBlur.setBackground(new BitmapDrawable(getResources(), Application.get().wallpaperBitmapBlur));
                    else
                        ivBlur.setBackgroundResource(R.drawable.bg_no_wallpaper);
                } catch (Exception e) {
                    Log.e("error update bg lock screen new", e);
                }
            }
        });


    }

    /**
     * Runs on a new thread: the notification is filtered with Utils.checkSbn, copies of the
     * current list are edited off the UI thread, and the result is posted back. A
     * non-StatusBarNotification argument is ignored.
     */
    public void addNotification(Object arg) {

        new Thread() {
            @Override
            public void run() {
                super.run();

                if (!(arg instanceof StatusBarNotification))
                    return;

                final StatusBarNotification sbn = (StatusBarNotification) arg;

                try {
                    if (Utils.checkSbn(getContext(), sbn) != Utils.SBN_SHOW)
                        return;

                    final ArrayList<StatusBarNotification> listNew = new ArrayList<>();
                    listNew.addAll(listNewUsing);

                    boolean isexist = false;

                    for (int i = 0; i < listNew.size(); ) {
                        StatusBarNotification temp = listNew.get(i);
                        // Two notifications are the same when tag, id and package all match; the
                        // tag is joined with an empty string so a null tag compares as the text
                        // "null" instead of throwing.
                        if ((temp.getTag() + "").equals(sbn.getTag() + "") && temp.getId() == sbn.getId() && temp.getPackageName().equals(sbn.getPackageName())) {
                            listNew.remove(i);
                            isexist = true;
                            // No index increase after a removal, because the next item has shifted
                            // into position i.
                            continue;
                        }
                        i++;
                    }

                    // The newest notification always goes first, replacing any earlier copy of
                    // itself.
                    listNew.add(0, sbn);

                    // If an earlier copy was replaced, the whole shared list is refilled and fully
                    // refreshed; otherwise the item is inserted at list index 0 while the adapter
                    // is notified at position 1.
                    if (isexist) {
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
                                listNewUsing.add(0, sbn);
                                notificationAdapter.notifyItemInserted(1);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("error add Notification", e);
                }

            }
        }.start();

    }

    /**
     * Edits copies of both shared lists on a new thread and posts the results back. While the lock
     * screen is not VISIBLE, it rebuilds everything through initNotification instead.
     */
    public synchronized void removeNotification(Object arg) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!(arg instanceof StatusBarNotification))
                    return;

                StatusBarNotification sbn = (StatusBarNotification) arg;

                try {

                    if (getVisibility() == View.VISIBLE) {
                        final ArrayList<StatusBarNotification> listNew = new ArrayList<>();
                        listNew.addAll(listNewUsing);
                        final ArrayList<SbnExt> listOld = new ArrayList<>();
                        listOld.addAll(listOldUsing);

                        // remove from listNew
                        for (int i = 0; i < listNew.size(); ) {
                            // Same tag, id and package match as in addNotification; every matching
                            // recent entry is removed.
                            StatusBarNotification temp = listNew.get(i);
                            if ((temp.getTag() + "").equals(sbn.getTag() + "") && temp.getId() == sbn.getId() && temp.getPackageName().equals(sbn.getPackageName())) {
                                listNew.remove(i);
                                continue;
                            }
                            i++;
                        }
                        // remove from listOld
                        for (int k = 0; k < listOld.size(); ) {
                            // Older notifications are grouped per package in SbnExt; the group's
                            // list is copied into a new SbnExt before removing, so the group still
                            // held in listOldUsing is not changed from this background thread.
                            SbnExt sbnExt = listOld.get(k);
                            for (StatusBarNotification temp : sbnExt.getList()) {
                                if ((temp.getTag() + "").equals(sbn.getTag() + "") && temp.getId() == sbn.getId() && temp.getPackageName().equals(sbn.getPackageName())) {
                                    sbnExt = new SbnExt(new ArrayList<>(sbnExt.getList()), sbnExt.getPackageName(), sbnExt.getPostTime());
                                    sbnExt.getList().remove(temp);
                                    listOld.set(k, sbnExt);
                                    break;
                                }
                            }
                            // A group that ends up empty is dropped and k stays put, since the
                            // next group has moved into that index.
                            if (sbnExt.getList().size() == 0) {
                                listOld.remove(k);
                            } else
                                k++;
                        }

                        post(new Runnable() {
                            @Override
                            public void run() {
                                listNewUsing.clear();
                                listNewUsing.addAll(listNew);

                                listOldUsing.clear();
                                listOldUsing.addAll(listOld);
                                // Both shared lists are swapped in on the UI thread before the
                                // adapter is told to refresh.
                                notificationAdapter.notifyData(true);

                            }
                        });
                    } else {
                        initNotification();
                    }
                } catch (Exception e) {
                    Log.e("error remove Notification", e);
                }

            }
        }.start();


    }

    /**
     * Rebuilds both lists from the service's active notifications on a new thread; if
     * NotificationServiceCustom.myService is null only a log line is written and the lists stay as
     * they are.
     */
    public synchronized void initNotification() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                Log.d("start initNotification lock screen main");
                if (NotificationServiceCustom.myService != null) {
                    try {
                        final ArrayList<StatusBarNotification> listNew = new ArrayList<>();
                        final ArrayList<SbnExt> listOld = new ArrayList<>();
                        boolean isExist = false;
                        StatusBarNotification[] notifications = NotificationServiceCustom.myService.getActiveNotifications();
                        // kiểm tra nếu có thông báo thì add vào listNotification
                        if (notifications != null && notifications.length > 0) {


                            // Only notifications Utils.checkSbn marks as SBN_SHOW are kept; the
                            // others are skipped.
                            for (StatusBarNotification notification : notifications) {
                                // check thông báo rêng, thông báo chủ tự khóa, thông báo đang ghi, ...
                                if (Utils.checkSbn(getContext(), notification) == Utils.SBN_SHOW) {
                                    // 15 * 60 * 1000 = 900000 ms: a notification posted more than
                                    // 15 minutes ago goes into its package's group, a newer one
                                    // into the single recent list. Example: posted 20 minutes ago
                                    // it is grouped, posted 5 minutes ago it stays alone.
                                    if (System.currentTimeMillis() - notification.getPostTime() > 15 * 60 * 1000) {
                                        isExist = false;

                                        for (SbnExt ext : listOld) {
                                            if (!ext.getPackageName().equals(notification.getPackageName()))
                                                continue;

                                            ext.getList().add(notification);
                                            // A group's post time tracks its newest member, so it
                                            // can be ordered by latest activity.
                                            if (notification.getPostTime() > ext.getPostTime())
                                                ext.setPostTime(notification.getPostTime());

                                            isExist = true;

                                            break;
                                        }

                                        // The first old notification from a package starts a new
                                        // group with its own post time.
                                        if (!isExist) {
                                            ArrayList<StatusBarNotification> list = new ArrayList<>();
                                            list.add(notification);
                                            listOld.add(new SbnExt(list, notification.getPackageName(), notification.getPostTime()));
                                        }
                                    } else {
                                        listNew.add(notification);
                                    }

                                }
                            }
                        }

                        // Lists are always replaced on the UI thread, even when empty, so
                        // dismissed notifications disappear on the next init.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listNewUsing.clear();
                                listNewUsing.addAll(listNew);

                                listOldUsing.clear();
                                listOldUsing.addAll(listOld);

                                // add notification and notify
                                notificationAdapter.notifyData(true);
                            }
                        });


                    } catch (Exception e) {
                        Log.e("error init notification", e);
                    }
                } else {
                    Log.d("NotificationServiceCustom null");
                }

            }
        }.start();

    }


    /**
     * Loaded by generateKey and used again by cipherInit, so generateKey must run first.
     */
    private KeyStore keyStore;

    /**
     * Alias of the AES key created in the Android Keystore for fingerprint authentication.
     */
    private static final String KEY_NAME = "AndroHub";
    /**
     * Cipher set up by cipherInit and wrapped in the CryptoObject passed to fingerprint
     * authentication.
     */
    private Cipher cipher;

    /**
     * Signal of the fingerprint authentication in progress; it is cancelled and replaced on each
     * setupFinger and cleared by cancelFinger.
     */
    private CancellationSignal cancellationSignal;
    /**
     * True while fingerprint unlock is, or is being, set up; unLock() keeps the code layer up for
     * style 2 only while it is true. Written from the UI thread and the setup thread, so it is
     * volatile.
     */
    private volatile boolean setupFingerSuccess = false;

    /**
     * Stops any running fingerprint authentication and marks fingerprint as not set up, so a later
     * swipe with style 2 goes straight to the owner's unlock.
     */
    public void cancelFinger() {
        Log.d("cancelFinger");
        try {
            if (cancellationSignal != null) {
                if (!cancellationSignal.isCanceled())
                    this.cancellationSignal.cancel();

                this.cancellationSignal = null;
            }

            setupFingerSuccess = false;
        } catch (Exception ignored) {

        }
    }

    public void setupFinger() {

        // Set to true before the thread starts, so a swipe that finishes while setup is still
        // running keeps the code layer up; each failing check below sets it back to false.
        setupFingerSuccess = true;
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Any earlier authentication is cancelled first, so at most one fingerprint
                // listener started by this view runs at a time.
                CancellationSignal oldSignal = cancellationSignal;
                cancellationSignal = null;
                if (oldSignal != null && !oldSignal.isCanceled())
                    oldSignal.cancel();
                Log.d("setupFinger");

                if (!BiometricUtils.isHardwareSupported(getContext())) {
                    setupFingerSuccess = false;
                    return;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setupFingerSuccess = false;
                    return;
                }

                KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
                FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

                // Needs both system services, detected hardware and at least one enrolled finger;
                // otherwise fingerprint is marked as not set up.
                if (keyguardManager != null && fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    if (!generateKey()) {
                        setupFingerSuccess = false;
                        return;
                    }

                    if (cipherInit()) {
                        // Authentication is tied to the cipher made from the keystore key, created
                        // with user authentication required.
                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        FingerPrintHandler handler = new FingerPrintHandler(getContext(), new FingerPrintHandlerListener() {
                            @Override
                            public void unLock() {
                                // nhận diện khóa thành công
                                Log.d("unlock finger print");
                                if (lockScreenNewListener != null)
                                    lockScreenNewListener.unLock();
                            }

                            @Override
                            public void error(int errorCode, String errString) {
                                // For hardware-unavailable, unable-to-process and no-space errors
                                // the owner is told to unlock directly; every error also shows its
                                // text in tvMsg.
                                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE
                                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS
                                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_NO_SPACE
                                ) {
                                    Log.d("error finger print");
                                    if (lockScreenNewListener != null)
                                        lockScreenNewListener.unLock();
                                }

                                if (tvMsg != null)
                                    tvMsg.setText(errString);
                            }

                            @Override
                            public void failed(String msg) {
                                // failed
                                // nhan dien khong dung
                                if (tvMsg != null)
                                    tvMsg.setText(msg);

                            }

                            @Override
                            public void help(String msg) {
                                // khong the nhan ra van tay
                                // vi ly do nao do
                                if (tvMsg != null)
                                    tvMsg.setText(msg);
                            }
                        });

                        // A fresh signal is stored before authentication starts, so cancelFinger
                        // and the next setupFinger can stop this attempt.
                        cancellationSignal = new CancellationSignal();
                        handler.startAuth(fingerprintManager, cryptoObject, cancellationSignal);
                        setupFingerSuccess = true;
                    } else {
                        setupFingerSuccess = false;
                    }

                } else {
                    setupFingerSuccess = false;
                }

            }
        }.start();


    }

    /**
     * Creates, under KEY_NAME, an AES key for encrypt and decrypt with CBC mode, PKCS7 padding and
     * user authentication required; it runs on every setupFinger. Any failure is logged and
     * returns false, which stops fingerprint setup.
     */
    private boolean generateKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator;

            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();
            return true;
        } catch (Exception e) {
            Constant.e("error generateKey ", e);
            // xay ra loi
            return false;
        }
    }

    /**
     * Loads the same keystore key and initialises an AES/CBC/PKCS7Padding cipher for encryption;
     * false on any failure, which leaves fingerprint unlock off.
     */
    private boolean cipherInit() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Constant.e("error cipherInit", e);
            return false;
        }
    }



    /**
     * Shared by the flashlight and camera touch handlers, so ACTION_UP cancels whichever button
     * animation the latest ACTION_DOWN started.
     */
    private ViewPropertyAnimator viewPropertyAnimator;

    /**
     * Hides the system bars again on every focus change and starts fingerprint listening each time
     * focus is gained.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        fullScreen();


        if (hasFocus)
            setupFinger();


    }

    /**
     * Posted so the flags are applied on the UI thread after any pending layout; immersive sticky
     * lets bars be revealed briefly by a swipe, and the visibility listener calls this again.
     */
    public void fullScreen() {
        try {
            post(new Runnable() {
                @Override
                public void run() {

                    setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Raw screen Y at ACTION_DOWN; moves are measured from it, so the drag is not affected by the
     * layers' own translation.
     */
    private float touchStartY;
    /**
     * True when the drag started with the main layer in place (translationY not negative), false
     * when the code layer was already showing.
     */
    private boolean stateOnTouch = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return processTouch(event);
    }


    /**
     * Always claims the gesture by returning true, unless an exception is thrown, in which case it
     * returns false.
     */
    private boolean processTouch(MotionEvent event) {


        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    stateOnTouch = !(rlMain.getTranslationY() < 0);

                    break;
                case MotionEvent.ACTION_MOVE:
                    float rY = event.getRawY() - touchStartY;
                    if (stateOnTouch) {
                        // rPL: 0 => -windowHeight
                        //  from state up
                        rlMain.setTranslationY(rY > 0 ? 0 : rY);
                        // Dragging up from the main layer: rY = -500 on a 2000 px layer gives
                        // translation -500 and alpha 0.75; dragging down (rY > 0) keeps it in
                        // place and opaque.
                        rlMain.setAlpha(rY > 0 ? 1 : 1 - Math.abs(rY) / (rlMain.getHeight() * 1.0f));

                        //  from state state down
                        constraintLayoutCode.setTranslationY(rY > 0 ? constraintLayoutCode.getHeight() : constraintLayoutCode.getHeight() + rY);
                        // The code layer follows from below: with height 2000 and rY = -500 it
                        // sits at 1500 at alpha 0.25, and the blur and black overlay take the same
                        // 0.25.
                        constraintLayoutCode.setAlpha(rY > 0 ? 0 : Math.abs(rY) / (constraintLayoutCode.getHeight() * 1.0f));
                        ivBlur.setAlpha(rY > 0 ? 0 : Math.abs(rY) / (constraintLayoutCode.getHeight() * 1.0f));
                        viewBlack.setAlpha(rY > 0 ? 0 : Math.abs(rY) / (constraintLayoutCode.getHeight() * 1.0f));

                    } else {
                        // rPL: -windowHeight => 0
                        //  from up
                        rlMain.setTranslationY(rY < 0 ? -rlMain.getHeight() : -rlMain.getHeight() + rY);
                        // Dragging down from the code layer: rY = 400 on 2000 px puts the main
                        // layer at -1600 with alpha 0.2; dragging up keeps it fully hidden.
                        rlMain.setAlpha(rY < 0 ? 0 : Math.abs(rY) / (rlMain.getHeight() * 1.0f));

                        //  from down
                        constraintLayoutCode.setTranslationY(rY < 0 ? 0 : rY);
                        // The code layer moves down by rY and stays opaque; dragging up does not
                        // move it but fades it by |rY| over its height.
                        constraintLayoutCode.setAlpha(rY < 0 ? 1 - Math.abs(rY) / (constraintLayoutCode.getHeight() * 1.0f) : 1);
                        ivBlur.setAlpha(rY < 0 ? 1 - Math.abs(rY) / (constraintLayoutCode.getHeight() * 1.0f) : 1);
                        viewBlack.setAlpha(rY < 0 ? 1 - Math.abs(rY) / (constraintLayoutCode.getHeight() * 1.0f) : 1);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (stateOnTouch) {
                        // A drag from the main state unlocks once it has moved at least a sixth of
                        // the height, using integer division: 2000 / 6 = 333, so 340 px unlocks
                        // and 300 px snaps back.
                        if (Math.abs(rlMain.getTranslationY()) >= rlMain.getHeight() / 6) {
                            unLock();
                        } else {
                            resetLockScreen();
                        }
                    } else {
                        // From the code layer, pulling it down by at least a sixth of its height
                        // returns to the main layer; a smaller pull re-runs unLock(), which
                        // settles the layers back on the code screen.
                        if (Math.abs(constraintLayoutCode.getTranslationY()) >= constraintLayoutCode.getHeight() / 6) {
                            resetLockScreen();
                        } else {
                            unLock();
                        }
                    }
                    break;
            }
            return true;
        } catch (Exception e) {
            Log.e("error process touch", e);
            return false;
        }
    }



    /**
     * Set to true when an unlock or reset animation starts; the reset and portrait unlock paths
     * set it back to false at the end.
     */
    private boolean runningAnimation = false;

    /**
     * Posted so the caller may run on any thread. statusNetwork 0 means Wi-Fi, 1 mobile data,
     * anything else airplane mode, as the branch comments say.
     */
    public void updateTikTak(final String time, final String date, final int statusNetwork, final int levelSignal, final String mobileNetworkClass, boolean isOnGPS) {

        post(new Runnable() {
            @Override
            public void run() {
                try {
                    updateTime(time, date);

                    // start update signal and airplane mode


                    if (statusNetwork == 0) {
                        // wifi
                        ivWifi.setVisibility(View.VISIBLE);
                        tvMobileData.setVisibility(View.GONE);


                        // Only levels 0 to 3 change the Wi-Fi icon; any other level leaves the
                        // previous icon in place.
                        switch (levelSignal) {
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
                        // mobile data
                        ivWifi.setVisibility(View.GONE);
                        // The network class text shows only when non-empty; a null text throws and
                        // is only logged by the catch below.
                        if (!mobileNetworkClass.equals("")) {
                            tvMobileData.setVisibility(View.VISIBLE);
                            tvMobileData.setText(mobileNetworkClass);
                        } else
                            tvMobileData.setVisibility(View.GONE);
                    } else {
                        // airplane mode on
                        ivWifi.setVisibility(View.GONE);
                        tvMobileData.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.e("tik tak LC", e);
                }

            }
        });
    }


    /**
     * Maps Application's signalStrengthLevel to five icons: 30 and up gives four bars, 20 to 29
     * three, 10 to 19 two, 3 to 9 one, below 3 none. Example: 25 shows three bars.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int signalStrengthLevel = Application.get().signalStrengthLevel;
                    if (signalStrengthLevel >= 30) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (signalStrengthLevel < 30 && signalStrengthLevel >= 20) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (signalStrengthLevel < 20 && signalStrengthLevel >= 10) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (signalStrengthLevel < 10 && signalStrengthLevel >= 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else if (signalStrengthLevel < 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                    }

                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Posted to the UI thread: writes the level as text, for example 57 gives "57%", applies the
     * percent setting, and lets Utils.setIvBattery pick the icon from level and charging state.
     */
    public void updateBattery() {


        post(new Runnable() {
            @Override
            public void run() {


                try {
                    tvBattery.setText(Application.get().levelBattery + "%");
                    if (AppSettings.get().showBatteryPercent())
                        tvBattery.setVisibility(View.VISIBLE);
                    else
                        tvBattery.setVisibility(View.GONE);

                    Utils.setIvBattery(Application.get().levelBattery, Application.get().isChargingBattery, ivBattery);

                } catch (Exception ignored) {

                }

            }
        });

    }

    /**
     * Public switch the owner can clear to stop per-frame blur rendering of notification
     * backgrounds.
     */
    public boolean isRenderBlurLC = true;

    /**
     * Gathers the blur views inside the rows now laid out, found by the shared tag string; rows
     * without one are skipped, and any error returns what was collected so far.
     */
    public ArrayList<BlurViewNotification> getListBlur() {
        ArrayList<BlurViewNotification> list = new ArrayList<>();
        try {
            for (int i = 0; i < rcView.getChildCount(); i++) {
                // blurView
                BlurViewNotification blurView = (BlurViewNotification) rcView.getChildAt(i).findViewWithTag(getContext().getString(R.string.blur_view_tag_notification));
                if (blurView != null)
                    list.add(blurView);
            }
        } catch (Exception ignored) {

        }

        return list;
    }

    /**
     * Before each frame, while rendering is enabled, the view is shown and a blurred wallpaper
     * exists, every row's blur view re-renders so it matches what is behind it; returning true
     * lets the frame draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {


            if (isRenderBlurLC && isShown()) {
                if (Application.get().wallpaperBitmapBlur != null)
                    for (BlurViewNotification itemBgBlur : getListBlur()) {
                        itemBgBlur.render();
                    }
            }

            return true;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super. onAttachedToWindow();
        // The pre-draw listener is added on attach and removed on detach, so blur rendering runs
        // only while the view is in a window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // Requests a frame so the pre-draw listener runs at least once right after attach.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super. onDetachedFromWindow();
    }

}
