/*
 * Adapts a fixed Drawable or resource id to BaseIconProvider, which does the copying and bounding.
 */
package com.taldevio.launcheros14.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.taldevio.launcheros14.Application;

/**
 * Provides a fixed icon: a Drawable given up front, or a drawable resource of the app that is
 * loaded on first use and then kept.
 */
public class SimpleIconProvider extends BaseIconProvider {

    /**
     * Null until the resource is loaded, or set from the start by the Drawable constructor.
     */
    private Drawable drawable;
    /**
     * 0 means no resource, which is the case for the Drawable constructor.
     */
    private int drawableResource;

    public SimpleIconProvider(Drawable drawable) {
        this.drawable = drawable;
    }

    public SimpleIconProvider(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    @Override
    protected Drawable getIcon() {
        // Loads lazily on the first call. If loading yields null, the next call tries again, and
        // with resource 0 the result stays null.
        if (drawable == null && drawableResource != 0) {
            drawable = ContextCompat.getDrawable(Application.get(), drawableResource);
        }
        return drawable;
    }
}
