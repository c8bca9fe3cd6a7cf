/*
 * Draws a notification-group card as three stacked, rounded slices of the app-wide blurred
 * wallpaper. render() crops that wallpaper at the view's on-screen position into blurredBitmap and
 * calls invalidate(), which leads to onDraw() painting the crop three times: a back layer, a
 * middle layer and a front layer, each with its own insets and tint. The inset and height values
 * come from dimension resources read in initView(), after the superclass setup.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.pelvero.base.utils.Log;

public class BlurViewNotificationGroup extends BlurViewNotification {

    /**
     * Amount the middle layer stops short of the view's bottom edge.
     */
    private int heightTai;
    /**
     * Amount the front layer stops short of the bottom, leaving the back and middle layers visible
     * below it.
     */
    private int heightTaiDouble;
    /**
     * Horizontal inset of the middle layer on each side.
     */
    private int marginTai;
    /**
     * Horizontal inset of the back layer on each side.
     */
    private int marginTaiDouble;

    public BlurViewNotificationGroup(Context context) {
        super(context);
    }

    public BlurViewNotificationGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurViewNotificationGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        super.initView();
        heightTai = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai);
        heightTaiDouble = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_double);
        marginTai = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_margin);
        marginTaiDouble = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_margin_double);
    }

    @Override
    public boolean render() {
        try {
            final int[] position = new int[2];
            getLocationOnScreen(position);

            int left = position[0];
            int top = position[1];

            // An unchanged screen position means the existing crop is still correct, so no new
            // bitmap is made.
            if (left == oldX
                    && top == oldY) {
                return true;
            }

            // The position is stored before the bounds checks, so a rejected position is not
            // retried until the view moves.
            oldX = left;
            oldY = top;

            // skip when the view lies horizontally outside the wallpaper or is too small
            if (left < 0
                    || left + getWidth() > Application.get().wallpaperBitmapBlur.getWidth()
                    || getWidth() <= 1
                    || getHeight() <= 1
                ) {
                return true;
            }

            // Example: top -30, height 200, wallpaper height 2000 gives heightValidate 170 and top
            // 0; top 1900 with height 200 gives heightValidate 100.
            if (top < 0
                    || top + getHeight() > Application.get().wallpaperBitmapBlur.getHeight()
                ) {
                // clip the visible part to the wallpaper bounds
                int heightValidate = getHeight();
                if (top < 0) {
                    heightValidate += top;
                    top = 0;
                }
                if (top + heightValidate > Application.get().wallpaperBitmapBlur.getHeight()) {
                    heightValidate = Application.get().wallpaperBitmapBlur.getHeight() - top;
                }
                // With no visible rows, the previous blurredBitmap is kept.
                if (heightValidate > 0) {
                    blurredBitmap = Bitmap.createBitmap(Application.get().wallpaperBitmapBlur, left, top, getWidth(), heightValidate);
                }
            } else {
                blurredBitmap = Bitmap.createBitmap(Application.get().wallpaperBitmapBlur, left, top, getWidth(), getHeight());
            }

            invalidate();

            return true;
        } catch (Exception e) {
            Log.e("render blurView notification", e);
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted back to front, so each later layer covers the upper part of the
        // earlier ones.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {

            RoundedBitmapDrawable drawer;

            drawer = RoundedBitmapDrawableFactory.create(getResources(), blurredBitmap);
            drawer.setCornerRadius(mRoundedCornersRadius);
            // Back layer spans the full height, narrowed by marginTaiDouble; with width 300 and an
            // inset of 16 it covers x 16 to 284.
            drawer.setBounds(marginTaiDouble, 0, getWidth() - marginTaiDouble, getHeight());
            drawer.draw(canvas);

            // draw overlay
            paint.setColor(ContextCompat.getColor(getContext(), com.pelvero.base.R.color.white10));
            canvas.drawRoundRect(new RectF(marginTaiDouble, 0, getWidth() - marginTaiDouble, getHeight()), mRoundedCornersRadius, mRoundedCornersRadius, paint);


            // Middle layer is wider than the back layer and ends heightTai above the bottom.
            drawer = RoundedBitmapDrawableFactory.create(getResources(), blurredBitmap);
            drawer.setCornerRadius(mRoundedCornersRadius);
            drawer.setBounds(marginTai, 0, getWidth() - marginTai, getHeight() - heightTai);
            drawer.draw(canvas);

            // draw overlay
            paint.setColor(ContextCompat.getColor(getContext(), com.pelvero.base.R.color.white30));
            canvas.drawRoundRect(new RectF(marginTai, 0, getWidth() - marginTai, getHeight() - heightTai), mRoundedCornersRadius, mRoundedCornersRadius, paint);




            // Front layer spans the full width and ends heightTaiDouble above the bottom.
            drawer = RoundedBitmapDrawableFactory.create(getResources(), blurredBitmap);
            drawer.setCornerRadius(mRoundedCornersRadius);
            drawer.setBounds(0, 0, getWidth() , getHeight() - heightTaiDouble);
            drawer.draw(canvas);
        }

        // draw overlay
        paint.setColor(mOverlayColor);
        // Drawn even when there is no bitmap, so the front card shape still appears as a plain
        // tint before the first crop.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight() - heightTaiDouble), mRoundedCornersRadius, mRoundedCornersRadius, paint);
    }

}
