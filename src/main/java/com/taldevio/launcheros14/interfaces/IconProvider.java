package com.taldevio.launcheros14.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Loads icons asynchronously into a target whose kind decides how the varargs are read.
 */
public interface IconProvider {
    /**
     * @param type     The type of target who will receive icon change
     * @param size     The icon size in pixels, or -1 for the icon's own size
     * @param target   The view or IconDrawer that receives the icon
     * @param args     This args depends on the type:
     *                 ImageView : arg[0] = required drawable width
     *                 arg[1] = required drawable height
     *                 TextView : arg[0] = index (starts from top)
     *                 IconDrawer: arg[0] = index (starts from top)
     */
    void loadIcon(IconTargetType type, int size, Object target, Object... args);

    /**
     * The type and target should match an earlier loadIcon call so that this load is the one
     * dropped.
     */
    void cancelLoad(IconTargetType type, Object target);

    /**
     * Selects how loadIcon interprets its args and delivers the drawable.
     */
    enum IconTargetType {
        ImageView,
        TextView,
        IconDrawer
    }

    /**
     * This return whether the icon of the TextView should be Group Icon or Normal Icon
     *
     * @return true: Group Icon
     * false: Normal Icon
     */
    boolean isGroupIconDrawable();

    /**
     * Blocks the caller until the drawable at that size is available.
     */
    Drawable getDrawableSynchronously(int size);
}
