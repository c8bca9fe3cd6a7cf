/*
 * Draws the page dots for a desktop pager and keeps them in step with it. setViewPager registers
 * two listeners on the pager. Those listeners copy the pager's scroll position and fraction into
 * scrollPosition and scrollOffset, then request a redraw. onDraw reads the page count from the
 * adapter, centres the dots, and blends each dot's colour between the inactive and active colour
 * by its share of the current page.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.os14launcher.phone11.launcher.os.R;

/**
 * A row of dots, one per desktop page, centred in the view. The current page's dot is bright and
 * the brightness slides to the neighbouring dot while a swipe is in progress. The page count is
 * read from the pager's adapter on every draw, so invalidate() is enough after pages are added or
 * removed.
 */
public class PagerIndicator extends View {

    /**
     * The pager being followed; it is null until setViewPager, and onDraw draws nothing while it
     * is null.
     */
    private SmoothViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotSize;
    private float dotSpacing;
    private int colorActive;
    private int colorInactive;

    /**
     * The left page of the swipe in progress, as the pager last reported it; the field below holds
     * how far the view has moved towards the next page, from 0 to just under 1.
     */
    private int scrollPosition;
    private float scrollOffset;

    /**
     * Kept in fields so that setViewPager can remove exactly these instances from a previous
     * pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only redraws; onDraw takes the selected page from the pager itself whenever
            // scrollOffset is 0.
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // A new adapter may bring a different count and current item, so the swipe state
            // restarts from the pager's selection.
            scrollPosition = viewPager.getCurrentItem();
            scrollOffset = 0;
            invalidate();
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes and colours are read once here, so a change to these resources needs a new view.
        dotSize = getResources().getDimension(R.dimen.desktop_indicator_dot_size);
        dotSpacing = getResources().getDimension(R.dimen.desktop_indicator_dot_spacing);
        colorActive = ContextCompat.getColor(context, R.color.desktop_indicator_active);
        colorInactive = ContextCompat.getColor(context, R.color.desktop_indicator_inactive);
    }

    /**
     * Follows this pager from now on. Calling it again (Desktop does on each init) moves the
     * listeners to the new pager instead of adding them twice.
     */
    public void setViewPager(Desktop pager) {
        if (this.pager != null) {
            // Removing the listeners from the old pager first stops it from redrawing this view
            // after the switch.
            this.pager.removeOnPageChangeListener(pageChangeListener);
            this.pager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        // Starts from the pager's selection at rest, so the dots are right before the first scroll
        // callback arrives.
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three dot diameters plus padding: an 8 px dot with 4 px padding top and bottom
        // asks for 32 px. The width is whatever the parent offers.
        int desiredHeight = (int) (dotSize * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getCount();
        // An empty adapter draws nothing, which also keeps (count - 1) below from going negative.
        if (count <= 0) return;

        // While idle the pager reports no scroll, so the selected item is taken directly.
        int position = scrollOffset == 0 ? pager.getCurrentItem() : scrollPosition;
        float step = dotSize + dotSpacing;
        // Example: 3 dots of 10 px with 6 px spacing take 42 px. In a 100 px wide view startX is
        // 29 + 5 = 34, so the centres fall at 34, 50 and 66.
        float totalWidth = count * dotSize + (count - 1) * dotSpacing;
        float startX = (getWidth() - totalWidth) / 2f + dotSize / 2f;
        // The vertical centre of the area inside the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            // 1 on the current dot, shared between two dots during a swipe. Example: offset 0.25
            // from page 0 gives dot 0 a weight of 0.75 and dot 1 a weight of 0.25.
            float weight = 0;
            // Every other dot keeps weight 0 and is drawn in the inactive colour.
            if (i == position) weight = 1 - scrollOffset;
            else if (i == position + 1) weight = scrollOffset;
            // blendARGB mixes each channel linearly, so weight 0.25 gives a colour a quarter of
            // the way towards colorActive.
            paint.setColor(ColorUtils.blendARGB(colorInactive, colorActive, weight));
            canvas.drawCircle(startX + i * step, cy, dotSize / 2f, paint);
        }
    }
}
