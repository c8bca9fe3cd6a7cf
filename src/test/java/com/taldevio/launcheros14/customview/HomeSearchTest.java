/*
 * Starts the home screen with three test apps and registered contacts and opens the search with a
 * downward swipe. It checks that typed text filters both the app list and the contact list, and
 * that the contacts setting and the search-bar setting each switch their part off. It also checks
 * that back closes the search and clears it.
 */
package com.taldevio.launcheros14.customview;

import static com.taldevio.launcheros14.Launcher.labels;
import static com.taldevio.launcheros14.Launcher.swipe;
import static com.taldevio.launcheros14.Launcher.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Launcher;
import com.taldevio.launcheros14.TestContacts;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Test
    public void swipeDownSearchListsMatchingAppsAndContactsAsTheSettingsAllow() throws Exception {
        TestContacts.register();
        Home home = Launcher.startHome("com.example.mail", "Mail", "com.example.camera", "Camera", "com.example.maps", "Maps");
        // The contacts permission is granted before any text is typed, so the first query can list
        // contacts.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HomeSearch search = home.findViewById(R.id.activity_home_search);
        swipe(home, 0, 400);
        assertEquals(View.VISIBLE, search.getVisibility());

        // Matching ignores case: "mA" finds Mail and Maps but not Camera, and finds the contact
        // Mary Adams.
        search.etSearch.setText("mA");
        assertTrue(waitFor(() -> labels(search.rcApps, R.id.home_search_applications_item_tvLabel)
                .equals(asList("Mail", "Maps"))));
        assertEquals(asList("Mary Adams"), labels(search.rcContacts, R.id.home_search_contacts_item_tvName));

        // Contacts stay out of the results while their search is off.
        AppSettings.get().setEnableSearchContacts(false);
        search.etSearch.setText("mar");
        // No app label contains "mar", so the app list empties, and the contacts block is gone
        // rather than just empty.
        assertTrue(waitFor(() -> labels(search.rcApps, R.id.home_search_applications_item_tvLabel).isEmpty()));
        assertEquals(View.GONE, search.llContacts.getVisibility());

        home.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        // Back both hides the search and clears its text.
        assertEquals("", search.etSearch.getText().toString());

        // With the search bar off a swipe down does nothing.
        AppSettings.get().setEnableSearchBar(false);
        swipe(home, 0, 400);
        assertEquals(View.GONE, search.getVisibility());
    }
}
