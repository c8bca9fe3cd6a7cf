/*
 * Checks BaseUtils helpers under Robolectric: number and time formatting, accent removal, dp-to-px
 * conversion, reading and writing text files and assets, and package lookup through the shadow
 * package manager.
 */
package com.pelvero.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void numbersAndTimesAreFormatted() {
        assertEquals("05", BaseUtils.standardNumber(5));
        assertEquals("12", BaseUtils.standardNumber(12));
        // 125 s is 2 min 5 s and 3661 s is 1 h 1 min 1 s; hours appear only when there are any.
        assertEquals("2:05", BaseUtils.convertTimeToString2(125));
        assertEquals("1:01:01", BaseUtils.convertTimeToString2(3661));
        // Only the minute is compared, so the seconds left over from getInstance do not matter; kk
        // is the 1-to-24 hour field.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2020, Calendar.MARCH, 4, 5, 6);
        assertEquals("2020-03-04 05:06", BaseUtils.getTime(calendar.getTimeInMillis(), "yyyy-MM-dd kk:mm"));
    }

    @Test
    public void accentsAreRemovedForSearch() {
        // With both flags set, the text is also trimmed and lower-cased; with both clear, the case
        // and the trailing space stay.
        assertEquals("dien thoai", BaseUtils.removeAccent("  Điện Thoại ", true, true));
        assertEquals("Cafe ", BaseUtils.removeAccent("Café ", false, false));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpBecomesPixelsAtTheScreenDensity() {
        // xhdpi is density 2, so 20 dp becomes 40 px.
        assertEquals(40, BaseUtils.genpx(RuntimeEnvironment.getApplication(), 20));
    }

    @Test
    public void textFilesAndAssetsAreRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The txt/new directories do not exist beforehand, so writeTxtFile has to create them for
        // the read-back to pass.
        File file = new File(context.getFilesDir(), "txt/new/base.txt");
        BaseUtils.writeTxtFile(file, "{\"a\": \"é\"}");
        // The second write replaces the first rather than appending to it.
        BaseUtils.writeTxtFile(file, "{\"b\": \"ü\"}");
        assertEquals("{\"b\": \"ü\"}", BaseUtils.readTxtFile(file));
        // A missing file reads as an empty string instead of throwing.
        assertEquals("", BaseUtils.readTxtFile(new File(context.getFilesDir(), "missing.txt")));
        assertTrue(BaseUtils.readFileFromAsset(context, "base.txt").contains("\"themes\""));
    }

    @Test
    public void installedPackagesAreFound() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        // The shadow package manager makes the package visible through getPackageManager without a
        // real install.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(BaseUtils.isInstalled(context, "com.example.mail"));
        assertFalse(BaseUtils.isInstalled(context, "com.example.absent"));
    }
}
