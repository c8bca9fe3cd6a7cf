/*
 * ItemTouchHelper callback for the notification list. It allows horizontal swipes on some view
 * types and disables dragging. A completed swipe is passed to the adapter's onSwipe.
 */
package com.taldevio.launcheros14.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.launcheros14.adapter.NotificationAdapter;

public class NotificationTouchHelperCallback extends ItemTouchHelper.Callback {
    private NotificationAdapter notificationAdapter;

    public NotificationTouchHelperCallback(NotificationAdapter notificationAdapter) {
        this.notificationAdapter = notificationAdapter;
    }


    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags;
        // View types 0, 3 and 4 cannot be swiped; every other type can be swiped toward either the
        // start or the end, which follow the layout direction.
        if (viewHolder.getItemViewType() == 0
                || viewHolder.getItemViewType() == 3
                || viewHolder.getItemViewType() == 4) {
            swipeFlags = 0;
        } else {
            swipeFlags = ItemTouchHelper.END | ItemTouchHelper.START;
        }
        // No drag directions are set, and long-press drag is off below, so items can only be
        // swiped.
        int dragFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe direction i is ignored; the adapter works from the view holder alone.
        if (notificationAdapter != null)
            notificationAdapter.onSwipe(viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is enabled for the whole list; getMovementFlags decides which view types it
        // applies to.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }


}
