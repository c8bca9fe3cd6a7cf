/*
 * Draws the same blurred-wallpaper crop and overlay as BlurView, but positions the crop by the
 * view's absolute screen coordinates and registers no listener of its own. The owner must call
 * render, invalidateExt or resetOldXY whenever the view moves or the wallpaper changes. A view
 * sticking out above or below the wallpaper gets a vertically clipped crop instead of being
 * skipped. All fields are public, so callers can read or replace the cached bitmap and position
 * directly.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.taldevio.launcheros14.Application;
import com.pelvero.base.R;
import com.pelvero.base.utils.Log;

public class BlurViewNotification extends View {

    /**
     * Screen position of the last render attempt; -1 after resetOldXY forces the next call to crop
     * again.
     */
    public int oldX, oldY;
    public float mRoundedCornersRadius = 0f;
    public Bitmap blurredBitmap = null;
    public Paint paint;
    public int mOverlayColor;

    public BlurViewNotification(Context context) {
        super(context);
        initView();
    }

    public BlurViewNotification(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RealtimeBlurView);
            setAttributes(a);
            a.recycle();
        }

        initView();
    }

    public BlurViewNotification(Context context, AttributeSet attrs, int defStyle) {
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

    public void initView(){
        paint = new Paint();
    }

    public void resetOldXY() {
        oldX = -1;
        oldY = -1;
        invalidateExt();
    }

    /**
     * Returns true in every case; failures, including errors such as OutOfMemoryError since
     * Throwable is caught, are only logged.
     */
    public boolean render() {
        try {
            int[] locationView = new int[2];
            BlurViewNotification.this.getLocationOnScreen(locationView);
            // Unlike BlurView, no decor offset is subtracted: the raw screen position is the crop
            // origin.
            int x = locationView[0];
            int y = locationView[1];

            if (x == oldX && y == oldY) {
                return true;
            }

            oldX = x;
            oldY = y;

            // Horizontal overflow, or a width or height of one pixel or less, leaves the previous
            // crop untouched.
            if (x >= 0 && x + getWidth() <= Application.get().wallpaperBitmapBlur.getWidth()) {
                if (getWidth() > 1 && getHeight() > 1) {
                    if (y >= 0 && y + getHeight() <= Application.get().wallpaperBitmapBlur.getHeight()) {
                        blurredBitmap = Bitmap.createBitmap(Application.get().wallpaperBitmapBlur, x, y, getWidth(), getHeight());
                    } else {
                        // clip the part of the view that lies outside the wallpaper vertically
                        int height = getHeight();
                        int y_r = 0;
                        if (y < 0) {
                            // Example with a 2000 px tall wallpaper and a 200 px tall view: y =
                            // -50 crops rows 0 to 149 (height 150), and y = 1900 crops rows 1900
                            // to 1999 (height 100).
                            height = height + y;
                        } else {
                            y_r = y;
                        }
                        if (y_r + height > Application.get().wallpaperBitmapBlur.getHeight()) {
                            height = Application.get().wallpaperBitmapBlur.getHeight() - y_r;
                        }

                        // With no overlap the old crop is kept, though the view is still
                        // invalidated below.
                        if (height > 0) {
                            blurredBitmap = Bitmap.createBitmap(Application.get().wallpaperBitmapBlur, x, y_r, getWidth(), height);
                        }
                    }

                    invalidate();
                }
            }
        } catch (Throwable e) {
            Log.e("render blurView notification", e);
        }


        return true;
    }

    /**
     * Recycles and clears the crop when no blurred wallpaper exists; otherwise re-renders, which
     * yields a new crop only if the position changed.
     */
    public void invalidateExt() {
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            // A vertically clipped crop is stretched over the full view height, so it no longer
            // lines up 1:1 with the wallpaper.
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
