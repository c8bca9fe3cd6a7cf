/*
 * Contract for recording a last item, reverting it, or consuming the pending revert.
 */
package com.taldevio.launcheros14.util;

public interface RevertibleAction {

    public void revertLastItem();

    public void setLastItem(Object... objects);

    public void consumeRevert();
}
