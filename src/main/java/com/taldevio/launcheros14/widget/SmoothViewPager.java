/*
 * Extends ViewPager with three behaviours that act independently. The constructor swaps the
 * pager's private Scroller for SmoothScroller, which stretches every settle animation to at least
 * SCROLL_DURATION. It also registers a listener on the pager itself that restores child pivots
 * once scrolling stops. The swipeEnable flag gates both touch entry points, so with it off the
 * pager neither starts nor continues a drag.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.pelvero.base.utils.Log;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page settle runs at least SCROLL_DURATION ms on a decelerating curve, whose
 * swiping can be switched off (the long-press popup does so while it is shown), and which calls
 * resetPivot each time a scroll comes to rest.
 */
public class SmoothViewPager extends ViewPager {

    /**
     * Shortest settle animation in ms. ViewPager picks shorter ones for fast flings; those are
     * stretched to this.
     */
    private static final int SCROLL_DURATION = 350;

    /**
     * Defaults to true, so the pager can be swiped until setSwipeEnable(false) is called.
     */
    private boolean swipeEnable = true;

    /**
     * Same contract as ViewPager.PageTransformer, so the transformers of this launcher plug straight
     * into the pager.
     */
    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public SmoothViewPager(Context context) {
        this(context, null);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
        // Registered on the pager itself, so it runs alongside any listener added later, such as
        // PagerIndicator's.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) resetPivot();
            }
        });
    }

    /**
     * ViewPager keeps its Scroller private, so it is swapped through reflection. If that fails the
     * pager keeps ViewPager's own scroller and only the settle speed differs.
     */
    private void initScroller() {
        try {
            // The field is looked up on ViewPager, not on this class, because getDeclaredField
            // sees only the fields declared by that exact class.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // A factor of 1.5 makes the curve ease out more strongly than the default factor of 1.
            field.set(this, new SmoothScroller(getContext(), new DecelerateInterpolator(1.5f)));
        } catch (Exception e) {
            // Any failure, such as the field being absent, is logged and construction goes on.
            Log.e("SmoothViewPager scroller", e);
        }
    }

    /**
     * While false the pager neither intercepts nor handles touches, so a child keeps the whole
     * gesture and the page does not move.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here as well as when intercepting means a drag that began before swipes
        // were switched off stops moving the page.
        if (!swipeEnable) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return false;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Puts every page's pivot back at its centre, undoing the edge pivots that transformers set
     * during a swipe. Called when a scroll comes to rest.
     */
    public void resetPivot() {
        // Covers only the pages that ViewPager currently keeps as children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the child's current size, so a child that has not been laid out yet gets pivot
            // 0.
            child.setPivotX(child.getWidth() * 0.5f);
            child.setPivotY(child.getHeight() * 0.5f);
        }
    }

    /**
     * Scroller that never settles faster than SCROLL_DURATION.
     */
    private static class SmoothScroller extends Scroller {

        SmoothScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a fast fling asking for 120 ms runs for 350 ms, while a 600 ms settle stays
            // at 600 ms.
            super.startScroll(startX, startY, dx, dy, Math.max(duration, SCROLL_DURATION));
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Without this override, the four-argument form would use Scroller's own default
            // duration.
            super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        }
    }
}
