/*
 * Implements only alpha. Sliding is left to the pager, and the other view properties are not
 * touched.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * Pages slide as usual and fade with their distance from the centre, down to mMinAlpha at one full
 * page away. Position 0.5 gives 0.75 with the default.
 */
public class AlphaPageTransformer extends BasePageTransformer {

    private float mMinAlpha = 0.5f;

    public AlphaPageTransformer() {
    }

    public AlphaPageTransformer(float minAlpha) {
        this.mMinAlpha = minAlpha;
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // A left page has position from -1 to 0. At -1 this gives mMinAlpha, and at 0 it gives 1.
        view.setAlpha(mMinAlpha + (1 - mMinAlpha) * (1 + position));
    }

    @Override
    public void handleRightPage(View view, float position) {
        // A right page fades the other way. At position 1 it has mMinAlpha, and at 0 it is fully
        // opaque.
        view.setAlpha(mMinAlpha + (1 - mMinAlpha) * (1 - position));
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        // Pages beyond one page away are held at the minimum, so they are already faded when they
        // scroll back into view.
        view.setAlpha(mMinAlpha);
    }
}
