/*
 * A gesture bar drawn as a system overlay window along the bottom of the screen, with three drag
 * handles, each a content view plus an optional shadow. initView binds the handles, applies the
 * shadow and style settings and prepares the window params. addWindowManager then places the view
 * on screen and destroy removes it. onTouch lets the user drag a handle; once it is pulled far
 * enough upward it fires home for the middle handle, or back or recents for the sides through the
 * accessibility service, and then springs back. The drag start point, the dragged handle and a
 * drag counter carry state across touch events and animation callbacks.
 */
package com.taldevio.launcheros14.customview;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.service.AccessibilityServiceExt;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Tool;
import com.pelvero.base.utils.BaseUtils;

public class HomeBarNew extends RelativeLayout implements View.OnTouchListener {
    @BindView(R.id.view_home_bar_all)
    LinearLayout llAll;

    @BindView(R.id.view_home_bar_rl0)
    RelativeLayout rl0;
    @BindView(R.id.view_home_bar_rl0_ivContent)
    View ivContent0;
    @BindView(R.id.view_home_bar_rl0_ivShadow)
    View ivShadow0;

    @BindView(R.id.view_home_bar_rl1)
    RelativeLayout rl1;
    @BindView(R.id.view_home_bar_rl1_ivContent)
    View ivContent1;
    @BindView(R.id.view_home_bar_rl1_ivShadow)
    View ivShadow1;

    @BindView(R.id.view_home_bar_rl2)
    RelativeLayout rl2;
    @BindView(R.id.view_home_bar_rl2_ivContent)
    View ivContent2;
    @BindView(R.id.view_home_bar_rl2_ivShadow)
    View ivShadow2;

    /**
     * destroy nulls this field, and addWindowManager and destroy each fetch it again when null.
     */
    private WindowManager windowManager;
    /**
     * This flag is set on ACTION_DOWN and cleared once an action fires, after which the rest of
     * that gesture's MOVE and UP events return early.
     */
    private boolean isMoving = false;
    /**
     * These hold the touch-down point in the touched container's own coordinates, and drag
     * translations are measured from it.
     */
    private float x1 = 0, y1 = 0;
    /**
     * The counter rises on every ACTION_DOWN. Spring-back callbacks compare it with the value
     * captured when they started, so a finished animation from an old drag does not clear the
     * handle chosen by a newer one.
     */
    private int dragCount = 0;

    /**
     * These are set on ACTION_DOWN. The shadow is assigned only while shadows are enabled, so it
     * can stay null and is checked before each use.
     */
    private View tmpContentView, tmpShadowView;

    public HomeBarNew(Context context) {
        super(context);
        initView();
    }

    public HomeBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        View view = inflate(getContext(), R.layout.view_home_bar, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, view);


        // With shadows off they are hidden here, and onTouch also never selects them, so they are
        // never moved.
        if (!AppSettings.get().homeBarShadow()) {
            ivShadow0.setVisibility(GONE);
            ivShadow1.setVisibility(GONE);
            ivShadow2.setVisibility(GONE);
        }

        // Style 2 keeps only the middle handle. The sides are made INVISIBLE rather than GONE, so
        // they keep their layout space. Only rl1 gets the touch listener, and a layout weight of 4
        // within its LinearLayout parent enlarges its share.
        if (AppSettings.get().getStyleHomeBar() == 2) {
            ivContent0.setVisibility(View.INVISIBLE);
            ivContent2.setVisibility(View.INVISIBLE);
            ivShadow0.setVisibility(View.INVISIBLE);
            ivShadow2.setVisibility(View.INVISIBLE);
            rl1.setOnTouchListener(this);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl1.getLayoutParams();
            lp.weight = 4;
            rl1.setLayoutParams(lp);

        } else {
            // In every other style all three containers receive touches, and onTouch tells them
            // apart by id.
            rl0.setOnTouchListener(this);
            rl1.setOnTouchListener(this);
            rl2.setOnTouchListener(this);
        }


