/*
 * Helpers for tests that drive the real Home activity under Robolectric. startHome clears the
 * app's static singletons and registers fake launchable apps with the shadow package manager. It
 * then waits until the database and AppManager's list are ready, and only after that builds Home.
 * pump and waitFor advance the main looper in fixed steps, sleeping briefly in real time so work
 * from the app's own threads can post back. swipe, labels and the weather helpers build on them.
 */
package com.taldevio.launcheros14;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import weatherstub.WeatherServer;

/**
 * Test support: Home on a fresh state, the looper pumped, swipes, the stand-in weather service.
 */
public final class Launcher {
    private Launcher() {
    }

    /**
     * Resets the singletons, installs the apps ("package", "label" pairs), waits for the database
     * and the app list, starts Home.
     */
    public static Home startHome(String... apps) throws Exception {
        Application context = Application.get();
        // Setting the static instances to null makes the next lookup create fresh objects, so one
        // test does not inherit another's settings or launcher.
        AppSettings.instance = null;
        Home.launcher = null;
        OverlayService.overlayService = null;
        // AppManager's instance field is private, hence the reflection; the receiver is null
        // because the field is static.
        Field field = AppManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // Arguments come in pairs and an odd trailing argument is skipped, so five arguments
        // install two apps.
        for (int i = 0; i + 1 < apps.length; i += 2) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i];
            shadowOf(context.getPackageManager()).installPackage(info);
            ComponentName component = new ComponentName(apps[i], apps[i] + ".Main");
            // A MAIN/LAUNCHER filter on package.Main makes each app appear, under its label, in
            // queries for launchable activities.
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = apps[i + 1];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        waitFor(() -> context.dbHelper != null && !context.dbHelper.getSlideMenu(true).isEmpty());
        AppManager.getInstance(context).init();
        // Requires strictly more apps than the pairs given: with 4 arguments, at least 3 apps.
        waitFor(() -> AppManager.getInstance(context).getApps().size() > apps.length / 2);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Gives Home 2 s of looper time to finish its posted start-up work.
        pump(2000);
        return home;
    }

    public static void pump(long millis) throws InterruptedException {
        // Runs one round per 100 ms, so pump(2000) runs 20 rounds; the 10 ms sleep lets other
        // threads post to the looper.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Pumps until the condition holds, for at most 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Each try pumps one 100 ms round and then sleeps 40 ms more.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            pump(100);
            Thread.sleep(40);
        }
        // Returns the last check, which is false if time ran out; startHome does not look at the
        // result.
        return condition.call();
    }

    /** A finger drawn across the desktop by (dx, dy) pixels. */
    public static void swipe(Home home, float dx, float dy) throws InterruptedException {
        float x = home.desktop.getWidth() / 2f, y = home.desktop.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share the down time t and start from the same point, the desktop's centre.
        home.desktop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Moves in four equal steps 20 ms apart: a dx of -800 moves to -200, -400, -600 and
            // -800 from the centre.
            home.desktop.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        home.desktop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // 500 ms covers SmoothViewPager's 350 ms minimum settle.
        pump(500);
    }

    /** The texts of the views with this id in the rows of a shown list. */
    public static List<String> labels(ViewGroup list, int id) {
        List<String> labels = new ArrayList<>();
        // Returns an empty list while the list is hidden; each row must hold a TextView with this
        // id, or the cast fails.
        for (int i = 0; i < list.getChildCount() && list.isShown(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return labels;
    }

    /**
     * The weather stand-in at noon of 2024-06-01 in Hanoi (there 30 °C, 69 %, broken clouds) on a
     * free port, the launcher pointed at it.
     */
    public static WeatherServer weatherServer() throws Exception {
        // Port 0 lets the server take a free port, and the fixed clock makes its answers the same
        // on every run.
        WeatherServer server = new WeatherServer(0, Paths.get(WeatherServer.DEFAULT_DATA),
                Clock.fixed(Instant.parse("2024-06-01T05:00:00Z"), ZoneOffset.UTC));
        server.start();
        // Pointing the weather base URL setting at the server sends the launcher's weather
        // requests there.
        AppSettings.get().setString(R.string.pref_key__weather_base_url, server.getBaseUrl());
        return server;
    }

    /** Location access granted, a location in Hanoi stored. */
    public static void locateInHanoi() {
        // Granting both permissions on the shadow application makes location permission checks
        // pass.
        shadowOf(Application.get()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The coordinates are stored as strings.
        AppSettings.get().locationLastLat("21.03");
        AppSettings.get().locationLastLong("105.85");
    }
}
