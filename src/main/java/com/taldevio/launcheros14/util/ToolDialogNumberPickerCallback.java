package com.taldevio.launcheros14.util;

/**
 * Receives the number chosen in {@link Tool#dialogNumberPicker}.
 */
public interface ToolDialogNumberPickerCallback {
    /**
     * Called when the dialog's OK button is pressed, with the picker's value.
     */
    void onSelect(int value);
}
