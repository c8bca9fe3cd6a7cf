/*
 * Floating, draggable overlay button that the view places in its own system window and positions
 * through WindowManager layout params. Touches are handled in dispatchTouchEvent: a tap, double
 * tap or long press is posted as an EventBusEventItem on the default EventBus, and a drag moves
 * the window within mPositionLimitRect. refreshLimitRect recomputes that rectangle from display
 * metrics and system bar heights when the size or configuration changes, keeping the relative
 * position. After a touch the button may snap to the nearer horizontal edge, and after a few
 * seconds idle it dims to 30% of its configured alpha. Size, position, alpha and behaviour come
 * from AppSettings.
 */
package com.taldevio.launcheros14.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.pelvero.base.utils.Log;

import org.greenrobot.eventbus.EventBus;

public class TouchButton extends AppCompatImageView implements View.OnTouchListener {

    /**
     * Pixel threshold: movement under 12 px on both axes still counts as a tap, and movement over
     * it in either axis cancels the pending long press.
     */
    private final int DISTANCE_SWIPE_MIN = 12;
    /**
     * Milliseconds within which a second tap counts as a double click; it is also how long a
     * single click is delayed to wait for it.
     */
    private final int DOUBLE_CLICK_TIME_DELTA = 200;

    private WindowManager windowManager;
    private ValueAnimator valueAnimator;
    private DisplayMetrics displayMetrics;
    private Rect mPositionLimitRect;

    private WindowManager.LayoutParams params;
    /**
     * Time of the last counted tap, from System.currentTimeMillis(), used to detect a double
     * click.
     */
    private long lastClick = 0;
    private float initialTouchX, initialTouchY;
    private int initialX, initialY;


