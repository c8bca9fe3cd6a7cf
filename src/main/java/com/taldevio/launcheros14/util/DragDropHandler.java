/*
 * Gives drop handlers one place to get the dragged object from a DragEvent.
 */
package com.taldevio.launcheros14.util;

import android.view.DragEvent;

/**
 * Reads what a drag on the desktop carries. Drags of desktop and dock items are started with the
 * dragged {@code model.Item} as the drag's local state.
 */
public class DragDropHandler {

    /**
     * The object the drag was started with (the dragged Item), available for every drag action of
     * a drag that started in this app; null for a drag from another app.
     */
    public static Object getDraggedObject(DragEvent event) {
        // The same object that was passed as local state to startDragAndDrop or startDrag.
        return event.getLocalState();
    }
}
