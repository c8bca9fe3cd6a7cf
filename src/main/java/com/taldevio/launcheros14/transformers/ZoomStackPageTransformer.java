/*
 * Gives the left and right page different roles: the top card is only shrunk while the pager
 * slides it away, and the card beneath is pinned in place, shrunk, dimmed and grown as it rises.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * A stack of cards: the left page shrinks a little as it slides off the top of the stack, and the
 * right page waits beneath it in place, smaller and dimmed, and grows to full size as it comes up.
 * The pager must draw in reverse order (left page on top), as Desktop sets it.
 */
public class ZoomStackPageTransformer extends BasePageTransformer {

    private static final float TOP_MIN_SCALE = 0.85f;
    private static final float STACK_MIN_SCALE = 0.6f;

    @Override
    public void handleLeftPage(View view, float position) {
        // Position -1 gives TOP_MIN_SCALE, centre gives 1.
        float scale = TOP_MIN_SCALE + (1 - TOP_MIN_SCALE) * (1 + position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setTranslationX(0);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1);
    }

    @Override
    public void handleRightPage(View view, float position) {
        // Position 1 gives STACK_MIN_SCALE and alpha 0.5; position 0.5 gives scale 0.8 and alpha
        // 0.75.
        float scale = STACK_MIN_SCALE + (1 - STACK_MIN_SCALE) * (1 - position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Cancels the pager's slide so the lower card stays put under the leaving one.
        view.setTranslationX(view.getWidth() * -position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1 - position * 0.5f);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setAlpha(0);
    }
}
