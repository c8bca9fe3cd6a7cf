/*
 * Scales both neighbouring pages from their centre by one minus their distance from the middle
 * while the pager slides them as usual, and puts out-of-view pages back to full size.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * Pages slide and shrink toward their own centre as they leave: scale is 1 at the centre and 0 at
 * one page away, so position 0.5 shows the page at half size.
 */
public class ZoomCenterPageTransformer extends BasePageTransformer {

    @Override
    public void handleLeftPage(View view, float position) {
        // Left positions are negative, so 1 + position gives scale 0.75 at -0.25.
        zoom(view, 1 + position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        zoom(view, 1 - position);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setScaleX(1);
        view.setScaleY(1);
    }

    private void zoom(View view, float scale) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
