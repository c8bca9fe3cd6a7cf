/*
 * Receives the app whose row was tapped in the app choice list.
 */
package com.taldevio.launcheros14.adapter;

import com.taldevio.launcheros14.model.App;

public interface TouchAppsAdapterListener {
    void onClick(App app);
}
