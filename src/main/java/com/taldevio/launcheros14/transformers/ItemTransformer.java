/*
 * Holds a name together with a SmoothViewPager page transformer. The constructor sets both, and
 * each can be replaced later through its setter.
 */
package com.taldevio.launcheros14.transformers;

import com.taldevio.launcheros14.widget.SmoothViewPager;

public class ItemTransformer {
    /**
     * The empty default is always overwritten, because the only constructor assigns this field.
     */
    private String name = "";
    private SmoothViewPager.PageTransformer transformer;

    public ItemTransformer(String name, SmoothViewPager.PageTransformer transformer) {
        this.name = name;
        this.transformer = transformer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SmoothViewPager.PageTransformer getTransformer() {
        return transformer;
    }

    public void setTransformer(SmoothViewPager.PageTransformer transformer) {
        this.transformer = transformer;
    }
}
