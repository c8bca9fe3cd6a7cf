/*
 * Callback contract with one no-argument method, unLock, returning nothing.
 */
package com.taldevio.launcheros14.customview;

public interface LockScreenNewListener {
	void unLock();
}
