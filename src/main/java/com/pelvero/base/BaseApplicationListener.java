/*
 * Callback that loadData invokes after each config load attempt finishes.
 */
package com.pelvero.base;

public interface BaseApplicationListener {
    void onDoneLoadData();
}
