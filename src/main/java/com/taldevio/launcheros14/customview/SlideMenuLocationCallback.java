/*
 * Holds a SlideMenu field and a no-op onSuccess accepting any object.
 */
package com.taldevio.launcheros14.customview;

class SlideMenuLocationCallback {
    SlideMenu slideMenu;

    public void onSuccess(Object obj) {
    }
}
