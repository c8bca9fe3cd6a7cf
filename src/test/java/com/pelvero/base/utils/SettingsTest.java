/*
 * Exercises Settings and the application's one-shot events against preferences cleared before
 * every test, so each counter and flag starts from nothing. Several tests call the same method
 * repeatedly, because its result changes with the stored count.
 */
package com.pelvero.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvero.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void clear() {
        // Without this, counters from an earlier test would carry over into the next one.
        Settings.clear();
    }

    @Test
    public void eventsAndDefaultsAreReportedOnce() {
        BaseApplication app = BaseApplication.getInstance();
        // The first report of an event returns true and stores it; later reports of the same event
        // return false.
        assertTrue(app.putEvents(BaseApplication.EVENTS_NAME_GET_STARTED));
        assertFalse(app.putEvents(BaseApplication.EVENTS_NAME_GET_STARTED));
        assertTrue(Settings.touchEnableDefault());
        assertFalse(Settings.touchEnableDefault());
    }

    @Test
    public void installDateIsSetOnceAsYearMonthDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The install date reads as today even though the preferences were just cleared.
        assertEquals(today, Settings.getDateInstall());
        Settings.put("pref_key_date_install", "2020-01-02");
        // setDateInstall leaves an existing value alone.
        Settings.setDateInstall();
        assertEquals("2020-01-02", Settings.getDateInstall());
    }

    @Test
    public void adClicksAreCappedPerDay() {
        // The loop allows exactly max clicks, so with a cap of 4 the fifth check fails.
        int max = BaseApplication.getInstance().getBaseConfig().getConfig_ads().getMax_click_ads();
        for (int i = 0; i < max; i++) {
            assertTrue(Settings.checkAdsPerday());
            Settings.clickAds();
        }
        assertFalse(Settings.checkAdsPerday());
        String yesterday = BaseUtils.getTime(System.currentTimeMillis() - 24L * 3600 * 1000, "yyyy-MM-dd");
        // Clicks are counted under a key ending in the day's date, so the previous day's key was
        // never written and reads as the default 0.
        assertEquals(0, (int) Settings.get("pref_key_ads_click_per_day_" + yesterday, 0));
    }

    @Test
    public void helpIsShownThreeTimesOnCancelAndTwiceOnOk() {
        // && stops at the first false, so this line also shows that none of the first three calls
        // returned false.
        assertTrue(Settings.helpCameraCancel() && Settings.helpCameraCancel() && Settings.helpCameraCancel());
        assertFalse(Settings.helpCameraCancel());
        assertTrue(Settings.helpCameraOk() && Settings.helpCameraOk());
        assertFalse(Settings.helpCameraOk());
        // Resetting restores the Ok allowance; the Cancel count is not checked afterwards.
        Settings.resetShowHelpFlashlightCamera();
        assertTrue(Settings.helpCameraOk());
    }

    @Test
    public void onlyPremiumMonthAndYearCountAsPurchase() {
        assertFalse(Settings.isPurChase());
        // A weekly subscription is stored but does not count as a purchase.
        Settings.setPurchase(BaseConstant.SKU_ID_SUBS_PREMIUM_WEEK, true);
        assertFalse(Settings.isPurChase());
        Settings.setPurchase(BaseConstant.SKU_ID_SUBS_PREMIUM_YEAR, true);
        assertTrue(Settings.isPurChase());
    }

    @Test
    public void aValueOfAnotherTypeGivesTheDefault() {
        Settings.put("key", 5);
        // An int stored under the key is not returned for a long default; the default comes back
        // instead.
        assertEquals(7L, (long) Settings.get("key", 7L));
        assertEquals(5, (int) Settings.get("key", 0));
    }
}
