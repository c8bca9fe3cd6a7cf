/*
 * Squeezes pages horizontally. The left page scales toward its right edge, the right page toward
 * its left edge, and each reaches zero width one full position away.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

public class AccordionPageTransformer extends BasePageTransformer{
    @Override
    public void handleLeftPage(View view, float position) {
        view.setPivotX(view.getWidth());
        view.setScaleX(position + 1);
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setPivotX(0);
        view.setScaleX(1 - position);
    }
    @Override
    public void handleInvisiblePage(View view, float position) {

    }
}
