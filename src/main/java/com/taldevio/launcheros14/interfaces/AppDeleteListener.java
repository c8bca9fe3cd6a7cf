package com.taldevio.launcheros14.interfaces;

import com.taldevio.launcheros14.model.App;

import java.util.List;

/**
 * Receives deleted apps as a batch; returning false passes the batch on to other listeners.
 */
public interface AppDeleteListener<A extends App> {
    /**
     * @param apps ...
     * @return true: accept the update
     * false: Let others handle the update
     */
    boolean onAppDeleted(List<A> apps);
}
