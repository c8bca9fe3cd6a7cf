/*
 * Shows the region of the shared blurred wallpaper (Application.wallpaperBitmapBlur) lying behind
 * this view, rounded to the configured radius and covered by an overlay color. While attached, a
 * pre-draw listener on the hosting Activity's decor view calls render before each frame. render
 * measures the view's offset from the decor view, skips work if it has not moved, and otherwise
 * crops a matching region and invalidates. resetOldXY clears that position cache to force a fresh
 * crop, and invalidateExt drops the crop when no blurred wallpaper exists.
 */
package com.taldevio.launcheros14.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.taldevio.launcheros14.Application;
import com.pelvero.base.R;
import com.pelvero.base.utils.Log;

public class BlurView extends View {
    /**
     * When false the pre-draw listener stops re-cropping, so the last crop stays on screen even if
     * the view moves.
     */
    private boolean isRender = true;
    /**
     * Offset of the last render attempt; set to -1 by resetOldXY so the next call cannot match.
     */
    private int oldX, oldY;
    private View mDecorView;
    /**
     * Stays 0 unless the attribute is set, and 0 as an ARGB color draws a fully transparent
     * overlay.
     */
    private int mOverlayColor;
    private float mRoundedCornersRadius = 0f;
    private boolean mDifferentRoot = false;
    private Bitmap blurredBitmap = null;
    private Paint paint;

    public void setRender(boolean render) {
        isRender = render;
    }

    public BlurView(Context context) {
        super(context);
        initView();
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RealtimeBlurView);
            setAttributes(a);
            a.recycle();
        }

        initView();
    }

    public BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RealtimeBlurView, defStyle, 0);
            setAttributes(a);
            a.recycle();
        }

        initView();
    }

    private void setAttributes(TypedArray a) {
        // index 3: corner radius
        if (a.hasValue(3)) {
            mRoundedCornersRadius = a.getDimension(3, 0);
        }

        // index 2: overlay color
        if(a.hasValue(2)) {
            mOverlayColor = a.getColor(2, ContextCompat.getColor(getContext(), com.os14launcher.phone11.launcher.os.R.color.realtime_blur_view_bg_default));
        }
    }

    private void initView(){
        paint = new Paint();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener goes on the decor view's tree, not this view's own, so onDetachedFromWindow
        // must remove it from the same mDecorView.
        mDecorView = getActivityDecorView();
        if(mDecorView != null){
            mDecorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            // When this view sits under a different root, such as another window, the decor view
            // is invalidated so that its pre-draw pass, and with it render, runs.
            mDifferentRoot = mDecorView.getRootView() != getRootView();
            if(mDifferentRoot){
                mDecorView.postInvalidate();
            }
        } else {
            mDifferentRoot = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mDecorView != null){
            mDecorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Unwraps the context (up to four levels) to find the hosting Activity and returns
     * the DecorView of its window.
     *
     * @return {@link View}, or null if no Activity is found.
     */
    protected View getActivityDecorView() {
        Context ctx = getContext();
        for (int i = 0; i < 4 && !(ctx instanceof Activity) && ctx instanceof ContextWrapper; i++) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            return ((Activity) ctx).getWindow().getDecorView();
        } else {
            return null;
        }
    }

    public void resetOldXY() {
        oldX = -1;
        oldY = -1;
        invalidateExt();
    }

    /**
     * Returns true on every path, so the pending frame is never cancelled.
     */
    private boolean render() {
        try {

            int[] locationDecor = new int[2];
            View view = mDecorView;
            if (view == null) {
                return true;
            }
            view.getLocationOnScreen(locationDecor);
            // The crop origin is this view's screen position minus the decor view's; e.g. decor at
            // (0, 63) and view at (40, 300) give (40, 237).
            int decor_x = -locationDecor[0];
            int decor_y = -locationDecor[1];

            int[] locationView = new int[2];
            BlurView.this.getLocationOnScreen(locationView);
            int view_x = locationView[0];
            int view_y = locationView[1];

            int x = decor_x + view_x;
            int y = decor_y + view_y;

            if (x == oldX && y == oldY) {
                return true;
            }

            // The position is cached before the bounds checks, so a position that fails them is
            // not retried until the view moves or resetOldXY is called.
            oldX = x;
            oldY = y;

            // A view reaching past the wallpaper keeps its previous crop rather than getting a
            // clipped one.
            if (x < 0 || y < 0 || x + getWidth() > Application.get().wallpaperBitmapBlur.getWidth() || y + getHeight() > Application.get().wallpaperBitmapBlur.getHeight()) {
                return true;
            }

            if (getWidth() <= 1 || getHeight() <= 1) {
                return true;
            }

            if (blurredBitmap != null) {
                blurredBitmap = null;
            }

            // The crop has exactly the view's size, so onDraw maps it 1:1.
            blurredBitmap = Bitmap.createBitmap(Application.get().wallpaperBitmapBlur, x, y, getWidth(), getHeight());

            invalidate();
        } catch (Exception e) {
            Log.e("render blurView", e);
        }

        return true;
    }

    private void invalidateExt() {
        // Without a blurred wallpaper the crop is recycled and cleared, leaving only the overlay
        // on the next draw.
        if (Application.get().wallpaperBitmapBlur == null) {
            if (blurredBitmap != null) {
                if (!blurredBitmap.isRecycled()) {
                    blurredBitmap.recycle();
                }
                blurredBitmap = null;
            }
            invalidate();
        } else {
            render();
        }
    }

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // isShown checks visibility up the whole ancestor chain, so hidden views skip the crop
            // work.
            if (isRender && isShown() && Application.get().wallpaperBitmapBlur != null) {
                return render();
            }
            return true;
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            // Bitmap first, then the overlay on top with the same radius so their corners line up.
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), blurredBitmap);
            roundedBitmapDrawable.setCornerRadius(mRoundedCornersRadius);
            roundedBitmapDrawable.setBounds(0, 0, getWidth(), getHeight());
            roundedBitmapDrawable.draw(canvas);
        }

        paint.setColor(mOverlayColor);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, mRoundedCornersRadius, mRoundedCornersRadius, paint);
    }
}
