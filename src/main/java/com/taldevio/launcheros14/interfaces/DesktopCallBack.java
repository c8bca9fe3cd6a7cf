package com.taldevio.launcheros14.interfaces;

import android.view.View;

import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.RevertibleAction;

/**
 * Places desktop items by grid cell, page or pixel point, and inherits revert support from
 * RevertibleAction.
 */
public interface DesktopCallBack<V extends View> extends RevertibleAction {
    /**
     * This should add a view to the desktop at the given cellX and cellY
     *
     * @param item  The item to be added
     * @param cellX The x coordinate/column where we want to add
     * @param cellY The y coordinate/row where we want to add
     * @return false: fail to add the view
     * true : successfully added
     */
    boolean addItemToCell(Item item, int cellX, int cellY);

    /**
     * Returns false when the item could not be placed on the given page.
     */
    boolean addItemToPage(Item item, int page);

    /**
     * The x and y are point coordinates, unlike the cell indices taken by addItemToCell.
     */
    boolean addItemToPoint(Item item, int x, int y);

    void removeItem(V view);
}
