package com.taldevio.launcheros14.interfaces;

import com.taldevio.launcheros14.model.App;

/**
 * Listeners return true to claim an add or removal event and false to let other listeners handle
 * it.
 */
public interface AppChangeListener<A extends App> {
    /**
     * Override this method to update your view!
     *
     * @param app ...
     * @return true: accept the update
     * false: Let others handle the update
     */
    boolean onAppAdded(A app);

    /**
     * @param packageName ...
     * @return true: accept the update
     * false: Let others handle the update
     */
    boolean onAppRemoved(String packageName);
}
