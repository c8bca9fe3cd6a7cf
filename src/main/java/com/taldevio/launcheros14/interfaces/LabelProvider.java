package com.taldevio.launcheros14.interfaces;

/**
 * Supplies the text shown under an icon.
 */
public interface LabelProvider {
    /**
     * @return The label of icon
     */
    String getLabel();
}
