/*
 * Moves each page vertically by its own height per unit of position and fades it as it leaves the
 * centre. For example, at -0.5 it is shifted up half a height at alpha 0.5. Pages outside [-1,1]
 * are reset.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

public class InRightDownTransformer extends BasePageTransformer{

    @Override
    public void handleLeftPage(View view, float position) {
        view.setTranslationY(view.getHeight() * position);
        view.setAlpha(1 + position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setTranslationY(view.getHeight() * position);
        view.setAlpha(1 - position);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setTranslationY(0);
        view.setAlpha(1);
    }
}
