/*
 * Writes settings of several types through AppSettings and checks them both in the default
 * SharedPreferences and through a newly built AppSettings. Setting the static instance to null, in
 * setUp and in the middle of the test, makes AppSettings.get build a new object. The values read
 * back must therefore come from the stored preferences, not from one object's fields.
 */
package com.taldevio.launcheros14.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Otherwise get could return an AppSettings that an earlier test built and changed.
        AppSettings.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(TestLauncher.app());
    }

    /**
     * Each kind of value is kept in the default preferences under its key text and read back by a
     * new AppSettings; a number stored as text (list preference) is read as a number.
     */
    @Test
    public void preferencesRoundTrip() {
        AppSettings settings = AppSettings.get();
        assertEquals(4, settings.getDesktopColumnCount());
        assertEquals(1, settings.touchCustomActions(0));
        settings.setDesktopColumnCount(5);
        settings.setLockScreenEnable(false);
        settings.touchButtonAlpha(42.5f);
        settings.setPassAppLock("1234");
        // The list holds an entry with a comma and an empty entry, and the read-back expects the
        // same three entries. Storing it must therefore neither split on commas nor drop empty
        // strings.
        settings.setHiddenAppsList(new ArrayList<>(List.of("a.b/C", "x, y", "")));
        settings.appDefault(3, "com.example.camera");
        settings.touchCustomActions(0, 7);
        settings.setDesktopStyle(2);

        assertEquals(5, prefs.getInt("pref_key__desktop_columns", 0));
        AppSettings.instance = null;
        settings = AppSettings.get();
        assertEquals(5, settings.getDesktopColumnCount());
        assertFalse(settings.isLockScreenEnable());
        assertEquals(42.5f, settings.touchButtonAlpha(), 0f);
        assertEquals("1234", settings.getPassAppLock());
        assertEquals(List.of("a.b/C", "x, y", ""), settings.getHiddenAppsList());
        assertEquals("com.example.camera", settings.appDefault(3));
        // Slot 4 was never written, so this checks its default.
        assertEquals("", settings.appDefault(4));
        assertEquals(7, settings.touchCustomActions(0));
        assertEquals(2, settings.getDesktopStyle());

        // The same object is not rebuilt, so getDesktopStyle reads the preference on each call.
        // Text "3" parses to 3, and text that is not a number, "grid", gives 1.
        prefs.edit().putString("pref_key__desktop_style", "3").commit();
        assertEquals(3, settings.getDesktopStyle());
        prefs.edit().putString("pref_key__desktop_style", "grid").commit();
        assertEquals(1, settings.getDesktopStyle());
    }
}
