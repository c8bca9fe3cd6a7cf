/*
 * A small stand-in written for this project from its caller (SettingsHomeBar) for the maker's
 * own rating/ad library, which no registry serves and which is not rebuilt here.
 */
package com.azura.sina.ads;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Stand-in for the rating prompt. No dialog exists here, so no prompt is shown and no answer is
 * recorded.
 */
public class AppRater {
    private AppRater() {
    }

    /**
     * Shows no dialog and leaves {@code editor} untouched (nothing is written, so the caller's
     * "dontshowagain"/"click_later" flags stay unset). Its only effect: when
     * {@code finishActivity} is true, the activity is finished, as it would be once the prompt was
     * dismissed, so a caller that hands its back press to this method still leaves the screen.
     */
    public static void showRateDialog(Activity activity, SharedPreferences.Editor editor, boolean finishActivity) {
        if (finishActivity) {
            activity.finish();
        }
    }
}
