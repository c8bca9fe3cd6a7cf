/*
 * Callback for a tap on an AdapterAppDefault row, given its position.
 */
package com.taldevio.launcheros14.adapter;

public interface AdapterAppDefaultListener {
    void onClick(int i);
}
