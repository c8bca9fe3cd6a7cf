/*
 * Shows one splash page per entry of Constant.BG. Each page's fragment is built on first request
 * and cached by position, so later getItem and getItemAt calls for that position return the same
 * instance.
 */
package com.taldevio.launcheros14.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taldevio.launcheros14.fragment.SplashFragment;
import com.taldevio.launcheros14.util.Constant;

import java.util.HashMap;

public class AdapterViewPagerSplash extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position and never cleared, so it grows to at most Constant.BG.length entries.
     */
    private HashMap<Integer, Fragment> mapFragment = new HashMap<>();

    // Constructor
    public AdapterViewPagerSplash(FragmentManager fm) {
        super(fm);
    }

    public Fragment getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment;
        if (mapFragment.containsKey(position)) {
            mFragment = mapFragment.get(position);
        } else {
            // Position stays within 0 to BG.length-1 because getCount returns BG.length.
            mFragment = SplashFragment.newInstance(Constant.BG[position]);
            mapFragment.put(position, mFragment);
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        return Constant.BG.length;
    }
}
