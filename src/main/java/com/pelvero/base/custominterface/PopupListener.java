/*
 * Callback interface with two onClose variants, one of which carries an object.
 */
package com.pelvero.base.custominterface;

public interface PopupListener {
    void onClose();
    void onClose(Object object);
}
