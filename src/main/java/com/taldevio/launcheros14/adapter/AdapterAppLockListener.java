/*
 * Callback run after AdapterAppLock toggles an item's lock status.
 */
package com.taldevio.launcheros14.adapter;

public interface AdapterAppLockListener {
    void onChange();
}
