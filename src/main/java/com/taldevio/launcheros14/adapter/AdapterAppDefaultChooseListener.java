/*
 * Callback for a tap on an AdapterAppDefaultChoose row, given its position.
 */
package com.taldevio.launcheros14.adapter;

public interface AdapterAppDefaultChooseListener {
    void onClick(int i);
}
