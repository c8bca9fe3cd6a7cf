/*
 * Holds the pending hidden-or-shown choice for one app in the hide-apps picker, wrapping the app's
 * Item together with a state the picker can change before it is saved.
 */
package com.taldevio.launcheros14.model;

import com.taldevio.launcheros14.util.Definitions;

/**
 * A row of the hide-apps picker: the app's item and the state it will be saved with
 * ({@link Definitions.ItemState#Gone} for a hidden app).
 */
public class HideAppItem {
    private Item item;
    private Definitions.ItemState state;

    /**
     * @param state the stored state as an {@link Definitions.ItemState} ordinal
     */
    public HideAppItem(Item item, int state) {
        this.item = item;
        // The stored int is turned into the enum by ordinal, so a value outside the enum's range
        // throws ArrayIndexOutOfBoundsException here.
        this.state = Definitions.ItemState.values()[state];
    }

    public Item getItem() {
        return item;
    }

    public Definitions.ItemState getState() {
        return state;
    }

    public void setState(Definitions.ItemState state) {
        this.state = state;
    }
}
