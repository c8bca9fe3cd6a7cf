/*
 * Installs a Mail app, hides it through the hub's hidden-apps screen and its picker, then shows it
 * again the same way. The rebuilt Home is checked after each change. Each round trip opens the hub
 * again and plays the restart with resumeHome, because the desktop and the slide menu's search
 * only reflect the change once Home is rebuilt. Waiting for the progress bars keeps the lists
 * loaded before rows are looked up.
 */
package com.taldevio.launcheros14.activity.settings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.adapter.SlideMenuApplications;
import com.taldevio.launcheros14.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Hidden apps: chosen in the picker, they leave the desktop and the search, and come back when
 * chosen again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHideAppsTest extends SettingsTestSupport {

    @Test
    public void hiddenAppLeavesDesktopAndSearchAndComesBackWhenUnhidden() throws Exception {
        install("com.example.mail", "Mail", null);
        ActivityController<Home> homeController = startHome();
        Home home = homeController.get();
        assertTrue(packages(desktopViews(home)).contains("com.example.mail"));
        // The search is checked as well as the desktop, because hiding must remove the app from
        // both.
        assertEquals("[com.example.mail]", search(home));

        // With nothing hidden yet, the hidden-apps screen goes straight on to the picker.
        SettingsHideApps hidden = openRow(openHub(home), R.id.activity_settings_hide_apps, SettingsHideApps.class).get();
        loaded(hidden, R.id.activity_settings_hide_apps_pb);
        // Built from the intent that the hidden-apps screen started, which follow checks to be the
        // picker.
        toggleMail(follow(hidden, SettingsHideAppsSelect.class).setup().get());
        homeController = resumeHome(homeController);
        home = homeController.get();
        // After the restart, the hidden app is gone from every desktop page and from the search
        // results.
        assertFalse(packages(desktopViews(home)).contains("com.example.mail"));
        assertEquals("[]", search(home));

        // Listed now, before the "add" cell that opens the picker, where a tap shows it again.
        hidden = openRow(openHub(home), R.id.activity_settings_hide_apps, SettingsHideApps.class).get();
        loaded(hidden, R.id.activity_settings_hide_apps_pb);
        RecyclerView list = hidden.findViewById(R.id.activity_settings_hide_apps_rcView);
        // Throws unless Mail is now listed, so the call itself is the check.
        rowWithText(list, "Mail");
        // The add cell is matched by its string resource and reopens the picker, where tapping
        // Mail again shows it.
        rowWithText(list, hidden.getString(R.string.settings_hide_apps_add)).performClick();
        toggleMail(follow(hidden, SettingsHideAppsSelect.class).setup().get());
        homeController = resumeHome(homeController);
        home = homeController.get();
        assertTrue(packages(desktopViews(home)).contains("com.example.mail"));
        assertEquals("[com.example.mail]", search(home));
    }

    /** Waits for the screen's list: its progress bar goes once it is loaded. */
    private static void loaded(Activity screen, int progressBar) throws InterruptedException {
        pumpUntil(() -> screen.findViewById(progressBar).getVisibility() == View.GONE);
    }

    /**
     * One tap toggles Mail in the picker, so the same helper both hides and shows it; Apply saves
     * the choice.
     */
    private static void toggleMail(SettingsHideAppsSelect select) throws InterruptedException {
        loaded(select, R.id.activity_settings_hide_apps_select_pb);
        rowWithText((RecyclerView) select.findViewById(R.id.activity_settings_hide_apps_select_rcView), "Mail").performClick();
        select.findViewById(R.id.activity_settings_hide_apps_select_tvApply).performClick();
        pump(200);
    }

    /** The apps the slide menu's search finds for "mail". */
    private static String search(Home home) throws InterruptedException {
        ((EditText) home.findViewById(R.id.view_slide_menu_actionbar_etSearch)).setText("mail");
        // The search runs only after the text has changed, so the looper is advanced by a second
        // before the results are read.
        pump(1000);
        List<String> found = new ArrayList<>();
        RecyclerView results = home.findViewById(R.id.view_slide_menu_apps_rc);
        // Reads the adapter's app list rather than the shown rows, so rows that were never laid
        // out are counted too.
        for (Item item : ((SlideMenuApplications) results.getAdapter()).getAppList()) {
            found.add(item.getPackageName());
        }
        return found.toString();
    }
}
