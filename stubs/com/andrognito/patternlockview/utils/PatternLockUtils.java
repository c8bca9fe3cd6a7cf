/*
 * A small stand-in written for this project from its callers (SettingsPatternActivity,
 * LockScreenNew) for the PatternLockView library, which no registry serves.
 */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Turns a drawn pattern into the text that is stored and compared.
 */
public class PatternLockUtils {
    private PatternLockUtils() {
    }

    /**
     * Each dot as its index on the grid (row × dots per row + column, so 0 to 8 on the 3×3
     * grid), concatenated in drawing order: the top row left to right then down gives "012345".
     */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        // A null pattern throws here; the library's version returns an empty string for it.
        for (PatternLockView.Dot dot : pattern) {
            sb.append(dot.getRow() * patternLockView.getDotCount() + dot.getColumn());
        }
        return sb.toString();
    }
}
