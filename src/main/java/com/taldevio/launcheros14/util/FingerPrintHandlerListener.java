/*
 * Receives fingerprint outcomes: an error with its code, help text, a failure message, or an
 * unlock.
 */
package com.taldevio.launcheros14.util;

public interface FingerPrintHandlerListener {
    void error(int errorCode, String error);

    void help(String help);

    void failed(String failed);

    void unLock();
}
