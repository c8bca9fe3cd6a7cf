/*
 * A small stand-in written for this project from its caller (SettingsOthers) for the
 * IndicatorSeekBar library, which no registry serves.
 */
package com.warkiz.widget;

/**
 * One progress change of an {@link IndicatorSeekBar}: the bar, the new progress, and whether the
 * user made it (true) or code did (false).
 */
public class SeekParams {
    /**
     * The library's SeekParams also carries progressFloat, thumbPosition and tickText.
     */
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
