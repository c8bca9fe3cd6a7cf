/*
 * Callback through which AdapterHideApps reports a tap on its trailing add row.
 */
package com.taldevio.launcheros14.adapter;

public interface AdapterHideAppsListener {
    void onClickAdd();
}
