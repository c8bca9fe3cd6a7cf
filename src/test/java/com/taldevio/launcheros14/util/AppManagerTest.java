/*
 * Checks the app list that a first-run load builds from the installed packages, and that this same
 * load seeds the dock and clears the first-add-dock flag. Each package is registered through
 * TestLauncher.install. TestLauncher.freshApps then drops the AppManager and AppSettings
 * singletons, marks the next load as a first run and reloads.
 */
package com.taldevio.launcheros14.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldevio.launcheros14.activity.WeatherDetailActivity;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * This app at 0, the weather entry at 1, then the default apps (a fixed default, the browser,
     * a calculator found by name), then the others; the first load puts the browser in the dock.
     */
    @Test
    public void appListPutsThisAppWeatherAndDefaultAppsFirstAndSeedsTheDock() throws Exception {
        TestLauncher.install("com.example.zeta", "Zeta");
        TestLauncher.install("com.whatsapp", "WhatsApp");
        TestLauncher.install("com.example.alpha", "Alpha");
        TestLauncher.install("com.android.chrome", "Chrome");
        TestLauncher.install("com.example.calculator", "Calculator");
        // The dock assertions below depend on freshApps setting the first-add-dock flag before its
        // reload.
        List<App> apps = TestLauncher.freshApps().getApps();

        List<String> packages = new ArrayList<>();
        for (App app : apps) packages.add(app.getPackageName());
        String own = TestLauncher.app().getPackageName();
        // Seven entries are this app, the weather entry and the five installed packages. Entries 0
        // and 1 share this app's package, so the weather entry is told apart only by its class
        // name and label.
        assertEquals(7, apps.size());
        assertEquals(List.of(own, own), packages.subList(0, 2));
        assertEquals(WeatherDetailActivity.class.getName(), apps.get(1).getClassName());
        assertEquals("Weather", apps.get(1).getLabel());
        // The sets are compared unordered because the test fixes only which apps fall in each
        // range, not their order within it.
        assertEquals(Set.of("com.whatsapp", "com.android.chrome", "com.example.calculator"), Set.copyOf(packages.subList(2, 5)));
        assertEquals(Set.of("com.example.zeta", "com.example.alpha"), Set.copyOf(packages.subList(5, 7)));

        List<Item> dock = BaseDatabaseHelper.getInstance().getDock();
        assertEquals(1, dock.size());
        assertEquals("com.android.chrome", dock.get(0).getPackageName());
        assertFalse(AppSettings.get().isFirstAddDock());
    }
}
