/*
 * Callback run after any tap on a contact row or on its call or SMS button.
 */
package com.taldevio.launcheros14.adapter;

public interface HomeContactsListener {
    void onClick();
}
