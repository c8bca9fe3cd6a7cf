package com.taldevio.launcheros14.adapter;

/**
 * Receives the adapter position of a tapped icon row, passed unchecked.
 */
public interface SelectIconAdapterListener {
    void onClick(int position);
}
