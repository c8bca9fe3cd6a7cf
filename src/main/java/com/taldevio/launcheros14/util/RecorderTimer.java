/*
 * Single-method callback whose onStart takes nothing and returns nothing.
 */
package com.taldevio.launcheros14.util;

public interface RecorderTimer {
    public void onStart();

}
