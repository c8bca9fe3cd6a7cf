/*
 * Receives the item whose action button was tapped, and the holder whose drag handle was pressed.
 */
package com.taldevio.launcheros14.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.launcheros14.model.SlideMenuItem;

public interface SlideMenuSettingsAdapterListener {
    void onClickAction(SlideMenuItem slideMenuItem);

    void onClickMove(RecyclerView.ViewHolder viewHolder);
}
