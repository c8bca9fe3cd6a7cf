/*
 * Receives the page transformer of the effect the user tapped in AdapterSettingsTransformer.
 */
package com.taldevio.launcheros14.adapter;

import com.taldevio.launcheros14.widget.SmoothViewPager;

public interface AdapterSettingsTransformerListener {
    void onClick(SmoothViewPager.PageTransformer transformer);
}
