/*
 * Applies one wheel tilt to pages on both sides, with the sign of position choosing the direction,
 * and clears the tilt on pages that are out of view.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * Pages swing about a point below their bottom centre, like a wheel, tilting up to MAX_ROTATION
 * degrees at one page away.
 */
public class RotatePageTransformer extends BasePageTransformer {

    private static final float MAX_ROTATION = 15f;

    @Override
    public void handleLeftPage(View view, float position) {
        rotate(view, position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        rotate(view, position);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        // Clearing the tilt means a page that left the range at an angle is upright when it comes
        // back.
        view.setRotation(0);
    }

    private void rotate(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight());
        view.setRotation(MAX_ROTATION * position);
    }
}
