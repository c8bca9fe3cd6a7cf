/*
 * Drives the weather detail screen end to end: Home starts with the stub weather server and a
 * Hanoi location, and both the slide-menu card and the desktop app cell must start
 * WeatherDetailActivity. The intent from the cell is then built into a real activity, whose hourly
 * and daily lists, location and temperatures are checked. The default time zone is swapped only
 * while the lists fill, and the server is stopped in the same finally block.
 */
package com.taldevio.launcheros14.activity;

import static com.taldevio.launcheros14.Launcher.labels;
import static com.taldevio.launcheros14.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Launcher;
import com.taldevio.launcheros14.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import weatherstub.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherDetailActivityTest {

    @Test
    public void opensFromTheCardAndTheAppListAndListsTheHoursAndDays() throws Exception {
        Home home = Launcher.startHome();
        WeatherServer server = Launcher.weatherServer();
        Launcher.locateInHanoi();
        // The horizontal swipe opens the slide menu; the card is waited for because it stays
        // hidden until the forecast has loaded.
        Launcher.swipe(home, 400, 0);
        View card = home.findViewById(R.id.view_slide_menu_weather_content_today);
        assertTrue(waitFor(() -> card.getVisibility() == View.VISIBLE));
        card.performClick();
        assertEquals(WeatherDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.closeSlideMenu();
        String label = home.getString(R.string.weather_detail_app_label);
        // Walks the first desktop page and clicks the cell whose Item label equals the detail
        // app's label; the started intent is kept because it is built into the activity below.
        for (View cell : home.desktop.getPages().get(0).getAllCells()) {
            if (cell.getTag() instanceof Item && label.equals(((Item) cell.getTag()).getLabel())) {
                cell.performClick();
            }
        }
        Intent fromList = shadowOf(home).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), fromList.getComponent().getClassName());

        // The phone in Hanoi's zone: the service's hours, in UTC, are shown in it.
        TimeZone zone = TimeZone.getDefault();
        // Set before the activity is built, so the UTC hours from the service are turned into
        // Hanoi local time; finally restores the old zone so no later test runs in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, fromList).setup().get();
        RecyclerView hours = detail.findViewById(R.id.activity_weather_detail_rcToDay);
        RecyclerView days = detail.findViewById(R.id.activity_weather_detail_rcForecast);
        try {
            // Eight hourly rows and seven daily rows show that both lists have bound the stub's
            // data, and the first hour in local time is 13:00.
            assertTrue(waitFor(() -> hours.getChildCount() == 8 && days.getChildCount() == 7));
            assertEquals("13:00", labels(hours, R.id.activity_weather_detail_to_day_item_tvTime).get(0));
        } finally {
            TimeZone.setDefault(zone);
            server.stop();
        }
        // These views were filled before the server stopped, so they can be read after finally.
        assertEquals("Hanoi", ((TextView) detail.findViewById(R.id.activity_weather_detail_tvLocation)).getText().toString());
        assertEquals("30°", ((TextView) detail.findViewById(R.id.activity_weather_detail_tvTemp)).getText().toString());
        // 13:00 in Hanoi, a third of the way from the noon reading (30 °C) to 15:00 (31 °C).
        assertEquals("30°", labels(hours, R.id.activity_weather_detail_to_day_item_tvTemp).get(0));
        assertEquals("30°", labels(days, R.id.activity_weather_detail_forecast_item_tvTemp).get(0));
    }
}
