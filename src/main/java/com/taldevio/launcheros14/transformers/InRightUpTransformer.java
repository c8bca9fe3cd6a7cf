/*
 * Mirrors the downward variant by negating the translation. Left pages move down, right pages move
 * up, and both fade linearly; for example, position 0.25 gives alpha 0.75. Pages outside [-1,1]
 * are reset to rest.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

public class InRightUpTransformer extends BasePageTransformer{

    @Override
    public void handleLeftPage(View view, float position) {
        view.setTranslationY(view.getHeight() * -position);
        view.setAlpha(1 + position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setTranslationY(view.getHeight() * -position);
        view.setAlpha(1 - position);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setTranslationY(0);
        view.setAlpha(1);
    }
}
