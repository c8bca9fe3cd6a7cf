/*
 * Holds the wallpaper resource list and a one-line error logging helper.
 */
package com.taldevio.launcheros14.util;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Log;

/**
 * The bundled wallpapers and an error log shortcut.
 */
public class Constant {

    /**
     * The bundled wallpapers, in the order the splash pager and the wallpaper grid show them; a
     * position stored for a wallpaper is an index into this array.
     */
    public static final int[] BG = {
            R.drawable.wallpaper_1,
            R.drawable.wallpaper_2,
            R.drawable.wallpaper_3,
            R.drawable.wallpaper_4,
            R.drawable.wallpaper_5,
            R.drawable.wallpaper_6
    };

    /**
     * Forwards the message and exception unchanged to the shared Log.e.
     */
    public static void e(String msg, Exception e) {
        Log.e(msg, e);
    }
}
