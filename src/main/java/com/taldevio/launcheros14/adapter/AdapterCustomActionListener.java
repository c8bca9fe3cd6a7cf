/*
 * Callback for a tap on an AdapterCustomAction row, given its position.
 */
package com.taldevio.launcheros14.adapter;

public interface AdapterCustomActionListener {
    void onClick(int i);
}
