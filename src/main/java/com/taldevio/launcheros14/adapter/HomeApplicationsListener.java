/*
 * HomeApplications calls the first two: when its menu opens and when search should hide.
 */
package com.taldevio.launcheros14.adapter;

import com.taldevio.launcheros14.model.Item;

public interface HomeApplicationsListener {
    void onShowMenu();
    void onGoneSearch();
    void onEdit(Item item);
}
