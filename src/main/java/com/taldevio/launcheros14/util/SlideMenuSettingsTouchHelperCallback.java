/*
 * Lets the slide-menu settings list be reordered by long-press dragging rows up or down, with
 * swiping turned off. Each move is handed to SlideMenuSettingsAdapter.onMove.
 */
package com.taldevio.launcheros14.util;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.launcheros14.adapter.SlideMenuSettingsAdapter;

public class SlideMenuSettingsTouchHelperCallback extends ItemTouchHelper.Callback {
    private SlideMenuSettingsAdapter slideMenuSettingsAdapter;

    public SlideMenuSettingsTouchHelperCallback(SlideMenuSettingsAdapter slideMenuSettingsAdapter) {
        this.slideMenuSettingsAdapter = slideMenuSettingsAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (slideMenuSettingsAdapter != null){
            slideMenuSettingsAdapter.onMove(viewHolder, target);
        }
        // Returns true even when no adapter is set, so ItemTouchHelper treats every move as done.
        return true;
    }

    /**
     * Left empty because the swipe flags are 0 and isItemViewSwipeEnabled returns false.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
