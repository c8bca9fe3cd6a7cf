/*
 * A small stand-in written for this project from its callers (SettingsPatternActivity,
 * LockScreenNew) for the PatternLockView library, which no registry serves.
 */
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Receives the steps of drawing a pattern on a {@link PatternLockView}.
 */
public interface PatternLockViewListener {
    /** The finger reached the first dot of a new pattern. */
    void onStarted();

    /** A dot was added; the list holds the dots so far, in drawing order. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger was lifted; the list holds the whole pattern, in drawing order. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was cleared. */
    void onCleared();
}
