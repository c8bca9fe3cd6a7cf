/*
 * Draws one launcher icon as a single custom view: a square bitmap of iconSize, built lazily from
 * the IconProvider on the first draw and cached, with an optional ellipsized label under it.
 * Setters that change where the icon comes from or its size drop the cached bitmap so the next
 * onDraw rebuilds it, while label and colour setters only invalidate. buildIcon chooses between a
 * folder on a rounded background, a default-app icon drawn as it is, and a shaped icon. For a
 * shaped icon, drawShaped measures transparent margins with run, then either insets the icon on a
 * background or crops it and rounds its corners. onMeasure, onDraw and getHeightPadding all use
 * contentHeight, so the centred block and the reported top space always agree.
 */
package com.taldevio.launcheros14.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Definitions;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.R;
import com.pelvero.base.utils.Log;
import com.pelvero.os14.fix.BaseConfig;

/**
 * One icon of the desktop, the dock or a folder: the icon, centred horizontally, with the label
 * under it, the pair centred vertically. It shows one of an installed app (getApp), a folder
 * (getItemGroup, drawn as a preview of its members) or a more-app shortcut (getAds_popup); a plain
 * shortcut has none of the three. Icons are shaped as AppItemViewTiny shapes them, so the lifted
 * copy Home shows during the long-press popup matches the icon below it.
 */
public class AppItemView extends View {

    /**
     * app and itemGroup also steer how buildIcon treats the drawable, but their setters do not
     * clear iconBitmap, so a change after the first draw takes effect only once the size or
     * provider changes.
     */
    private App app;
    private Item itemGroup;
    private BaseConfig.ads_popup ads_popup;
    private IconProvider iconProvider;

    private String label = "";
    private boolean showLabel = true;
    /**
     * Starts at the AppSettings icon size and is both the side of the icon square and the view's
     * desired width without padding.
     */
    private int iconSize;

    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Vertical space in pixels between the bottom of the icon and the top of the label's ascent.
     */
    private final float labelGap;

    /**
     * The icon as drawn, built once from the provider's drawable and rebuilt when the size or the
     * provider changes.
     */
    private Bitmap iconBitmap;

