/*
 * Turns each page about its vertical centre by 180 degrees per page of offset while cancelling the
 * pager's slide, so both pages stay put and only the one facing the viewer is shown.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

/**
 * Pages flip over like a card about their vertical centre line: both stay in place, the leaving
 * one turns away and the coming one turns in. A page is shown only while it faces the viewer,
 * that is within half a page of the centre.
 */
public class FlipPageTransformer extends BasePageTransformer {

    @Override
    public void handleLeftPage(View view, float position) {
        flip(view, position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        flip(view, position);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setVisibility(View.INVISIBLE);
    }

    private void flip(View view, float position) {
        // Offsetting by minus the slide keeps the page in place: at position 0.3 on a 1000 px page
        // it is shifted back 300 px.
        view.setTranslationX(view.getWidth() * -position);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(180f * position);
        // Past a quarter turn the page shows its back, so it is hidden and the other page shows.
        view.setVisibility(Math.abs(position) <= 0.5f ? View.VISIBLE : View.INVISIBLE);
    }
}
