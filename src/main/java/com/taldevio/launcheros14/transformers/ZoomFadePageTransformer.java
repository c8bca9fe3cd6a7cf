/*
 * Keeps both pages centred and maps their distance from the middle to scale and alpha, and hides
 * pages that are out of view.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * Pages do not slide: the leaving page shrinks and fades out in place while the coming one grows
 * and fades in over it. Scale runs from 1 down to MIN_SCALE and alpha from 1 to 0 across one page.
 */
public class ZoomFadePageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.5f;

    @Override
    public void handleLeftPage(View view, float position) {
        zoomFade(view, position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        zoomFade(view, position);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        // zoomFade sets alpha again once the page comes back into range, so this zero does not
        // stay.
        view.setAlpha(0);
    }

    private void zoomFade(View view, float position) {
        float fraction = 1 - Math.abs(position);
        // Cancels the pager's slide so both pages stay centred.
        view.setTranslationX(view.getWidth() * -position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // At position 0.5 fraction is 0.5, so scale is 0.5 + 0.5 * 0.5 = 0.75 and alpha 0.5.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * fraction;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(fraction);
    }
}
