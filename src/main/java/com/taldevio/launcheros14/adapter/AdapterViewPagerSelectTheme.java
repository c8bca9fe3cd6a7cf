/*
 * Keeps the two theme pages in two fields and hands them to the pager through getItem.
 * instantiateItem swaps in whatever the base adapter returns, so the fields follow any restored
 * instance. changeFullscreen and select then work on those fields directly, so one page is always
 * marked selected and the other unselected.
 */
package com.taldevio.launcheros14.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taldevio.launcheros14.fragment.SelectThemeFragment;

/**
 * Pager with exactly two theme pages whose fragments are created up front, or taken from the pager
 * when it restores them, so select and fullscreen calls reach the same instances the pager shows.
 */
public class AdapterViewPagerSelectTheme extends FragmentStatePagerAdapter {

    /**
     * Starts as a fresh instance and is replaced in instantiateItem once the pager attaches its
     * own instance for page 0.
     */
    private SelectThemeFragment selectThemeFragment0;
    private SelectThemeFragment selectThemeFragment1;

    // Constructor
    public AdapterViewPagerSelectTheme(FragmentManager fm) {
        super(fm);
        selectThemeFragment0 = SelectThemeFragment.newInstance(0);
        selectThemeFragment1 = SelectThemeFragment.newInstance(1);
    }

    /**
     * Returns the held field directly and does not ask the FragmentManager.
     */
    public Fragment getItemAt(int position) {
        return getItem(position);
    }

    /**
     * Applies the fullscreen flag to both pages before updating the selection. If either field is
     * null, the whole call is skipped. Any item other than 0 selects page 1, so passing 5 behaves
     * like passing 1.
     */
    public void changeFullscreen(int item, boolean isFullscreen) {
        if (selectThemeFragment0 != null && selectThemeFragment1 != null) {
            selectThemeFragment0.setFullscreen(isFullscreen);
            selectThemeFragment1.setFullscreen(isFullscreen);
            if (item ==0) {
                selectThemeFragment0.select();
                selectThemeFragment1.unSelect();
            }else{
                selectThemeFragment1.select();
                selectThemeFragment0.unSelect();
            }
        }
    }

    /**
     * Unlike changeFullscreen, this has no null guard, so both fields must be set before it is
     * called.
     */
    public void select(int item) {
        if (item ==0) {
            selectThemeFragment0.select();
            selectThemeFragment1.unSelect();
        }else{
            selectThemeFragment1.select();
            selectThemeFragment0.unSelect();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Only 0 maps to page 0, and every other position returns page 1; getCount keeps positions
        // to 0 and 1.
        if (position ==0) {
            return selectThemeFragment0;
        }else{
            return selectThemeFragment1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter either returns a fragment rebuilt from saved state or adds the one from
        // getItem. The cast relies on getItem only ever supplying SelectThemeFragment.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            selectThemeFragment0 = (SelectThemeFragment) item;
        } else {
            selectThemeFragment1 = (SelectThemeFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the two fields; a third page would need another field and branch.
        return 2;
    }
}
