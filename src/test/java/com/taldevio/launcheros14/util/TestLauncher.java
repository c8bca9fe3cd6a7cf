/*
 * Shared helpers for the Robolectric tests. They register launchable packages with the shadow
 * package manager, reset the AppManager and AppSettings singletons, wait on background loads and
 * read what Home shows. Tests usually call install for each package, then freshApps, then until
 * with desktopItems or desktopPackages. Every wait goes through until, which advances the main
 * looper by 100 ms and sleeps 20 ms per round so other threads can run, then fails after 200
 * rounds.
 */
package com.taldevio.launcheros14.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.interfaces.AppUpdateListener;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.taldevio.launcheros14.sql.DBHelper;
import com.taldevio.launcheros14.widget.CellContainer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test support: installs apps, reloads the app list, waits for background work, reads the desktop.
 */
public final class TestLauncher {

    public static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /**
     * Installs a package whose activity "pkg.MainActivity" answers MAIN/LAUNCHER.
     */
    public static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        // Installing the package alone gives it no activity. The component with a MAIN/LAUNCHER
        // filter makes it answer a launcher query, and nonLocalizedLabel is the label the tests
        // read, such as "Chrome".
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * After the load this test's Application started, drops the singletons an earlier test left
     * and loads the apps installed meanwhile as a first run does.
     */
    public static AppManager freshApps() throws Exception {
        // Waits first for the load the Application already started, so that load cannot end after
        // the reset below and be taken for the new one.
        awaitLoad(AppManager.getInstance(app()), false);
        AppSettings.instance = null;
        // The static instance is set to null through reflection, so the next getInstance builds a
        // new manager.
        Field field = AppManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // Marks the next load as a first run, the case in which AppManagerTest expects the dock to
        // be seeded.
        AppSettings.get().setFirstAddDock(true);
        awaitLoad(AppManager.getInstance(app()), true);
        return AppManager.getInstance(app());
    }

    /**
     * Waits for a load of the app list to end: a new one when reload is set, else the running one.
     */
    public static void awaitLoad(AppManager manager, boolean reload) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // When waiting on a running load, armed starts true. For a reload it starts false, so an
        // update reaching the listener before init is ignored; it is set true just before init.
        AtomicBoolean armed = new AtomicBoolean(!reload);
        manager.addUpdateListener((AppUpdateListener<App>) apps -> {
            if (!armed.get()) return false;
            latch.countDown();
            return true;
        });
        if (reload) {
            armed.set(true);
            manager.init();
        }
        // Each await lasts at most 50 ms, so until keeps pumping the main looper between tries in
        // case the update is delivered there.
        until(() -> latch.await(50, TimeUnit.MILLISECONDS));
    }

    /**
     * The Application's DBHelper once its thread has copied and opened vmblauncher.db.
     */
    public static DBHelper dbHelper() throws Exception {
        until(() -> {
            // SELECT 1 only proves that the database answers. Both a null helper and a null cursor
            // mean it is not ready yet, and the cursor is closed so polling leaks none.
            Cursor cursor = app().dbHelper == null ? null : app().dbHelper.getData("SELECT 1");
            if (cursor != null) cursor.close();
            return cursor != null;
        });
        return app().dbHelper;
    }

    /**
     * Runs the main looper, with short waits for other threads, until the condition holds.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The limit is 200 rounds: about 4 s of sleeping plus 20 s of looper time.
        throw new AssertionError("condition not met");
    }

    public static List<Item> desktopItems() {
        List<Item> items = new ArrayList<>();
        // Needs Home.launcher set, so Home must be built first. Only cells whose tag is an Item
        // are collected; other views are skipped.
        for (CellContainer page : Home.launcher.desktop.getPages()) {
            for (View view : page.getAllCells()) {
                if (view.getTag() instanceof Item) items.add((Item) view.getTag());
            }
        }
        return items;
    }

    public static List<String> desktopPackages() {
        return desktopItems().stream().map(Item::getPackageName).toList();
    }
}
