/*
 * Receives taps from FloatingViewDialog's yes, no and disable buttons.
 */
package com.taldevio.launcheros14.customview;

public interface DialogTextListener {
    void onClickYes();

    void onClickNo();

    void onClickDisable();
}
