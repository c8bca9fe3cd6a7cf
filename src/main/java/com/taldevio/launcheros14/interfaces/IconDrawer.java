package com.taldevio.launcheros14.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Receives the loaded icon, or a placeholder when it is cleared, each with a frame color.
 */
public interface IconDrawer {
    /**
     * @param drawable new icon
     * @param color    frame color
     */
    void onIconAvailable(Drawable drawable, int color);

    /**
     * @param placeholder drawable that to set
     */
    void onIconCleared(Drawable placeholder, int color);
}
