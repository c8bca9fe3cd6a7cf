/*
 * Handles a failed location lookup for a SlideMenu: logs the exception's message and, when
 * WeatherManager has cached current data, shows it through initWeather; otherwise the card stays
 * as it was.
 */
package com.taldevio.launcheros14.customview;

import com.taldevio.launcheros14.manager.WeatherManager;
import com.pelvero.base.utils.Log;

class SlideMenuLocationFailure {
    final SlideMenu slideMenu;

    SlideMenuLocationFailure(SlideMenu slideMenu) {
        this.slideMenu = slideMenu;
    }

    public void onFailure(Exception e) {
        Log.e("onFailure get location " + e.getMessage());
        if (WeatherManager.getCurrentData(slideMenu.getContext()) != null) {
            slideMenu.initWeather(WeatherManager.getCurrentData(slideMenu.getContext()));
        }
    }
}
