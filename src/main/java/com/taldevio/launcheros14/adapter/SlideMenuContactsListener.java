/*
 * Callback fired after any tap on a contact row, whether or not a contact was opened.
 */
package com.taldevio.launcheros14.adapter;

public interface SlideMenuContactsListener {
    void onClick();
}
