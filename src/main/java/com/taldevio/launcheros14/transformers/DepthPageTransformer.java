/*
 * Builds a depth effect by pinning and scaling the incoming page beneath the leaving one. Only the
 * left page moves with the pager.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * The left page slides off over the right one, which waits underneath in place and grows from
 * MIN_SCALE to full size while it fades in. The pager must draw in reverse order (left page on
 * top), as Desktop sets it.
 */
public class DepthPageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void handleLeftPage(View view, float position) {
        // The left page is reset to normal so it keeps its full size and opacity while it slides
        // off.
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    @Override
    public void handleRightPage(View view, float position) {
        // Fades in as the page nears the centre: position 0.25 gives alpha 0.75.
        view.setAlpha(1 - position);
        // Cancels the pager's own slide so the page stays put under the leaving one.
        view.setTranslationX(view.getWidth() * -position);
        // Scale follows distance from the centre. Position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875,
        // and position 0 gives full size.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        // Off-screen pages are hidden completely until they come within one page of the centre.
        view.setAlpha(0);
    }
}
