/*
 * Takes the location chosen by SlideMenu.getLocation, saves its latitude and longitude as strings
 * in AppSettings when it is non-null, and then always asks the menu to load weather, which uses
 * whatever coordinates are saved. The Object overload casts and delegates.
 */
package com.taldevio.launcheros14.customview;

import android.location.Location;

import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.Log;

class SlideMenuLocationSuccess {
    final SlideMenu slideMenu;

    SlideMenuLocationSuccess(SlideMenu slideMenu) {
        this.slideMenu = slideMenu;
    }

    public void onSuccess(Object obj) {
        onSuccess((Location) obj);
    }

    public void onSuccess(Location location) {
        if (location != null) {
            AppSettings.get().locationLastLat("" + location.getLatitude());
            AppSettings.get().locationLastLong("" + location.getLongitude());
            Log.v("last: " + location.getLatitude() + " " + location.getLongitude());
        }
        slideMenu.getWeather();
    }
}
