/*
 * Stores the first-splash flag: isFirstSplash reads true until setFirstSplash has stored false
 * once.
 */
package com.taldevio.launcheros14.util;

import com.pelvero.base.utils.Settings;

public class SettingsExt extends Settings {
    private static final String KEY_FIRST_SPLASH = "pref_key_first_splash";
    public static boolean isFirstSplash() {
        return get(KEY_FIRST_SPLASH, true);
    }
    public static void setFirstSplash(){
        put(KEY_FIRST_SPLASH, false);
    }
}
