/*
 * Binding for the AdapterAppLock holder used at positions flagged by isAds. It binds no views and
 * keeps the target only so that a second unbind throws.
 */
package com.taldevio.launcheros14.adapter;

import android.view.View;

import butterknife.Unbinder;

public class AdapterAppLock$AdsViewHolder_ViewBinding implements Unbinder {
    private AdapterAppLock.AdsViewHolder target;

    public AdapterAppLock$AdsViewHolder_ViewBinding(AdapterAppLock.AdsViewHolder adsViewHolder, View view) {
        this.target = adsViewHolder;
    }

    public void unbind() {
        if (this.target != null) {
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
