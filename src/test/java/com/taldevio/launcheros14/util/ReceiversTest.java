/*
 * Drives the two package receivers and the install-shortcut broadcast against a running Home, and
 * checks the app list, the desktop and the database. startHome installs one app, reloads the list,
 * stores the app on page 1 and waits until Home shows it, so every test starts with a second page.
 * Package broadcasts go through deliver, which builds the receiver and calls onReceive directly.
 * The shortcut goes through sendBroadcast. Results appear after background work, so every check
 * polls with TestLauncher.until.
 */
package com.taldevio.launcheros14.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.model.Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The manifest's AppUpdateReceiver and ShortcutReceiver change the app list and the desktop.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @After
    public void tearDown() {
        // Home.launcher is static; clearing it keeps a later test from reading this test's
        // desktop.
        Home.launcher = null;
    }

    private static ActivityController<Home> startHome(String pkg) throws Exception {
        TestLauncher.install(pkg, "Maps");
        AppManager apps = TestLauncher.freshApps();
        // Desktop.addItem puts a new app on the pages after the first, so there is a second page.
        Item item = Item.newAppItem(apps.findApp(pkg));
        item.setX(0);
        item.setY(0);
        BaseDatabaseHelper.getInstance().saveItem(item, 1, Definitions.ItemPosition.Desktop);
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        // setup returning does not mean the desktop is filled, so this polls until the package is
        // shown.
        TestLauncher.until(() -> TestLauncher.desktopPackages().contains(pkg));
        return home;
    }

    /**
     * Returns the first desktop item whose label equals the text, or null when none does. Calling
     * equals on label copes with items that have no label.
     */
    private static Item shown(String label) {
        for (Item item : TestLauncher.desktopItems()) {
            if (label.equals(item.getLabel())) return item;
        }
        return null;
    }

    /**
     * Hands a package broadcast to the receiver the manifest names for it, as Android does
     * (Robolectric registers manifest receivers by action only and skips a package: intent).
     */
    private static void deliver(String action, String pkg) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = TestLauncher.app().getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match the action and package: none, or a second manifest
        // entry, fails here before onReceive runs.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
                .onReceive(TestLauncher.app(), intent);
    }

    /**
     * Package added: the app joins the list, the desktop and the recent apps; removed: it leaves
     * the list and the desktop.
     */
    @Test
    public void addedAndRemovedPackagesChangeTheListAndTheDesktop() throws Exception {
        startHome("com.example.maps");
        AppManager apps = AppManager.getInstance(TestLauncher.app());

        TestLauncher.install("com.example.radio", "Radio");
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.radio");
        TestLauncher.until(() -> TestLauncher.desktopPackages().contains("com.example.radio"));
        // The database's recent list, queried with the current time, must also hold the new
        // package.
        assertTrue(TestLauncher.dbHelper().getListRecentTime(System.currentTimeMillis()).contains("com.example.radio"));

        // The package leaves the package manager before the broadcast, so the reload that the
        // receiver starts no longer finds it.
        shadowOf(TestLauncher.app().getPackageManager()).removePackage("com.example.radio");
        deliver(Intent.ACTION_PACKAGE_REMOVED, "com.example.radio");
        TestLauncher.until(() -> !TestLauncher.desktopPackages().contains("com.example.radio"));
        // Once the package is gone, findApp returns null for it.
        assertNull(apps.findApp("com.example.radio"));
    }

    /**
     * An install-shortcut broadcast puts a shortcut on the current page and stores it, so it is
     * back when Home is built again, in the native graphics that decode its stored icon.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installedShortcutIsShownAndKept() throws Exception {
        ActivityController<Home> home = startHome("com.example.maps");
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news"));
        // The icon is an 8 x 8 bitmap. Storing it and decoding it again on the second Home is what
        // needs the native graphics mode on this test.
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "News")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, web)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        TestLauncher.app().sendBroadcast(install);
        TestLauncher.until(() -> shown("News") != null);
        Item news = shown("News");
        assertEquals(Item.Type.SHORTCUT, news.getType());
        assertEquals(web.getData(), news.getIntent().getData());
        // The page stored for the shortcut is the page Home was showing when the broadcast
        // arrived.
        assertEquals(Home.launcher.desktop.getCurrentItem(), BaseDatabaseHelper.getInstance().getPage(news.getId()));

        // Tearing down the first Home and building a second one makes the desktop load from the
        // database. Finding News at the same x shows that its cell was stored.
        home.pause().stop().destroy();
        Robolectric.buildActivity(Home.class).setup();
        TestLauncher.until(() -> shown("News") != null);
        assertEquals(news.getX(), shown("News").getX());
    }
}
