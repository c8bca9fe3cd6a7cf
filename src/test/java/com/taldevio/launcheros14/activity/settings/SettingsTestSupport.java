/*
 * Helpers shared by the settings tests: installed packages, Home started with the app list already
 * loaded, the hub opened from the desktop icon, and the next started activity built as a
 * controller. pump advances the main looper in 100 ms steps, with a short real sleep between steps
 * so background work can finish, and pumpUntil repeats it until a condition holds. resumeHome
 * plays the process restart that a queued setting causes and returns a freshly built Home. reset
 * runs both before and after each test, so singletons never carry over from one test to the next.
 */
package com.taldevio.launcheros14.activity.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.util.AppManager;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.widget.CellContainer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * What the settings tests share: installed apps, Home started as the program starts it, and the
 * hub opened from this launcher's own desktop icon.
 */
abstract class SettingsTestSupport {

    /** Lets the Application's app list load end, then drops the singletons an earlier test left. */
    @Before
    @After
    public void reset() throws InterruptedException {
        // Reads the private singleton field; a load still running would otherwise keep writing
        // after the singletons below are cleared.
        AppManager started = ReflectionHelpers.getStaticField(AppManager.class, "instance");
        if (started != null) {
            loaded(started);
        }
        AppSettings.instance = null;
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        Home.launcher = null;
    }

    /**
     * Uses whole 100 ms steps, so pump(250) runs two steps and anything under 100 runs none; each
     * step also sleeps 20 ms of real time.
     */
    static void pump(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void loaded(AppManager apps) throws InterruptedException {
        // AppManager's isLoading field is private, so it is read by reflection.
        pumpUntil(() -> !(Boolean) ReflectionHelpers.getField(apps, "isLoading"));
    }

    /** Pumps until the condition holds (at most 20 s), then a little more. */
    static void pumpUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 steps of 100 ms. The condition is checked once more after the loop, so a
        // timeout fails with the message "timed out". The 300 ms that follow let the work posted
        // after the condition run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            pump(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
        pump(300);
    }

    /**
     * Adds a package with one MainActivity, labelled as given, that answers the launcher intent;
     * extra, when not null, is added to the same activity.
     */
    static void install(String packageName, String label, IntentFilter extra) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launcher);
        if (extra != null) {
            pm.addIntentFilterForActivity(component, extra);
        }
    }

    /**
     * The app list is loaded before Home is built, so Home finds the installed packages; it
     * returns once a desktop page has cells.
     */
    static ActivityController<Home> startHome() throws InterruptedException {
        AppManager apps = AppManager.getInstance(RuntimeEnvironment.getApplication());
        apps.init();
        loaded(apps);
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        pumpUntil(() -> !desktopViews(home.get()).isEmpty());
        return home;
    }

    /**
     * Resumes Home, which restarts the process for a queued change: the exit is refused here and
     * the Home that the restart schedules is started in its place; returns it, laid out.
     */
    static ActivityController<Home> resumeHome(ActivityController<Home> home) throws InterruptedException {
        AtomicBoolean exited = new AtomicBoolean();
        // checkPermission allows everything, so installing and removing this manager works; only
        // checkExit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited.set(true);
                throw new SecurityException("the launcher's process restart");
            }
        });
        try {
            home.pause().resume();
            // Waits until the resume reaches the exit, which is refused, so the test process keeps
            // running.
            pumpUntil(exited::get);
        } finally {
            System.setSecurityManager(null);
        }
        // The restart is the alarm that Home scheduled before exiting; its saved intent is what
        // starts the new Home.
        PendingIntent restart = shadowOf((AlarmManager) home.get().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
        // The old Home is torn down before the new one is built from the restart intent.
        home.pause().stop().destroy();
        ActivityController<Home> rebuilt = Robolectric.buildActivity(Home.class, shadowOf(restart).getSavedIntent()).setup();
        pumpUntil(() -> !desktopViews(rebuilt.get()).isEmpty());
        return rebuilt;
    }

    /** Taps this launcher's own icon on the desktop and starts what it asks for: the hub. */
    static SettingsActivityNew openHub(Home home) {
        for (View view : desktopViews(home)) {
            // Every desktop cell's tag is cast to Item, and the cell for SettingsActivityNew is
            // clicked.
            if (((Item) view.getTag()).getClassName().equals(SettingsActivityNew.class.getName())) {
                view.performClick();
            }
        }
        return follow(home, SettingsActivityNew.class).setup().get();
    }

    static <T extends Activity> ActivityController<T> openRow(SettingsActivityNew hub, int rowId, Class<T> screen) {
        hub.findViewById(rowId).performClick();
        return follow(hub, screen).setup();
    }

    /** A controller for what {@code from} started last, checked to be of that class. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // Takes the next started activity from the queue, so each started intent can be followed
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next);
    }

    static List<View> desktopViews(Home home) {
        List<View> views = new ArrayList<>();
        for (CellContainer page : home.desktop.getPages()) {
            views.addAll(page.getAllCells());
        }
        return views;
    }

    static List<String> packages(List<View> views) {
        List<String> names = new ArrayList<>();
        for (View view : views) {
            // Cells whose Item has no intent are skipped.
            if (((Item) view.getTag()).getIntent() != null) {
                names.add(((Item) view.getTag()).getPackageName());
            }
        }
        return names;
    }

    /** The row of the list, laid out for the purpose, that shows the text. */
    static View rowWithText(RecyclerView list, String text) {
        // Measure spec 0 is UNSPECIFIED, so the height is open, and the 4000 px layout decides
        // which rows are bound; rows beyond that height are never searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!find(list.getChildAt(i), TextView.class, text).isEmpty()) {
                return list.getChildAt(i);
            }
        }
        // Throws an error rather than returning null, so a bare call works as an assertion.
        throw new AssertionError("no row shows " + text);
    }

    /** The views of that type under root, depth first; with a text, the text views showing it. */
    static List<View> find(View root, Class<?> type, String text) {
        List<View> found = new ArrayList<>();
        // When text is given, every match is cast to TextView, so only TextView types may be
        // passed with a text.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }
}
