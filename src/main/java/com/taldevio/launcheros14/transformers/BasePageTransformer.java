/*
 * Routes each page of a SmoothViewPager to one of three handlers based on its position. Positions
 * in [-1,0] go to the left handler, positions in (0,1] go to the right handler, and everything
 * further out goes to the invisible handler.
 */
package com.taldevio.launcheros14.transformers;

import android.view.View;

import com.taldevio.launcheros14.widget.SmoothViewPager;

public abstract class BasePageTransformer implements SmoothViewPager.PageTransformer {

    public abstract void handleLeftPage(View view, float positionOffset);
    public abstract void handleRightPage(View view, float positionOffset);
    public abstract void handleInvisiblePage(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        // Position 0 itself falls into the left branch, so handleLeftPage must also cope with the
        // fully centred page.
        if (position < -1){
            handleInvisiblePage(page, position);

        }else if( position <= 0){//[-1,0]
            handleLeftPage(page, position);

        }else if( position <= 1){//(0,1]
            handleRightPage(page, position);

        }else {//(1,+Infinity]
            handleInvisiblePage(page, position);

        }
    }
}
