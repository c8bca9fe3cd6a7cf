package com.taldevio.launcheros14.widget;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base adapter for SmoothViewPager. It is ViewPager's PagerAdapter: subclasses supply getCount,
 * isViewFromObject, instantiateItem and destroyItem, and may return POSITION_NONE from
 * getItemPosition to have every page rebuilt on notifyDataSetChanged.
 */
public abstract class SmoothPagerAdapter extends PagerAdapter {
}
