/*
 * A small stand-in written for this project from its caller (SettingsOthers) for the
 * IndicatorSeekBar library, which no registry serves.
 */
package com.warkiz.widget;

/**
 * Receives the changes of an {@link IndicatorSeekBar}.
 */
public interface OnSeekChangeListener {
    /** The progress changed, by the user or by code; see {@link SeekParams}. */
    void onSeeking(SeekParams seekParams);

    /** The user put a finger on the bar. */
    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /** The user lifted the finger; {@code seekBar.getProgress()} is the chosen value. */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
