/*
 * Receives the torch state found by isFlashlightOn, true when the torch is lit.
 */
package com.taldevio.launcheros14.util;

public interface FlashlightManagerListener {
    void result(boolean isOn);
}
