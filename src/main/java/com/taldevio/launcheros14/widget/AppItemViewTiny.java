/*
 * Draws an app's icon into a square view sized to the configured icon size, choosing a look from
 * the AppItemView it is bound to. setAppItemView must run first: it fetches the drawable
 * synchronously, reads the icon size, resizes the view and invalidates, and onDraw draws nothing
 * until such a call has succeeded. Folder items get a rounded background under the icon, and
 * listed default packages get the icon unchanged. Other apps and popup ads go through
 * drawIconNotDefault, which renders the drawable to a bitmap and measures its fully transparent
 * margins along the diagonals and from the edge midpoints. From those margins it either insets the
 * icon on a colored rounded tile or crops and rounds it.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.pelvero.base.R;
import com.pelvero.base.utils.Log;

public class AppItemViewTiny extends View {
    /**
     * Filled by setAppItemView; its bounds are overwritten on every draw path, including by
     * getBitmapFromDrawable, which sets them to the intrinsic size.
     */
    private Drawable icon = null;
    private AppItemView appItemView;
    /**
     * Side length in pixels of the view and of every shape drawn, read from AppSettings when an
     * item is bound.
     */
    private float iconSize;

    public AppItemViewTiny(Context context) {
        super(context);
    }

    public AppItemViewTiny(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppItemViewTiny(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAppItemView(AppItemView appItemView) {
        if (appItemView == null) {
            return;
        }

        if (appItemView.getIconProvider() == null) {
            return;
        }

        icon = appItemView.getIconProvider().getDrawableSynchronously(-1);
        if (icon == null) {
            return;
        }
        iconSize = AppSettings.get().getIconSize();
        // Stored only after an icon was obtained; onDraw draws anything only when this field is
        // non-null.
        this.appItemView = appItemView;
        // Requires the view to already carry RelativeLayout.LayoutParams, as when added to or
        // inflated inside a RelativeLayout; any other params type fails the cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = (int) iconSize;
        params.height = (int) iconSize;
        setLayoutParams(params);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (appItemView==null) {
            return;
        }

        // Branch order matters: a group wins over an app, and an app over a popup ad; an item with
        // none of these still gets the plain icon.
        if (appItemView.getItemGroup()!=null) {
            drawBackground(canvas, ContextCompat.getColor(getContext(), R.color.background_folder_icon));
            drawIconDefault(canvas);
        } else if (appItemView.getApp()!=null) {
            // Packages listed in Definitions.packageNameDefaultApps keep their drawable as is; any
            // other app icon is reshaped.
            if (Definitions.packageNameDefaultApps.contains(appItemView.getApp().getPackageName())) {
                drawIconDefault(canvas);
            } else {
                drawIconNotDefault(canvas);
            }
        } else if (appItemView.getAds_popup()!=null) {
            drawIconNotDefault(canvas);
        } else {
            drawIconDefault(canvas);
        }
    }

    /**
     * Fills the whole square with a rounded rectangle; the radius is iconSize/4.8 when Application
     * reports isIOS, else iconSize/2.4, e.g. 30 or 60 px for a 144 px icon.
     */
    private void drawBackground(Canvas canvas, int color){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        RectF rectF = new RectF();
        rectF.set(0, 0, iconSize, iconSize);
        if (Application.get().isIOS()) {
            canvas.drawRoundRect(rectF, iconSize / 4.8f, iconSize / 4.8f, paint);
        } else {
            canvas.drawRoundRect(rectF, iconSize / 2.4f, iconSize / 2.4f, paint);
        }
    }

    /**
     * Stretches the drawable over the full square regardless of its intrinsic aspect ratio.
     */
    private void drawIconDefault(Canvas canvas) {
        icon.setBounds(0, 0, (int)iconSize, (int)iconSize);
        icon.draw(canvas);
    }

    /**
     * Chooses between three looks from how much fully transparent margin (pixel value 0) the
     * rendered icon has, and falls back to the plain icon when the drawable has no intrinsic size.
     */
    private void drawIconNotDefault(Canvas canvas) {
        Bitmap bitmapIcon = getBitmapFromDrawable(icon);
        if (bitmapIcon == null) {
            drawIconDefault(canvas);
            return;
        }

        int padding_corner = 0;
        // Half the shorter side minus one, so scans stop short of the center; a 96 px bitmap gives
        // 47.
        int length = (bitmapIcon.getWidth() < bitmapIcon.getHeight()?bitmapIcon.getWidth():bitmapIcon.getHeight()) / 2 - 1;

        // transparent run along each diagonal, starting from the corners
        for (int i = 0; i <= length && bitmapIcon.getPixel(i , i) == 0; i++) {
            // Keeps the largest index reached while still transparent, so a diagonal whose first
            // 12 pixels are transparent yields 11.
            if (padding_corner < i) {
                padding_corner = i;
            }
        }

        for (int i = 0; i < length && bitmapIcon.getPixel(bitmapIcon.getWidth() - 1 - i , i) == 0; i++) {
            if (padding_corner < i) {
                padding_corner = i;
            }
        }

        for (int i = 0; i < length && bitmapIcon.getPixel(bitmapIcon.getWidth() - 1 - i , bitmapIcon.getHeight() - 1 - i) == 0; i++) {
            if (padding_corner < i) {
                padding_corner = i;
            }
        }

        for (int i = 0; i < length && bitmapIcon.getPixel(i , bitmapIcon.getHeight() - 1 - i) == 0; i++) {
            if (padding_corner < i) {
                padding_corner = i;
            }
        }

        // transparent run from the middle of each edge towards the center
        int padding_vertical = 0;
        // These scans run along column length and row length, i.e. inward from the middle of each
        // edge.
        for (int i = 0; i < length && bitmapIcon.getPixel(length, i) == 0; i++) {
            if (padding_vertical < i) {
                padding_vertical = i;
            }
        }

        for (int i = 0; i < length && bitmapIcon.getPixel(bitmapIcon.getWidth() - 1 - i, length) == 0; i++) {
            if (padding_vertical < i) {
                padding_vertical = i;
            }
        }

        for (int i = 0; i < length && bitmapIcon.getPixel(length, bitmapIcon.getHeight() - 1 - i) == 0; i++) {
            if (padding_vertical < i) {
                padding_vertical = i;
            }
        }

        for (int i = 0; i < length && bitmapIcon.getPixel(i, length) == 0; i++) {
            if (padding_vertical < i) {
                padding_vertical = i;
            }
        }

        // Large margins get a backdrop tile: for a 96 px bitmap the divisor is 95, so a corner run
        // reaching index 12 (12/95 ≈ 0.126) or an edge run above index 10 qualifies.
        if (padding_corner / (bitmapIcon.getWidth() - 1f) >= 0.1257485f || padding_vertical / (bitmapIcon.getWidth() - 1f) > 0.10526316f) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(AppSettings.get().getBackgroundIconDesktopColor());
            RectF rectF = new RectF();
            rectF.set(0, 0, iconSize, iconSize);
            if (Application.get().isIOS()) {
                canvas.drawRoundRect(rectF, iconSize / 4.8f, iconSize / 4.8f, paint);
            } else {
                canvas.drawRoundRect(rectF, iconSize / 2.4f, iconSize / 2.4f, paint);
            }

            // Insets the icon by an eighth of iconSize on each side, e.g. 20 px for a 160 px icon,
            // so it fills 75 percent of the tile.
            float padding = 0.25f * iconSize / 2f;
            icon.setBounds((int) padding, (int) padding, (int) (iconSize - padding), (int) (iconSize - padding));
            icon.draw(canvas);
        } else {
            // Moderate margins are cropped away instead; for a 96 px bitmap this means an edge run
            // above 1 or a corner run above 8.64.
            if (padding_vertical > (float)bitmapIcon.getWidth() / 96 || padding_corner > 0.09f * ((float)bitmapIcon.getWidth())) {
                try {
                    // Crops 70 percent of the two runs combined from every side, e.g. edge 5 and
                    // corner 9 give 9 px, leaving 78x78, which is then scaled up to iconSize.
                    int padding = (int)((padding_vertical + padding_corner) * 0.7f);
                    Bitmap bitmap = Bitmap.createBitmap(bitmapIcon, padding, padding, bitmapIcon.getWidth() - padding * 2, bitmapIcon.getHeight() - padding * 2);
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    if (Application.get().isIOS()) {
                        roundedBitmapDrawable.setCornerRadius(iconSize / 4.8f);
                    } else {
                        roundedBitmapDrawable.setCornerRadius(iconSize / 2.4f);
                    }
                    roundedBitmapDrawable.setBounds(0, 0, (int)iconSize, (int)iconSize);
                    roundedBitmapDrawable.draw(canvas);
                } catch (Exception e) {
                    Log.e("draw icon not default", e);
                    drawIconDefault(canvas);
                }
            } else {
                // Little or no margin: the bitmap is only rounded to the tile shape.
                try {
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmapIcon);
                    if (Application.get().isIOS()) {
                        roundedBitmapDrawable.setCornerRadius(iconSize / 4.8f);
                    } else {
                        roundedBitmapDrawable.setCornerRadius(iconSize / 2.4f);
                    }
                    roundedBitmapDrawable.setBounds(0, 0, (int)iconSize, (int)iconSize);
                    roundedBitmapDrawable.draw(canvas);
                } catch (Exception e) {
                    Log.e("draw icon not default", e);
                    drawIconDefault(canvas);
                }
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap and trims a uniform
     * transparent border measured inward from the four edge midpoints; returns null when there is
     * no size to render at.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        int length = (bitmap.getWidth() < bitmap.getHeight()?bitmap.getWidth():bitmap.getHeight()) / 2 - 1;

        // padding from the top edge; stays 0 if no opaque pixel is found
        int padding = 0;
        // Finds the first non-transparent pixel down column length; padding becomes one less than
        // its row, so an opaque pixel at row 10 gives 9.
        for (int i = 0; i < length; i++) {
            if (bitmap.getPixel(length, i) != 0) {
                padding = i - 1;
                break;
            }
        }

        // the other edges can only lower the padding
        for (int i = 0; i < length; i++) {
            if (bitmap.getPixel(bitmap.getWidth() - 1 - i, length) != 0) {
                if (i - 1 < padding) {
                    padding = i - 1;
                }
                break;
            }
        }

        for (int i = 0; i < length; i++) {
            if (bitmap.getPixel(length, bitmap.getHeight() - 1 - i) != 0) {
                if (i - 1 < padding) {
                    padding = i - 1;
                }
                break;
            }
        }

        for (int i = 0; i < length; i++) {
            if (bitmap.getPixel(i, length) != 0) {
                if (i - 1 < padding) {
                    padding = i - 1;
                }
                break;
            }
        }

        // Zero or less means no trim; this covers an edge already opaque at its outermost pixel
        // (padding -1) and a top scan that found nothing.
        if (padding <= 0) {
            return bitmap;
        } else {
            // Example: top 9, right 7, bottom 8 and left 9 give padding 7, turning a 96x96 bitmap
            // into 82x82.
            bitmap = Bitmap.createBitmap(bitmap, padding, padding, bitmap.getWidth() - padding * 2, bitmap.getHeight() - padding * 2);
            return bitmap;
        }
    }
}
