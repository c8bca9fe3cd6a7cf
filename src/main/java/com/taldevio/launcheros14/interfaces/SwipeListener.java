/*
 * Receives gesture callbacks: vertical swipes, x and y movement, touch, release or cancel, double
 * tap, and desktop edit mode changes.
 */
package com.taldevio.launcheros14.interfaces;

public interface SwipeListener {
    void onSwipeDown();

    void onMoveX(float x);

    void onMoveY(float y);

    void onMove(float x, float y);

    void onTouch();

    void onUpAndCancel();

    void onSwipeUp();

    void onDesktopEditting(boolean isEditing);

    void onDoubleTap();
}
