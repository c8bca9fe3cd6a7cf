/*
 * Hands out one icon per load, at once, as a fresh copy bounded to the asked size. A subclass only
 * supplies getIcon, and every path reads it through getDrawableSynchronously. loadIcon picks the
 * target by IconTargetType and casts target to that type, so a mismatched pair fails with a
 * ClassCastException. cancelLoad undoes what a load put there, and loadIconIntoIconDrawer is a
 * typed shortcut into loadIcon.
 */
package com.taldevio.launcheros14.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevio.launcheros14.interfaces.IconDrawer;
import com.taldevio.launcheros14.interfaces.IconProvider;

/**
 * An IconProvider whose icon is at hand at once: loads deliver it synchronously into an
 * ImageView, a TextView (as a compound drawable) or an IconDrawer. Subclasses supply the icon.
 * The int passed with a load is the icon size in pixels; -1 (or any value below 1) keeps the
 * icon's own size.
 */
public abstract class BaseIconProvider implements IconProvider {

    /**
     * The icon at its own size, or null when there is none.
     */
    protected abstract Drawable getIcon();

    /**
     * @param size the icon size in pixels, or -1 for its own size
     * @param args ImageView: ignored; TextView and IconDrawer: args[0] is the index, for a
     *             TextView the side counted clockwise from the top (0 top, 1 right, 2 bottom,
     *             3 left)
     */
    @Override
    public void loadIcon(IconTargetType type, int size, Object target, Object... args) {
        // The index defaults to 0 when no argument is given or the first one is not an Integer.
        // For example, loadIconIntoIconDrawer(d, 48, 2) arrives here with args[0] == 2.
        int index = args.length > 0 && args[0] instanceof Integer ? (Integer) args[0] : 0;
        switch (type) {
            case ImageView: {
                ((ImageView) target).setImageDrawable(getDrawableSynchronously(size));
                break;
            }
            case TextView: {
                // The TextView target gets the icon on one side only, and the other three sides
                // are cleared by the same call.
                setCompoundDrawable((TextView) target, getDrawableSynchronously(size), index);
                break;
            }
            case IconDrawer: {
                ((IconDrawer) target).onIconAvailable(getDrawableSynchronously(size), index);
                break;
            }
        }
    }

    /**
     * Delivers the icon to the drawer at once; index is handed back as the drawer's int.
     */
    public void loadIconIntoIconDrawer(IconDrawer iconDrawer, int size, int index) {
        // The int index is boxed into the varargs array, which is where loadIcon's index lookup
        // finds it.
        loadIcon(IconTargetType.IconDrawer, size, iconDrawer, index);
    }

    /**
     * Loads never wait, so there is nothing pending to stop: the icon a load put into the target
     * is taken out again (an IconDrawer gets onIconCleared with no placeholder).
     */
    @Override
    public void cancelLoad(IconTargetType type, Object target) {
        switch (type) {
            case ImageView: {
                ((ImageView) target).setImageDrawable(null);
                break;
            }
            case TextView: {
                ((TextView) target).setCompoundDrawables(null, null, null, null);
                break;
            }
            case IconDrawer: {
                ((IconDrawer) target).onIconCleared(null, 0);
                break;
            }
        }
    }

    /**
     * A single app or shortcut icon, never a folder's.
     */
    @Override
    public boolean isGroupIconDrawable() {
        return false;
    }

    /**
     * A copy of the icon, bounded to size x size pixels, or to its own size when size is below 1;
     * null without an icon. Each caller gets its own copy (sharing the bitmap), so views that
     * size or tint it do not disturb each other.
     */
    @Override
    public Drawable getDrawableSynchronously(int size) {
        Drawable icon = getIcon();
        if (icon == null) {
            return null;
        }
        // Only a drawable with a constant state can be cloned. Without one, the provider's own
        // instance is returned and its bounds are changed for every caller.
        Drawable copy = icon.getConstantState() != null
                ? icon.getConstantState().newDrawable().mutate() : icon;
        if (size < 1) {
            copy.setBounds(0, 0, copy.getIntrinsicWidth(), copy.getIntrinsicHeight());
        } else {
            // A positive size gives a square, e.g. size 48 gives bounds 0,0,48,48 whatever the
            // icon's aspect ratio.
            copy.setBounds(0, 0, size, size);
        }
        return copy;
    }

    private static void setCompoundDrawable(TextView textView, Drawable drawable, int index) {
        // Any index outside 1..3, such as 0, -1 or 5, puts the icon on top.
        switch (index) {
            case 1:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            case 3:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            default:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
        }
    }
}
