/*
 * Receives the four-digit code that KeyBoardPIN collects.
 */
package com.taldevio.launcheros14.customview;

public interface KeyBoardPINListener {
	void onDone(String code);
}
