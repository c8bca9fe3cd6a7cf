/*
 * Receives the control center row events: a tap on add or remove passes the row's item, and a
 * touch on the move handle passes its holder.
 */
package com.taldevio.launcheros14.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.launcheros14.model.ControlCenterItem;

public interface ControlCenterSettingsAdapterListener {
     void onClickAction(ControlCenterItem item);
     void onClickMove(RecyclerView.ViewHolder viewHolder);
}
