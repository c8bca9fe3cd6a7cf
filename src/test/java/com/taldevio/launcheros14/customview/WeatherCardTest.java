/*
 * Drives the slide menu's weather card end to end under Robolectric. Each test starts Home, takes
 * the stub weather server from Launcher, supplies a location, swipes the menu open and waits for
 * the card's text views to change. The first test walks through the permission grant that stores
 * the coordinates. The second changes the units in SettingsWeather and checks the temperature
 * shown afterwards. The third stops the server before any request, so the card shows the failure
 * string. The server field is shared with the @After method, which stops it after every test.
 */
package com.taldevio.launcheros14.customview;

import static com.taldevio.launcheros14.Launcher.swipe;
import static com.taldevio.launcheros14.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Launcher;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.settings.SettingsWeather;
import com.taldevio.launcheros14.util.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import weatherstub.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest {
    /**
     * Every test must assign this before it ends, because stopServer calls stop() on it
     * unconditionally.
     */
    private WeatherServer server;

    @After
    public void stopServer() {
        // Runs after each test, including the failure test, which has already stopped its server
        // once.
        server.stop();
    }

    @Test
    public void grantedLocationIsStoredAndTheCardShowsItsCurrentWeather() throws Exception {
        Home home = Launcher.startHome();
        server = Launcher.weatherServer();
        // The shadow LocationManager returns this GPS fix as the last known location once the
        // provider is enabled. The assertions below expect these numbers back as the stored
        // strings "21.03" and "105.85", and expect the card to name the place Hanoi.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.03);
        fix.setLongitude(105.85);
        LocationManager locationManager = home.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        SlideMenu menu = home.findViewById(R.id.activity_home_slideMenu);
        // A horizontal swipe of 400 with no vertical part, which the tests rely on to bring the
        // slide menu's weather views into play.
        swipe(home, 400, 0);
        menu.permissionWeather.performClick();
        // Robolectric records the last permission request, so its code and permission list can be
        // replayed below as the system's answer.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1257, request.requestCode);
        // The permissions are granted in the shadow application before the callback runs, so later
        // permission checks agree with the results passed in.
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        // Each result is 0, which is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(1257, request.requestedPermissions, new int[]{0, 0});

        // The weather arrives asynchronously, so the test waits on the place name first; once it
        // shows, the remaining fields are read without waiting.
        assertTrue(waitFor(() -> "Hanoi".equals(menu.weatherTvLocation.getText().toString())));
        assertEquals("21.03", AppSettings.get().locationLastLat());
        assertEquals("105.85", AppSettings.get().locationLastLong());
        assertEquals("30°", menu.weatherTempTvCurrent.getText().toString());
        assertEquals("Feels like 33°", menu.weatherTvFeelsLike.getText().toString());
        assertEquals("Broken clouds\nHumidity: 69%", menu.weatherTvStatus.getText().toString());
    }

    @Test
    public void unitsChosenInSettingsChangeTheTemperatureShown() throws Exception {
        Home home = Launcher.startHome();
        server = Launcher.weatherServer();
        // Supplies a ready location in place of the first test's permission walk; the card should
        // then show 30° as it does there.
        Launcher.locateInHanoi();
        SlideMenu menu = home.findViewById(R.id.activity_home_slideMenu);
        swipe(home, 400, 0);
        assertTrue(waitFor(() -> "30°".equals(menu.weatherTempTvCurrent.getText().toString())));

        menu.weatherIvSettings.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The settings screen is built from the intent Home started, because Robolectric does not
        // launch started activities by itself.
        SettingsWeather settings = Robolectric.buildActivity(SettingsWeather.class, started).setup().get();
        settings.findViewById(R.id.activity_settings_weather_units).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        settings.finish();

        // The card is expected to refresh with the new unit only after the settings screen is
        // finished and the menu is swiped again.
        swipe(home, 400, 0);
        assertTrue(waitFor(() -> "86°".equals(menu.weatherTempTvCurrent.getText().toString())));
    }

    @Test
    public void failedRequestReachesOnFailureAndTheCardSaysSo() throws Exception {
        Home home = Launcher.startHome();
        server = Launcher.weatherServer();
        // The server is stopped before the location is set, so the request triggered by the swipe
        // cannot reach it and must take the failure path.
        server.stop();
        Launcher.locateInHanoi();
        SlideMenu menu = home.findViewById(R.id.activity_home_slideMenu);
        swipe(home, 400, 0);
        String failure = home.getString(R.string.weather_detail_failure);
        assertTrue(waitFor(() -> failure.equals(menu.weatherTvStatus.getText().toString())));
        // On failure the temperature stays empty instead of showing any value.
        assertEquals("", menu.weatherTempTvCurrent.getText().toString());
    }
}
