/*
 * Checks that BaseDatabaseHelper stores an item's cell, page and place. It also checks that the
 * Home desktop follows an app's Gone or Visible state on the next load of the app list. The first
 * test uses the database alone. The second builds Home and polls its pages through
 * TestLauncher.until, so it depends on background loading ending within that helper's limit.
 */
package com.taldevio.launcheros14.util;

import static org.junit.Assert.assertEquals;

import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDatabaseHelperTest {

    @After
    public void tearDown() {
        // Home.launcher is static, so a later test would otherwise reach this test's activity
        // through it.
        Home.launcher = null;
    }

    private static List<Integer> ids(List<Item> items) {
        return items.stream().map(Item::getId).toList();
    }

    /**
     * Cell, page and place read back as saved: desktop, dock in order, dock to desktop.
     */
    @Test
    public void itemPlaceIsSavedAndReadBack() throws Exception {
        TestLauncher.install("com.example.mail", "Mail");
        TestLauncher.install("com.example.maps", "Maps");
        TestLauncher.install("com.example.notes", "Notes");
        AppManager apps = TestLauncher.freshApps();
        BaseDatabaseHelper db = BaseDatabaseHelper.getInstance();
        App mail = apps.findApp("com.example.mail");

        Item item = Item.newAppItem(mail);
        // A new item starts at column -1. The item built again after the save carries x 2, y 3 and
        // page 1, so newAppItem reads the stored place back.
        assertEquals(-1, item.getX());
        item.setX(2);
        item.setY(3);
        db.saveItem(item, 1, Definitions.ItemPosition.Desktop);
        Item again = Item.newAppItem(mail);
        assertEquals(List.of(2, 3, 1, Definitions.ItemPosition.Desktop.ordinal()),
                List.of(again.getX(), again.getY(), again.getPage(), again.getDesktop()));
        // Saving on page 1 makes getDesktop return two pages, and page 1 holds only this item.
        assertEquals(2, db.getDesktop().size());
        assertEquals(List.of(item.getId()), ids(db.getDesktop().get(1)));

        Item maps = Item.newAppItemDock(apps.findApp("com.example.maps"));
        Item notes = Item.newAppItemDock(apps.findApp("com.example.notes"));
        db.saveItemDock(maps, 0, Definitions.ItemPosition.Dock, false);
        // Both dock items are saved at x 0, maps with false and notes with true. Read back, maps
        // comes first and notes has x 1.
        db.saveItemDock(notes, 0, Definitions.ItemPosition.Dock, true);
        assertEquals(List.of(maps.getId(), notes.getId()), ids(db.getDock()));
        assertEquals(1, db.getDock().get(1).getX());
        // Moving maps to the desktop takes it off the dock list, leaving only notes.
        db.updateItem(maps, 0, Definitions.ItemPosition.Desktop);
        assertEquals(List.of(notes.getId()), ids(db.getDock()));
    }

    /**
     * An app hidden by the user (Gone) leaves the desktop on the next load, and comes back.
     */
    @Test
    public void hiddenAppLeavesTheDesktopAndComesBack() throws Exception {
        TestLauncher.install("com.example.mail", "Mail");
        TestLauncher.install("com.example.maps", "Maps");
        AppManager apps = TestLauncher.freshApps();
        Robolectric.buildActivity(Home.class).setup();
        waitForDesktop(true);

        App mail = apps.findApp("com.example.mail");
        // The state change alone does not alter the desktop. The check waits for the reload
        // awaited on the next line.
        BaseDatabaseHelper.getInstance().updateSate(Item.newAppItem(mail), Definitions.ItemState.Gone);
        TestLauncher.awaitLoad(apps, true);
        waitForDesktop(false);

        BaseDatabaseHelper.getInstance().updateSate(Item.newAppItem(mail), Definitions.ItemState.Visible);
        TestLauncher.awaitLoad(apps, true);
        waitForDesktop(true);
    }

    /**
     * Maps must be present on every check, so the wait cannot pass while the desktop is still
     * empty or only partly filled.
     */
    private static void waitForDesktop(boolean mailShown) throws Exception {
        TestLauncher.until(() -> TestLauncher.desktopPackages().contains("com.example.maps")
                && TestLauncher.desktopPackages().contains("com.example.mail") == mailShown);
    }
}
