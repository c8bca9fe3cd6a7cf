/*
 * A small stand-in written for this project from its caller (SettingsOthers) for the
 * IndicatorSeekBar library, which no registry serves. It holds only the members that caller uses.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A platform {@link SeekBar} (int progress, dragged by the user) that reports to an
 * {@link OnSeekChangeListener}. The range comes from the layout's {@code android:max} (and
 * {@code android:min}, API 26+) attributes; {@code getProgress()} and {@code setProgress(int)}
 * are the SeekBar's own.
 */
public class IndicatorSeekBar extends SeekBar {

    /**
     * Built on the platform SeekBar, so progress is int only; the library's IndicatorSeekBar is a
     * View of its own, with float progress, ticks and an indicator.
     */
    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the listener (replacing any earlier one, as a SeekBar keeps one). Every progress change
     * gives {@link OnSeekChangeListener#onSeeking(SeekParams)}; a drag is bracketed by the start
     * and stop callbacks.
     */
    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