    /**
     * Posted with a delay so a following tap can cancel it in ACTION_DOWN before it fires and
     * become a double click instead.
     */
    private final Runnable runnableSingleClick = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SINGLE_CLICK_TOUCH_BUTTON));
        }
    };

    /**
     * Set when the long-press event has fired, so the next ACTION_UP is not treated as a tap and
     * only resets the flag.
     */
    private boolean applyLongPress = false;
    private final Runnable runnableOnLongPress = new Runnable() {
        @Override
        public void run() {
            applyLongPress = true;
            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_LONG_PRESS_TOUCH_BUTTON));

        }
    };

    public TouchButton(Context context) {
        super(context);
        init();
    }

    public TouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The button adds itself to the window manager here, so constructing it already puts it on
     * screen as an overlay window; API 26 and later need TYPE_APPLICATION_OVERLAY, earlier
     * versions use TYPE_PHONE.
     */
    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        mPositionLimitRect = new Rect();
        setImageResource(R.drawable.ic_touch_default);
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(AppSettings.get().touchGetSize(), AppSettings.get().touchGetSize(),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(AppSettings.get().touchGetSize(), AppSettings.get().touchGetSize(),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
        }
        // With TOP|LEFT gravity, params.x and params.y are pixel offsets from the top-left corner,
        // which the limit rectangle and the drag code both assume.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Restores the saved position when saving is enabled; otherwise it starts at x 0, y 100.
        params.x = AppSettings.get().touchSavePosition() ? AppSettings.get().touchGetX() : 0;
        params.y = AppSettings.get().touchSavePosition() ? AppSettings.get().touchGetY() : 100;
        // Alpha is stored as a percentage, so a setting of 80 gives alpha 0.8.
        setAlpha(AppSettings.get().touchButtonAlpha() / 100f);
        setLayoutParams(params);
        windowManager.addView(this, getLayoutParams());
        setOnTouchListener(this);
        // The first dim waits twice the normal idle delay, 6000 ms instead of 3000.
        postDelayed(runnableBlurTouchButton, delayTimeBlur * 2L);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLimitRect();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLimitRect();
    }

    /**
     * Recomputes the allowed range of the window's top-left corner and moves the button so it
     * keeps the same relative position, then clamps it into range. Any exception is swallowed so a
     * layout pass is never interrupted.
     */
    private void refreshLimitRect() {
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }

            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            final int widthPixels = displayMetrics.widthPixels;
            final int heightPixels = displayMetrics.heightPixels;

            int statusBarHeight;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Some devices define no landscape status-bar dimension, and the lookup then
                // returns 0, so the portrait value is used instead.
                statusBarHeight = getSystemUiDimensionPixelSize("status_bar_height_landscape");
                if (statusBarHeight == 0)
                    statusBarHeight = getSystemUiDimensionPixelSize("status_bar_height");
            } else {
                statusBarHeight = getSystemUiDimensionPixelSize("status_bar_height");
            }

            final int navigationBarHeight = getSystemUiDimensionPixelSize("navigation_bar_height");
            // keep the relative position inside the old limits so it can be mapped onto the new ones
            final float correctX = params.x / ((float) mPositionLimitRect.right - mPositionLimitRect.left);
            final float correctY = params.y / ((float) mPositionLimitRect.bottom - mPositionLimitRect.top);

            // In portrait the navigation bar is taken off the height; in landscape it is taken off
            // the width, as it is treated as sitting at the side.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mPositionLimitRect.set(0, 0, widthPixels - width, heightPixels - height - statusBarHeight - navigationBarHeight);
            } else {
                mPositionLimitRect.set(0, 0, widthPixels - width - navigationBarHeight, heightPixels - height - statusBarHeight);
            }

            // Remaps only when the old position was inside the old limits; otherwise the position
            // is left to the clamping that follows.
            if (correctX >= 0 && correctX <= 1.0f && correctY >= 0 && correctY <= 1.0f) {
                params.x = (int) (correctX * (mPositionLimitRect.right - mPositionLimitRect.left));
                params.y = (int) (correctY * (mPositionLimitRect.bottom - mPositionLimitRect.top));
                windowManager.updateViewLayout(this, params);
            }

            // Clamping applies even after a remap, covering positions that were outside the old
            // limits.
            if (params.x < mPositionLimitRect.left) {
                params.x = mPositionLimitRect.left;
                windowManager.updateViewLayout(this, params);
            } else if (params.x > mPositionLimitRect.right) {
                params.x = mPositionLimitRect.right;
                windowManager.updateViewLayout(this, params);
            }

            if (params.y < mPositionLimitRect.top) {
                params.y = mPositionLimitRect.top;
                windowManager.updateViewLayout(this, params);
            } else if (params.y > mPositionLimitRect.bottom) {
                params.y = mPositionLimitRect.bottom;
                windowManager.updateViewLayout(this, params);
            }

            // A running edge snap would keep writing x values computed against the old limits, so
            // it is stopped.
            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
                valueAnimator = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Reads a dimension from the platform's own resources by name; returns 0 when the name is not
     * defined on this device.
     */
    private int getSystemUiDimensionPixelSize(String name) {
        int id = getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window runs the same cleanup as an explicit destroy(), which removes pending
        // dimming and the edge animator.
        destroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction();
            // Records the window and finger start positions that ACTION_MOVE measures against,
            // arms the 600 ms long press, and restores full configured alpha.
            if (action == MotionEvent.ACTION_DOWN) {
                initialX = params.x;
                initialY = params.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                postDelayed(runnableOnLongPress, 600);
                removeCallbacks(runnableBlurTouchButton);
                // Cancelling a pending single click here is what turns a quick second tap into a
                // double click instead of two single clicks.
                removeCallbacks(runnableSingleClick);
                setAlpha(AppSettings.get().touchButtonAlpha() / 100f);
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // A long press has already posted its event, so this release produces no tap.
                if (applyLongPress) {
                    applyLongPress = false;
                } else {
                    final int dx = (int) Math.abs((event.getRawX() - initialTouchX));
                    final int dy = (int) Math.abs((event.getRawY() - initialTouchY));
                    if (dx < DISTANCE_SWIPE_MIN && dy < DISTANCE_SWIPE_MIN) {
                        // When touchCustomActions(1) returns 0 a tap is posted at once; otherwise
                        // it waits DOUBLE_CLICK_TIME_DELTA for a possible second tap.
                        if (AppSettings.get().touchCustomActions(1) == 0) {
                            EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_SINGLE_CLICK_TOUCH_BUTTON));
                        } else {
                            final long time = System.currentTimeMillis();
                            // Example: taps at 1000 ms and 1150 ms are 150 ms apart, under 200, so
                            // the second posts a double click; its ACTION_DOWN already cancelled
                            // the first tap's delayed single click.
                            if (time - lastClick < DOUBLE_CLICK_TIME_DELTA) {
                                EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_DOUBLE_CLICK_TOUCH_BUTTON));
                            } else {
                                postDelayed(runnableSingleClick, DOUBLE_CLICK_TIME_DELTA);
                            }
                            lastClick = time;
                        }
                    }
                }

                // The snap to an edge runs after every release, whether it was a tap, a long press
                // or a drag.
                if (AppSettings.get().touchMoveToEdge())
                    moveToEdge(params.x);
                removeCallbacks(runnableOnLongPress);
                removeCallbacks(runnableBlurTouchButton);
                // Restarts the idle timer so the button dims 3000 ms after the last release.
                postDelayed(runnableBlurTouchButton, delayTimeBlur);
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                final int deltaX = (int) (event.getRawX() - initialTouchX);
                final int deltaY = (int) (event.getRawY() - initialTouchY);
                // Position comes from the start position plus the total finger offset, not from
                // per-event steps, so rounding does not build up; it is then clamped into the
                // limit rectangle.
                int x = initialX + deltaX;
                if (x < mPositionLimitRect.left) {
                    x = mPositionLimitRect.left;
                }
                if (x > mPositionLimitRect.right) {
                    x = mPositionLimitRect.right;
                }
                params.x = x;

                int y = initialY + deltaY;
                if (y < mPositionLimitRect.top) {
                    y = mPositionLimitRect.top;
                }
                if (y > mPositionLimitRect.bottom) {
                    y = mPositionLimitRect.bottom;
                }
                params.y = y;

                // With saving on, the position is written on every move event, so the last drag
                // position is what init restores.
                if (AppSettings.get().touchSavePosition()) {
                    AppSettings.get().touchSetX(params.x);
                    AppSettings.get().touchSetY(params.y);
                }
                windowManager.updateViewLayout(this, params);
                // Small jitter keeps the long press armed; moving beyond the threshold in either
                // axis cancels it, so a drag never triggers it.
                if (Math.abs(deltaX) > DISTANCE_SWIPE_MIN || Math.abs(deltaY) > DISTANCE_SWIPE_MIN)
                    removeCallbacks(runnableOnLongPress);
                return true;
            }
        } catch (Exception ex) {
            Log.e("error onTouch button", ex);
        }
        return true;
    }

    public void moveToEdge() {
        if (AppSettings.get().touchMoveToEdge())
            moveToEdge(params.x);
    }

    private void moveToEdge(int currentX) {
        // Example: screen width 1080 and button width 120 give a midpoint of 480, so x 500 snaps
        // to the right limit and x 400 snaps to the left.
        final boolean isMiddle = currentX > (displayMetrics.widthPixels - getWidth()) / 2;
        int nextX = isMiddle ? mPositionLimitRect.right : mPositionLimitRect.left;
        // The clamps keep the target inside the limits even when the rectangle has not yet been
        // computed.
        nextX = Math.max(mPositionLimitRect.left, nextX);
        nextX = Math.min(mPositionLimitRect.right, nextX);
        if (AppSettings.get().touchSavePosition())
            AppSettings.get().touchSetX(nextX);

        // The saved x is set to the final edge before the animation starts, so it holds the target
        // even if the animation is cancelled.
        valueAnimator = ValueAnimator.ofInt(currentX, nextX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Window updates are skipped once the view is detached or destroy() has cleared
                // windowManager, since the animation can outlive the window.
                if (ViewCompat.isAttachedToWindow(TouchButton.this)) {
                    params.x = (Integer) animation.getAnimatedValue();
                    if (windowManager == null) return;
                    windowManager.updateViewLayout(TouchButton.this, params);
                }
            }
        });
        // With animation turned off the duration is 0 ms and the button jumps straight to the
        // edge; the overshoot makes it pass the edge slightly and settle back.
        valueAnimator.setDuration(AppSettings.get().touchAnimation() ? 450 : 0);
        valueAnimator.setInterpolator(new OvershootInterpolator(1.25f));
        valueAnimator.start();
    }

    /**
     * Milliseconds of idle time after a release before the button dims.
     */
    private final int delayTimeBlur = 3000;
    private final Runnable runnableBlurTouchButton = new Runnable() {
        @Override
        public void run() {
            // Dims to 30% of the configured alpha: a setting of 80 gives 0.8 × 0.3 = 0.24.
            setAlpha(AppSettings.get().touchButtonAlpha() / 100f * 0.3f);
        }
    };

    /**
     * Removes the overlay window and detaches the edge animator; removeView errors are ignored,
     * for example when the view is already gone.
     */
    public void destroy() {
        removeCallbacks(runnableBlurTouchButton);
        try {
            if (windowManager != null) {
                windowManager.removeView(this);
                windowManager = null;
            }
        } catch (Exception ignore) {
        }
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator = null;
        }
    }

    @Override
    public float getX() {
        if (params != null) {
            return params.x;
        } else {
            return super.getX();
        }
    }

    @Override
    public float getY() {
        if (params != null) {
            return params.y;
        } else {
            return super.getY();
        }
    }

    /**
     * Fades in over 600 ms from alpha 0, and does nothing if already visible; it fades to 1 and
     * not to the configured alpha.
     */
    public void show() {
        if (this.getVisibility() == VISIBLE) return;
        this.setAlpha(0f);
        this.setVisibility(VISIBLE);
        this.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(600).start();
    }

    public void gone() {
        // Forces full alpha and VISIBLE before the 150 ms fade, and sets GONE only when the fade
        // ends; does nothing if already GONE.
        if (this.getVisibility() == GONE) return;
        this.setAlpha(1f);
        this.setVisibility(VISIBLE);
        this.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TouchButton.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(150).start();
    }
}
