/*
 * Each test starts Home with two installed browsers and opens the settings hub from the launcher's
 * own desktop icon, then drives one hub row through to what it changes. A change that needs a
 * restart only sets the restart-required flag. resumeHome from SettingsTestSupport then plays the
 * restart and rebuilds Home, and that rebuilt Home is what the assertions read. The helpers
 * inherited from SettingsTestSupport hold the shared steps: install, startHome, openHub, openRow,
 * follow, pump and rowWithText.
 */
package com.taldevio.launcheros14.activity.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Settings;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.SelectThemeActivity;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Constant;
import com.taldevio.launcheros14.util.Definitions;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings hub, opened from this launcher's own icon, and what its rows do: Apply, rate,
 * style, icon size, desktop effect, default apps and wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityNewTest extends SettingsTestSupport {

    /**
     * Kept across the test so resumeHome can play a queued restart on the same Home.
     */
    private ActivityController<Home> home;
    private SettingsActivityNew hub;

    @Before
    public void startHub() throws Exception {
        // Two browsers: a first run with them puts the default one, com.android.chrome, in the dock.
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        install("com.android.chrome", "Chrome", browser);
        install("org.example.browser", "Surf", browser);
        // Marks the dock as not yet filled, so this Home's first run fills it from the default
        // browser.
        AppSettings.get().setFirstAddDock(true);
        home = startHome();
        hub = openHub(home.get());
        // Cleared so that every test starts with no restart queued, whatever startup left behind.
        AppSettings.get().setAppRestartRequired(false);
    }

    @Test
    public void applyLeavesWhenNoRestartIsQueued() {
        // With no restart queued, Apply only finishes the hub and starts nothing.
        hub.findViewById(R.id.activity_settings_tvApply).performClick();
        assertTrue(hub.isFinishing());
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void rateRowAsksFeedbackBelowFiveStarsLeavingTheStoredStatus() throws Exception {
        // A stored status of 1 lets the rate row open the star dialog; the test checks below that
        // it is unchanged.
        Settings.setStatusDialogRate(1);
        hub.findViewById(R.id.activity_settings_rate_feed_back).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.findViewById(R.id.dialog_rate_llStar).isShown());
        // Pressing the positive button with fewer than five stars moves on to the feedback field,
        // not to any activity.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(200);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_feedback_et).isShown());
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals(1, Settings.getStatusDialogRate());
    }

    @Test
    public void styleRowAppliesTheOtherThemeOnTheNextRestart() throws Exception {
        // Themes are 0 and 1 here, so 1 − theme always picks the other page of the picker.
        int theme = AppSettings.get().getTheme();
        hub.findViewById(R.id.activity_settings_theme).performClick();
        SelectThemeActivity picker = follow(hub, SelectThemeActivity.class).setup().get();
        pump(300);
        ((ViewPager) picker.findViewById(R.id.vp)).setCurrentItem(1 - theme);
        picker.findViewById(R.id.tvStart).performClick();
        assertEquals(1 - theme, AppSettings.get().getTheme());
        assertTrue(AppSettings.get().getAppRestartRequired());
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void iconSizeSliderHoldsStoredPercentAndStoresTheDraggedOne() throws Exception {
        // The icon size row lives on the SettingsOthers screen, which openRow builds from the
        // intent the hub starts.
        SettingsOthers others = openRow(hub, R.id.activity_settings_other, SettingsOthers.class).get();
        others.findViewById(R.id.activity_settings_icon_size).performClick();
        IndicatorSeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_settings_icon_size_sb);
        // 115 (the default, the iOS look) and 123 (the Android look) are in range.
        assertEquals(115, bar.getProgress());
        // 123 is inside the bar's range, so it is kept as set, and the getter confirms it was not
        // clamped.
        bar.setProgress(123);
        assertEquals(123, bar.getProgress());
        // Calls the bar's stop-tracking hook directly, as a finished drag would, so the listener
        // that stores the size runs.
        ReflectionHelpers.callInstanceMethod(bar, "onStopTrackingTouch");
        assertEquals(123, AppSettings.get().getPercentIconSize());
        assertTrue(AppSettings.get().getAppRestartRequired());

        // Back to Home restarts the launcher for the new size, as Apply does.
        others.onBackPressed();
        hub.onBackPressed();
        // resumeHome plays the queued restart, and that is what clears the flag.
        resumeHome(home);
        assertFalse(AppSettings.get().getAppRestartRequired());
    }

    @Test
    public void effectChoiceIsDesktopsTransformer() throws Exception {
        // A fresh install uses effect 0.
        assertSame(Definitions.listTransformer[0].getTransformer(), transformer(home.get()));
        ActivityController<SettingsTransformer> picker = openRow(hub, R.id.activity_settings_transformer, SettingsTransformer.class);
        // What the old effect left on a page is cleared when the new one is applied.
        home.get().desktop.getPages().get(0).setAlpha(0.5f);
        // "Cube" is the fourth entry, index 3, of Definitions.listTransformer, and that index is
        // what is stored.
        rowWithText((RecyclerView) picker.get().findViewById(R.id.activity_settings_transformer_rcView), "Cube").performClick();
        assertEquals(3, AppSettings.get().getDesktopEffect());
        // Pausing the picker is what hands the effect to Home, so the desktop is read only after
        // it.
        picker.pause();
        assertSame(Definitions.listTransformer[3].getTransformer(), transformer(home.get()));
        assertEquals(1f, home.get().desktop.getPages().get(0).getAlpha(), 0f);
    }

    /**
     * Reads the desktop's private mPageTransformer, because the check needs the transformer object
     * itself.
     */
    private static Object transformer(Home home) {
        return ReflectionHelpers.getField(home.desktop, "mPageTransformer");
    }

    @Test
    public void chosenDefaultAppSwapsDockIcon() throws Exception {
        // A first run puts only the default browser in the dock, and the other browser goes on the
        // desktop.
        assertEquals("[com.android.chrome]", packages(home.get().dock.getAllCells()).toString());
        assertTrue(packages(desktopViews(home.get())).contains("org.example.browser"));
        SettingsAppDefault screen = openRow(hub, R.id.activity_settings_default_select, SettingsAppDefault.class).get();
        RecyclerView slots = screen.findViewById(R.id.activity_settings_app_default_rcView);
        rowWithText(slots, "Chrome").performClick();
        pump(500);
        // The choice list offers every app that answers the slot's intent, which here means the
        // two browsers installed in startHub.
        RecyclerView choose = screen.findViewById(R.id.activity_settings_app_default_rlChoose_rcView);
        assertEquals(2, choose.getAdapter().getItemCount());
        rowWithText(choose, "Surf").performClick();
        pump(500);
        assertEquals("org.example.browser", AppSettings.get().appDefault(1));
        // rowWithText throws when no row matches, so this call alone checks that the slot now
        // shows Surf.
        rowWithText(slots, "Surf");

        // After the restart, the chosen browser takes the dock and the former default moves onto
        // the desktop.
        Home rebuilt = resumeHome(home).get();
        assertEquals("[org.example.browser]", packages(rebuilt.dock.getAllCells()).toString());
        assertTrue(packages(desktopViews(rebuilt)).contains("com.android.chrome"));
        assertFalse(packages(desktopViews(rebuilt)).contains("org.example.browser"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bundledWallpaperIsSet() throws Exception {
        WallpaperActivity wallpapers = openRow(hub, R.id.activity_settings_wallpaper, WallpaperActivity.class).get();
        RecyclerView grid = wallpapers.findViewById(R.id.wallpaper_activity_rcView);
        // The grid is laid out by hand so its rows exist as children before child 2 is clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.getChildAt(2).performClick();
        WallpaperActivityPreview preview = follow(wallpapers, WallpaperActivityPreview.class).setup().get();
        preview.findViewById(R.id.wallpaper_activity_preview_tvApply).performClick();
        // The toast is posted after the wallpaper work, so it is the point at which the stored
        // position can be read.
        pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(preview.getString(R.string.wall_paper_select_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppSettings.get().getPositionWallpaper());

        // This host can neither read nor write the system wallpaper: Home shows the bundled one.
        resumeHome(home);
        Bitmap shown = Application.get().wallpaperBitmap;
        // A pixel near the corner of the decoded resource is compared with the centre of the shown
        // bitmap.
        Bitmap bundled = BitmapFactory.decodeResource(preview.getResources(), Constant.BG[2]);
        assertEquals(bundled.getPixel(10, 10), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
