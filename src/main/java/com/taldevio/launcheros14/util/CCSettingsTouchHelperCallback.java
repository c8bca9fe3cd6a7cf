/*
 * Lets a RecyclerView of settings rows be reordered by long-press drag, vertically only, with
 * swiping turned off. ItemTouchHelper first asks getMovementFlags which directions are allowed. It
 * then calls onMove at each step of a drag, and each step is handed to the adapter's onMove with
 * the dragged and target holders. The move is always reported as accepted.
 */
package com.taldevio.launcheros14.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.launcheros14.adapter.ControlCenterSettingsAdapter;

public class CCSettingsTouchHelperCallback extends ItemTouchHelper.Callback {

    private ControlCenterSettingsAdapter controlCenterSettingsAdapter;

    public CCSettingsTouchHelperCallback(ControlCenterSettingsAdapter adapter) {
        controlCenterSettingsAdapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags are UP|DOWN and swipe flags are 0, so a row can only move within the column
        // and never sideways.
        return makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0
        );
    }



    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target
    ) {
        // With a null adapter the step is not forwarded, but true is still returned, so the helper
        // treats the move as done.
        if (controlCenterSettingsAdapter != null)
            controlCenterSettingsAdapter.onMove(source, target);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
