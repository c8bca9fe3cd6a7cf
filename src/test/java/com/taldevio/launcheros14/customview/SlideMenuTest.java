/*
 * Opens the home screen's slide menu with a rightward swipe and checks three paths. The first
 * grants contacts from the menu and searches apps and contacts. The second edits the menu's
 * sections in SettingsSlideMenu and delivers the result. The third orders suggested apps by
 * recorded recent use. APPS gives package and label pairs to Launcher.startHome, and LABEL is the
 * label view id read in both menu lists.
 */
package com.taldevio.launcheros14.customview;

import static com.taldevio.launcheros14.Launcher.labels;
import static com.taldevio.launcheros14.Launcher.pump;
import static com.taldevio.launcheros14.Launcher.swipe;
import static com.taldevio.launcheros14.Launcher.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.Launcher;
import com.taldevio.launcheros14.TestContacts;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.settings.SettingsSlideMenu;
import com.taldevio.launcheros14.adapter.SlideMenuSettingsAdapter;
import com.taldevio.launcheros14.util.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {
    private static final String[] APPS = {"com.example.mail", "Mail", "com.example.camera", "Camera", "com.example.maps", "Maps"};
    private static final int LABEL = R.id.view_slide_menu_item_tvLabel;

    @Test
    public void swipesOpenAndCloseTheMenuWhereContactsOnceGrantedAndAppsAreSearched() throws Exception {
        TestContacts.register();
        Home home = Launcher.startHome(APPS);
        SlideMenu menu = home.findViewById(R.id.activity_home_slideMenu);
        swipe(home, 400, 0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Tapping the permission row must request with code 1256. The test grants what was asked
        // and reports result 0, PERMISSION_GRANTED, back to Home, which then hides the row.
        menu.contactsPermissionLl.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1256, request.requestCode);
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(1256, request.requestedPermissions, new int[]{0});
        assertEquals(View.GONE, menu.contactsPermissionLl.getVisibility());

        // Upper-case "MA" still finds Mail and Maps, and also the contact Mary Adams.
        menu.etSearch.setText("MA");
        assertTrue(waitFor(() -> labels(menu.rcApplications, LABEL).equals(asList("Mail", "Maps"))));
        assertEquals(asList("Mary Adams"), labels(menu.rcContacts, LABEL));

        // A swipe to the left anywhere closes the menu and clears the search; opened again it
        // shows the starred contacts.
        long t = SystemClock.uptimeMillis();
        // Only a DOWN at (300, 200) and an UP at (20, 210), 80 ms apart, with no MOVE between
        // them: a 280-pixel flick to the left.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 20, 210, 0));
        pump(1000);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals("", menu.etSearch.getText().toString());
        swipe(home, 400, 0);
        assertTrue(waitFor(() -> labels(menu.rcContacts, LABEL).equals(asList("Mary Adams"))));
    }

    @Test
    public void sectionsEditedInSettingsAreAppliedInTheirNewOrder() throws Exception {
        Home home = Launcher.startHome(APPS);
        SlideMenu menu = home.findViewById(R.id.activity_home_slideMenu);
        swipe(home, 400, 0);
        menu.tvEdit.performClick();
        // The Edit tap must start the settings screen for a result with code 22101. That same
        // intent builds the real settings activity below.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(22101, started.requestCode);

        ActivityController<SettingsSlideMenu> settings = Robolectric.buildActivity(SettingsSlideMenu.class, started.intent).setup();
        RecyclerView rows = settings.get().findViewById(R.id.activity_settings_slide_menu_rcView);
        // Weather dragged to the top row by row, as the touch helper moves it; then contacts hidden.
        for (int position = 2; position > 0; position--) {
            ((SlideMenuSettingsAdapter) rows.getAdapter()).onMove(rows.findViewHolderForAdapterPosition(position),
                    rows.findViewHolderForAdapterPosition(position - 1));
            // Each onMove call swaps the row with its upper neighbour: position 2 goes to 1, then
            // 1 goes to 0.
            pump(300);
        }
        // After the two swaps, the rows that were at 0 and 1 sit at 1 and 2. The action on row 2
        // hides contacts.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.activity_settings_slide_menu_ivAction).performClick();
        // The settings screen is finished and torn down before Home receives RESULT_OK with the
        // same intent, so the menu rebuilds from what settings saved.
        settings.get().finish();
        settings.pause().stop().destroy();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);

        // Hidden contacts leave the layout entirely. Weather, its source line and applications
        // follow app lock in that order.
        assertEquals(-1, menu.llContent.indexOfChild(menu.rlContacts));
        int weather = menu.llContent.indexOfChild(menu.rlWeather);
        assertEquals(menu.llContent.indexOfChild(menu.rlAppLock) + 1, weather);
        assertEquals(weather + 1, menu.llContent.indexOfChild(menu.tvWeatherSource));
        assertEquals(weather + 2, menu.llContent.indexOfChild(menu.applicationsRl));
    }

    @Test
    public void suggestionsFollowRecentUseThenDefaultApps() throws Exception {
        Home home = Launcher.startHome(APPS);
        // Mail is added once, maps twice, and camera three times and last, which gives the
        // expected Camera, Maps, Mail.
        for (String name : new String[]{"mail", "maps", "camera", "camera", "maps", "camera"}) {
            Application.get().dbHelper.addRecent("com.example." + name);
        }
        SlideMenu menu = home.findViewById(R.id.activity_home_slideMenu);
        swipe(home, 400, 0);
        // Topped up with the default apps: here only the launcher itself, first in the list.
        String launcher = AppManager.getInstance(home).getApps().get(0).getLabel();
        assertTrue(waitFor(() -> labels(menu.rcApplications, LABEL).equals(asList("Camera", "Maps", "Mail", launcher))));
    }
}
