/*
 * Tests BaseConfig in four areas. It parses the bundled asset with Gson and checks that a saved
 * copy takes over at application start. It also filters more-apps entries against installed
 * packages and checks the arithmetic that places ad slots in a thumbnail list.
 */
package com.pelvero.os14.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.pelvero.base.BaseApplication;
import com.pelvero.base.utils.BaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BaseConfigTest {

    @Test
    public void theBundledConfigParsesWithEverySectionFilled() throws Exception {
        // Parses base.txt from the assets directly with Gson, bypassing the application's loading
        // path.
        BaseConfig config = new Gson().fromJson(
                BaseUtils.readFileFromAsset(BaseApplication.getInstance(), "base.txt"), BaseConfig.class);
        assertEquals("ios", config.getThemes().getPriority());
        assertEquals(1, config.getConfig_apps().getTouch_config());
        assertEquals("", config.getReferer_link().getFaq());
        assertEquals(4, config.getConfig_ads().getMax_click_ads());
        assertTrue(config.getMore_apps().isEmpty());
    }

    @Test
    public void aSavedConfigWinsAndABrokenOneFallsBackToDefaults() {
        BaseApplication app = BaseApplication.getInstance();
        File saved = new File(app.getFilesDir(), "txt/base.txt");
        // A saved file under files/txt overrides the asset when onCreate runs again.
        BaseUtils.writeTxtFile(saved, "{\"themes\": {\"priority\": \"android\", \"full_screen\": 1}}");
        app.onCreate();
        assertEquals("android", app.getBaseConfig().getThemes().getPriority());

        // Malformed JSON is dropped and the asset's values come back, so priority returns to ios.
        BaseUtils.writeTxtFile(saved, "{not json");
        app.onCreate();
        assertEquals("ios", app.getBaseConfig().getThemes().getPriority());
    }

    @Test
    public void installedAppsAreDroppedFromMoreApps() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        Shadows.shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(info);
        // Two entries name the same installed package and both are removed, leaving only the
        // package that is not installed.
        BaseConfig config = new Gson().fromJson("{\"more_apps\": ["
                + "{\"packagename\": \"com.example.installed\"}, {\"packagename\": \"com.example.installed\"},"
                + "{\"packagename\": \"com.example.new\"}]}", BaseConfig.class);
        config.initMoreApps(BaseApplication.getInstance());
        assertEquals(1, config.getMore_apps().size());
        assertEquals("com.example.new", config.getMore_apps().get(0).getPackagename());
    }

    @Test
    public void adSlotsSitAtStartThenEveryOffsetPlusOne() {
        // Uses the defaults of a new BaseConfig, with no JSON involved.
        BaseConfig.thumnail_config ads = new BaseConfig().getThumnail_config();
        // With these defaults, ad slots sit at 6, 13 and 20, seven apart.
        assertTrue(ads.isAds(6) && ads.isAds(13) && ads.isAds(20));
        assertFalse(ads.isAds(5) || ads.isAds(7) || ads.isAds(12));
        assertEquals(5, ads.getRealPosition(5));
        // Item 14 has the slots at 6 and 13 before it, so its real position is 14 - 2 = 12.
        assertEquals(12, ads.getRealPosition(14));
        // A list of 20 items needs slots at 6, 13 and 20, giving 23; 5 items end before the first
        // slot.
        assertEquals(23, ads.getSizeList(20));
        assertEquals(5, ads.getSizeList(5));
    }
}
