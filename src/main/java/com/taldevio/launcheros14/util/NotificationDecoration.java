/*
 * Adds spacing around notification list items, with a tighter top and deeper bottom for the first
 * item and a very deep bottom gap after the last item.
 */
package com.taldevio.launcheros14.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NotificationDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private SwipeController swipeController;

    public NotificationDecoration(int mSpacing, SwipeController swipeController) {
        this.mSpacing = mSpacing;
        this.swipeController = swipeController;
    }

    /**
     * This constructor leaves swipeController null.
     */
    public NotificationDecoration(int mSpacing) {
        this.mSpacing = mSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // With a spacing of 10, the first item gets top 0 and bottom 50, the last item gets bottom
        // 140, and other items get 10 on every side. In a one-item list only the first-item rule
        // applies.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(mSpacing, 0, mSpacing, mSpacing * 5);
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(mSpacing, mSpacing, mSpacing, mSpacing * 14);
        } else {
            outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
        }
    }
}
