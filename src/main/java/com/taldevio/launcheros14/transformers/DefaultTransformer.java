/*
 * Makes every page look plain whatever its position. Switching to this transformer undoes any look
 * left behind by another one.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * The plain slide: pages move with the pager and nothing else. Every property another transformer
 * may have changed is held at its neutral value.
 */
public class DefaultTransformer extends BasePageTransformer {

    @Override
    public void handleLeftPage(View view, float position) {
        reset(view);
    }

    @Override
    public void handleRightPage(View view, float position) {
        reset(view);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        reset(view);
    }

    /**
     * Covers every property the other transformers change: alpha, translation, scale and rotation.
     */
    private void reset(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setRotation(0);
        view.setRotationY(0);
        // Visibility is reset as well, so a page hidden by another effect reappears.
        view.setVisibility(View.VISIBLE);
    }
}