    public AppItemView(Context context) {
        this(context, null);
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = AppSettings.get().getIconSize();
        // Four density-independent pixels in pixels; for example, at a density of 2.75 this gives
        // 11 px.
        labelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        labelPaint.setTextSize(getResources().getDimension(com.os14launcher.phone11.launcher.os.R.dimen.desktop_item_label_text_size));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setShadowLayer(3f, 0f, 1f, 0x66000000);
        try {
            // If the application context is not a BaseApplication, or the typeface lookup fails,
            // the error is logged and the label keeps the paint's default typeface.
            labelPaint.setTypeface(((BaseApplication) context.getApplicationContext()).getBaseTypeface().getRegular());
        } catch (Exception e) {
            Log.e("AppItemView typeface", e);
        }
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public BaseConfig.ads_popup getAds_popup() {
        return ads_popup;
    }

    public void setAds_popup(BaseConfig.ads_popup ads_popup) {
        this.ads_popup = ads_popup;
    }

    public Item getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(Item itemGroup) {
        this.itemGroup = itemGroup;
    }

    public IconProvider getIconProvider() {
        return iconProvider;
    }

    public void setIconProvider(IconProvider iconProvider) {
        this.iconProvider = iconProvider;
        // Dropping the cached bitmap makes the next onDraw ask the new provider for its drawable.
        iconBitmap = null;
        invalidate();
    }

    public void setLabel(String label) {
        // null is stored as an empty string, which onDraw treats as having no label.
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        // The label adds to contentHeight, so showing or hiding it changes the measured height,
        // not just the drawing.
        requestLayout();
        invalidate();
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        // Both the measured size and the bitmap's pixel size depend on iconSize, so both are
        // redone.
        iconBitmap = null;
        requestLayout();
        invalidate();
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    private float labelHeight() {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // ascent is negative, so this difference is the full line height, from the top of the
        // tallest glyph to the bottom of the lowest.
        return fm.descent - fm.ascent;
    }

    private float contentHeight() {
        // Example: with iconSize 135, a gap of 11 and a label 40 px tall this is 186; with the
        // label hidden it is 135.
        return iconSize + (showLabel ? labelGap + labelHeight() : 0);
    }

    /**
     * Space above the icon: the view's height less the icon and label, halved. Home adds it to the
     * view's top to lay its lifted copy of the icon exactly over this one.
     */
    public int getHeightPadding() {
        // Example: a view 243 px tall holding 186 px of content gives (243 - 186) / 2 = 28. A view
        // shorter than its content gives 0, so the icon starts at the top. Padding is not
        // subtracted here.
        return Math.max(0, (int) ((getHeight() - contentHeight()) / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = iconSize + getPaddingLeft() + getPaddingRight();
        // The label height is fractional, so rounding up keeps the last pixel row of the label
        // inside the view.
        int desiredHeight = (int) Math.ceil(contentHeight()) + getPaddingTop() + getPaddingBottom();
        // resolveSize respects the parent's limits; CellContainer measures its children EXACTLY to
        // their cells, so there the cell size wins over this desired size.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = (getWidth() - iconSize) / 2f;
        float top = getHeightPadding();

        // Built on demand; if the provider has no drawable yet, iconBitmap stays null and the
        // build is tried again on every draw.
        if (iconBitmap == null) iconBitmap = buildIcon();
        if (iconBitmap != null) {
            canvas.drawBitmap(iconBitmap, left, top, iconPaint);
        }

        if (showLabel && !TextUtils.isEmpty(label)) {
            // Trimmed with a trailing ellipsis to the width inside the padding, so a long name
            // never spills into neighbouring cells.
            CharSequence text = TextUtils.ellipsize(label, labelPaint, getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END);
            // Subtracting the negative ascent puts the top of the text exactly labelGap below the
            // icon, matching the height counted in contentHeight.
            float baseline = top + iconSize + labelGap - labelPaint.getFontMetrics().ascent;
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, labelPaint);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Icon shaping, as in AppItemViewTiny

    /**
     * Draws the provider's drawable into an iconSize square: folders on the folder background, the
     * launcher's own icons for the default apps as they are, other icons shaped to the rounded
     * square. Null while there is no drawable.
     */
    private Bitmap buildIcon() {
        // Without a provider, or with a size of zero or less, no bitmap is made and nothing but
        // the label is drawn.
        if (iconProvider == null || iconSize <= 0) return null;
        Drawable icon;
        try {
            // Fetched synchronously on the drawing thread; any exception is logged and the icon is
            // skipped for this frame.
            icon = iconProvider.getDrawableSynchronously(-1);
        } catch (Exception e) {
            Log.e("AppItemView icon", e);
            return null;
        }
        if (icon == null) return null;

        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The folder test comes first, so a view holding both a group and an app is drawn as a
        // folder.
        if (itemGroup != null) {
            drawRoundedBackground(canvas, ContextCompat.getColor(getContext(), R.color.background_folder_icon));
            drawPlain(canvas, icon);
        } else if (app != null && Definitions.packageNameDefaultApps.contains(app.getPackageName())) {
            drawPlain(canvas, icon);
        } else {
            drawShaped(canvas, icon);
        }
        return bitmap;
    }

    private float cornerRadius() {
        // Example: for iconSize 120 the radius is 25 px when Application.get().isIOS() is true,
        // and 50 px otherwise.
        return Application.get().isIOS() ? iconSize / 4.8f : iconSize / 2.4f;
    }

    private void drawRoundedBackground(Canvas canvas, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, iconSize, iconSize), cornerRadius(), cornerRadius(), paint);
    }

    private void drawPlain(Canvas canvas, Drawable icon) {
        icon.setBounds(0, 0, iconSize, iconSize);
        icon.draw(canvas);
    }

    /**
     * An icon with a wide transparent margin (a round or odd-shaped icon) is set, shrunk to 75%,
     * on the icon background colour; one with a thin margin has the margin cropped away; either
     * way the result is a rounded square.
     */
    private void drawShaped(Canvas canvas, Drawable icon) {
        // The icon's pixels are inspected at its own size; a drawable without an intrinsic size
        // cannot be measured, so it is drawn unshaped.
        Bitmap source = rasterize(icon);
        if (source == null) {
            drawPlain(canvas, icon);
            return;
        }
        int width = source.getWidth();
        // Half the shorter side less one, so no run reaches the centre or leaves the bitmap. For a
        // 192 px icon this is 95, which is also the index used as the middle of each edge.
        int length = Math.min(width, source.getHeight()) / 2 - 1;

        // Transparent run along the four diagonals from the corners.
        int paddingCorner = Math.max(Math.max(run(source, 0, 0, 1, 1, length), run(source, width - 1, 0, -1, 1, length)),
                Math.max(run(source, width - 1, source.getHeight() - 1, -1, -1, length), run(source, 0, source.getHeight() - 1, 1, -1, length)));
        // Transparent run from the middle of each edge toward the centre.
        int paddingEdge = Math.max(Math.max(run(source, length, 0, 0, 1, length), run(source, width - 1, length, -1, 0, length)),
                Math.max(run(source, length, source.getHeight() - 1, 0, -1, length), run(source, 0, length, 1, 0, length)));

        // Margins are compared as fractions of width - 1. Example: in a 192 px icon a corner run
        // of 25 gives 25 / 191 ≈ 0.131, which meets the first threshold, while a run of 24 gives ≈
        // 0.1257, which falls just short.
        if (paddingCorner / (width - 1f) >= 0.1257485f || paddingEdge / (width - 1f) > 0.10526316f) {
            drawRoundedBackground(canvas, AppSettings.get().getBackgroundIconDesktopColor());
            // One eighth of the side on each side, so the icon fills 75% of the square; for
            // iconSize 120 the bounds are 15 to 105.
            int inset = (int) (0.25f * iconSize / 2f);
            icon.setBounds(inset, inset, iconSize - inset, iconSize - inset);
            icon.draw(canvas);
            return;
        }

        Bitmap shaped = source;
        // Thinner margins are cropped only past small limits; for width 192 that means an edge run
        // above 2 or a corner run above about 17.
        if (paddingEdge > width / 96f || paddingCorner > 0.09f * width) {
            // Example: an edge run of 4 and a corner run of 10 give (4 + 10) * 0.7 = 9.8, so 9 px
            // are cut from every side and a 192 px source becomes 174 px.
            int crop = (int) ((paddingEdge + paddingCorner) * 0.7f);
            // The crop is skipped when it would leave no pixels, and the uncropped source is
            // rounded instead.
            if (crop * 2 < Math.min(width, source.getHeight())) {
                shaped = Bitmap.createBitmap(source, crop, crop, width - crop * 2, source.getHeight() - crop * 2);
            }
        }
        // The rounded drawable scales the bitmap to the bounds and clips its corners to
        // cornerRadius, giving the same shape as the folder background.
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), shaped);
        rounded.setCornerRadius(cornerRadius());
        rounded.setBounds(0, 0, iconSize, iconSize);
        rounded.draw(canvas);
    }

    /**
     * Length of the run of fully transparent pixels from (x, y) in steps of (dx, dy), at most
     * max steps.
     */
    private static int run(Bitmap bitmap, int x, int y, int dx, int dy, int max) {
        int i = 0;
        while (i < max && bitmap.getPixel(x + i * dx, y + i * dy) == 0) i++;
        return i;
    }

    /**
     * The drawable at its own size, or null when it has none (a plain colour, for one).
     */
    private static Bitmap rasterize(Drawable drawable) {
        // A drawable such as a plain colour reports -1 for its intrinsic size, so there is no size
        // to draw it at.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
