/*
 * Shrinks and fades pages as they leave the centre. Scale never drops below a minimum, and opacity
 * is mapped linearly from scale. Pages beyond [-1,1] are made transparent, but only when fading is
 * on.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

public class ZoomPageTransformer extends BasePageTransformer {

    private float mMinScale = 0.85f;
    private float mMinAlpha = 0.65f;
    private boolean isShowAlpha = true;

    public ZoomPageTransformer() {
    }

    public ZoomPageTransformer(float mMinAlpha, float mMinScale) {
        setMinAlpha(mMinAlpha);
        setMinScale(mMinScale);
    }

    /**
     * The min scale and min alpha stay at their defaults of 0.85 and 0.65.
     */
    public ZoomPageTransformer(boolean isShowAlpha) {
        this.isShowAlpha = isShowAlpha;
    }

    @Override
    public void handleInvisiblePage(View page, float position) {
        // Only alpha changes here; any scale or translation left from the last visible frame stays
        // on the page.
        if (isShowAlpha)
            page.setAlpha(0);
    }

    @Override
    public void handleLeftPage(View page, float position) {
        handler(page,position);
    }

    @Override
    public void handleRightPage(View page, float position) {
        handler(page,position);
    }

    private void handler(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Scale drops by one per unit of position but is floored at mMinScale. Position 0.1 gives
        // 0.9, while position 0.5 gives max(0.85, 0.5) = 0.85.
        float cadenceScale = Math.max(mMinScale, 1 - Math.abs(position));
        float scaleFactor = 1 - cadenceScale;
        float vMargin = pageHeight * scaleFactor / 2;
        float hMargin = pageWidth * scaleFactor / 2;
        // shift the scaled page horizontally to compensate for the shrink
        if (position < 0) {//(-1,0]
            view.setTranslationX(hMargin - vMargin / 2);
        } else {//(0,1]
            view.setTranslationX(-hMargin + vMargin / 2);
        }

        view.setScaleX(cadenceScale);
        view.setScaleY(cadenceScale);

        // Maps [mMinScale,1] onto [mMinAlpha,1]. For example, scale 0.9 gives 0.65 + 0.05/0.15 ×
        // 0.35 ≈ 0.77. This divides by 1 - mMinScale, so mMinScale must stay below 1.
        if (isShowAlpha)
        view.setAlpha(mMinAlpha +
                (cadenceScale - mMinScale) /
                        (1 - mMinScale) * (1 - mMinAlpha));
    }

    public void setMinAlpha(float mMinAlpha) {
        this.mMinAlpha = mMinAlpha;
    }

    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }
}
