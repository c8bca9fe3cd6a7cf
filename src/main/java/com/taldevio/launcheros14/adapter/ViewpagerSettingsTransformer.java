/*
 * Gives a pager exactly two pages, each a demo view built once in the constructor and reused for
 * the adapter's lifetime. Position 0 gets the first view and any other position gets the second.
 * Pages are added to and removed from the container rather than recreated, and each view serves as
 * its own page key.
 */
package com.taldevio.launcheros14.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taldevio.launcheros14.customview.SettingsTransformerDemo0;
import com.taldevio.launcheros14.customview.SettingsTransformerDemo1;
import com.taldevio.launcheros14.widget.SmoothPagerAdapter;

public class ViewpagerSettingsTransformer extends SmoothPagerAdapter {
    private Context context;

    private SettingsTransformerDemo0 settingsTransformerDemo0;
    private SettingsTransformerDemo1 settingsTransformerDemo1;

    public SettingsTransformerDemo0 getSettingsTransformerDemo0() {
        return settingsTransformerDemo0;
    }

    public SettingsTransformerDemo1 getSettingsTransformerDemo1() {
        return settingsTransformerDemo1;
    }

    public ViewpagerSettingsTransformer(Context context) {
        this.context = context;
        settingsTransformerDemo0 = new SettingsTransformerDemo0(context);
        settingsTransformerDemo1 = new SettingsTransformerDemo1(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The views are created once, so destroyItem must remove a view before it is instantiated
        // again; otherwise addView throws because the view already has a parent.
        if (position == 0) {
            container.addView(settingsTransformerDemo0);
            return settingsTransformerDemo0;
        } else {
            container.addView(settingsTransformerDemo1);
            return settingsTransformerDemo1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are just the position as text, such as "0" and "1".
        return "" + position;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
