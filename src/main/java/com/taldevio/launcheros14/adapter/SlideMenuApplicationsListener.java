package com.taldevio.launcheros14.adapter;

import com.taldevio.launcheros14.model.Item;

/**
 * Receives the app item of a tapped slide menu row.
 */
public interface SlideMenuApplicationsListener {
    void onClick(Item item);
}
