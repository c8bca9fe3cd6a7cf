/*
 * A small stand-in written for this project from its caller (SettingsHomeBar) for the maker's
 * own rating/ad library, which no registry serves and which is not rebuilt here.
 */
package com.azura.sina.ads;

import android.app.Activity;

/**
 * Stand-in for the library's theming helper; the activity keeps the theme its manifest entry
 * gives it.
 */
public class ThemeHelper {
    private ThemeHelper() {
    }

    /** Applies nothing: the library's themes are not part of this build. */
    public static void applyTheme(Activity activity) {
    }
}
