/*
 * Puts the same mSpacing inset on all four sides of every RecyclerView item.
 */
package com.taldevio.launcheros14.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecorationGrid extends RecyclerView.ItemDecoration {

    private int mSpacing;

    public ItemOffsetDecorationGrid(int mSpacing) {
        this.mSpacing = mSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adjacent insets add up, so a spacing of 8 leaves 16 between neighbours and 8 at the list
        // edges.
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
