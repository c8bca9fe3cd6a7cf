/*
 * Turns each page about a vertical edge in proportion to its position to draw a cube turn. Only
 * the pivot and rotationY are set, so sliding stays with the pager.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * Pages are the outer faces of a turning cube: each one turns about the edge it shares with its
 * neighbour, up to 90 degrees at one page away.
 */
public class CubePageTransformer extends BasePageTransformer {

    private static final float MAX_ROTATION = 90f;

    @Override
    public void handleLeftPage(View view, float position) {
        // The leaving page hinges on its right edge; position -0.5 turns it by -45 degrees.
        view.setPivotX(view.getWidth());
        view.setPivotY(view.getHeight() * 0.5f);
        // Rotation grows linearly with position: 0 leaves the page flat, and -1 turns it a full
        // -90 degrees.
        view.setRotationY(MAX_ROTATION * position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        // The incoming page hinges on its left edge, so position 0.5 turns it by 45 degrees about
        // the shared seam.
        view.setPivotX(0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(MAX_ROTATION * position);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        // Flattens off-screen pages so a reused page does not keep an old angle when it comes
        // back.
        view.setRotationY(0);
    }
}