        WindowManager.LayoutParams windowManagerLayoutParams;
        // TYPE_APPLICATION_OVERLAY is required from Android O on and TYPE_PHONE is used before it,
        // and both need the draw-over-other-apps permission. FLAG_NOT_FOCUSABLE keeps key input
        // with the app below while touches on the bar still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowManagerLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            windowManagerLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // The params are stored on the view itself, so addWindowManager can pass them back through
        // getLayoutParams.
        windowManagerLayoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(windowManagerLayoutParams);
    }

    /**
     * Removing first lets repeated calls re-add the view instead of failing because it is already
     * added. Both calls swallow their exceptions, such as removing a view that was never added or
     * adding one without overlay permission.
     */
    public void addWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
        }
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {
        }
    }

    /**
     * Only the alpha changes, so the bar stays in the window and keeps receiving touches while
     * invisible.
     */
    public void gone() {
        if (llAll != null) {
            llAll.setAlpha(0);
        }
    }

    public void show() {
        if (llAll != null) {
            llAll.setAlpha(1);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new drag starts here. Any container other than rl0 or rl1 is treated as the
                // right handle rl2.
                isMoving = true;
                dragCount++;
                x1 = event.getX();
                y1 = event.getY();
                if (v.getId() == rl0.getId()) {
                    tmpContentView = ivContent0;
                    if (AppSettings.get().homeBarShadow()) {
                        tmpShadowView = ivShadow0;
                    }
                } else if (v.getId() == rl1.getId()) {
                    tmpContentView = ivContent1;
                    if (AppSettings.get().homeBarShadow()) {
                        tmpShadowView = ivShadow1;
                    }
                } else {
                    tmpContentView = ivContent2;
                    if (AppSettings.get().homeBarShadow()) {
                        tmpShadowView = ivShadow2;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After an action has fired, isMoving is false, so the rest of the gesture is
                // ignored.
                if (!isMoving) {
                    return false;
                }
                if (tmpContentView == null) {
                    return false;
                }
                // The handle follows the finger's offset from the down point. For example, a press
                // at y=40 followed by a move to y=-60 gives a translationY of -100.
                tmpContentView.setTranslationX(event.getX() - x1);
                tmpContentView.setTranslationY(event.getY() - y1);
                if (tmpShadowView != null) {
                    tmpShadowView.setTranslationX(event.getX() - x1);
                    tmpShadowView.setTranslationY(event.getY() - y1);
                }

                // Only upward travel counts toward the threshold of 7 times the dimension
                // truncated to whole pixels. For example, a dimension of 6.5px becomes 6, so the
                // action fires once translationY drops below -42.
                if (tmpContentView.getTranslationY() < -7 * (int) getResources().getDimension(R.dimen.home_bar_margin_bottom_top)) {
                    if (Home.launcher != null) {
                        Home.launcher.goneSwipeHelp();
                    }

                    if (AppSettings.get().homeBarVibrate()) {
                        BaseUtils.vibrate(getContext(), 100);
                    }

                    // The left handle opens recents in style 0 and goes back otherwise; the right
                    // handle does the reverse, and the middle handle goes home.
                    if (tmpContentView.getId() == ivContent0.getId()) {
                        // Without a running accessibility service the global action can't be
                        // performed, so OverlayService is asked to draw a permission dialog with
                        // style 3 instead.
                        if (AccessibilityServiceExt.instance != null) {

                            if (AppSettings.get().getStyleHomeBar() == 0) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                            } else {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                            }
                            // The control and notification centers are closed after the action,
                            // and each is null-checked because the service or either center may be
                            // absent.
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.visibleOrGone(false);
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.visibleOrGone(false);
                                }
                            }
                        } else {
                            Intent intent = new Intent(getContext(), OverlayService.class);
                            intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                            intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                            intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg));
                            intent.putExtra("style", 3);
                            getContext().startService(intent);
                        }
                    } else if (tmpContentView.getId() == ivContent1.getId()) {
                        Tool.startHomeLauncher(getContext());
                    } else {
                        if (AccessibilityServiceExt.instance != null) {

                            if (AppSettings.get().getStyleHomeBar() == 0) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                            } else {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                            }
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.visibleOrGone(false);
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.visibleOrGone(false);
                                }
                            }
                        } else {
                            Intent intent = new Intent(getContext(), OverlayService.class);
                            intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                            intent.putExtra("title", getContext().getString(R.string.request_permission_title));
                            intent.putExtra("msg", getContext().getString(R.string.accessibility_permission_msg));
                            intent.putExtra("style", 3);
                            getContext().startService(intent);
                        }
                    }
                    // Clearing isMoving makes the action fire at most once per drag, and it makes
                    // the later UP return early so the spring-back is not started twice.
                    isMoving = false;
                    // The drag number at firing time is captured so the end callbacks below clear
                    // the handle only if no newer drag has begun.
                    final int firedDrag = dragCount;
                    tmpContentView.animate().translationX(0).translationY(0).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Skipped if a new drag has started since, so its chosen handle is
                            // kept.
                            if (dragCount == firedDrag) {
                                tmpContentView = null;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();

                    if (tmpShadowView != null) {
                        // The shadow springs back in step with its content, under the same
                        // drag-number guard.
                        tmpShadowView.animate().translationX(0).translationY(0).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (dragCount == firedDrag) {
                                    tmpShadowView = null;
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
                    return false;
                }
                break;
            // Cancel is treated like release: a handle that never reached the threshold animates
            // back to its resting place.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isMoving) {
                    return false;
                }
                // The release is tagged with the current drag number, so a quick new press during
                // the animation keeps its own handle.
                final int releasedDrag = dragCount;
                if (tmpContentView != null) {
                    tmpContentView.animate().translationX(0).translationY(0).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (dragCount == releasedDrag) {
                                tmpContentView = null;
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

                if (tmpShadowView != null) {
                    tmpShadowView.animate().translationX(0).translationY(0).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (dragCount == releasedDrag) {
                                tmpShadowView = null;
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
                break;
        }
        // Returning true, most importantly for ACTION_DOWN, makes the container keep receiving the
        // MOVE and UP events of the gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes it from the window manager too; a later addWindowManager call fetches
        // the window manager again.
        destroy();
    }

    /**
     * Calling this when the view is not in the window manager throws, and the exception is
     * swallowed. windowManager is nulled only after a successful removal.
     */
    public void destroy() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception e) {
        }
    }
}
