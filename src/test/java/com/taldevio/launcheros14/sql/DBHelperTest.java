/*
 * Checks DBHelper against the database file it copies for the app, reached through TestLauncher.
 * It covers the order of control centre tiles and slide menu sections as they are read and saved,
 * and the ranking of recent apps around the current hour. It also covers the path taken when the
 * app's "version" preference is 15 when a new DBHelper is created. Lists are compared by id in
 * order, so any change of order fails. The raw SQLite file is opened only to count rows.
 */
package com.taldevio.launcheros14.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.taldevio.launcheros14.model.ControlCenterItem;
import com.taldevio.launcheros14.model.SlideMenuItem;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.taldevio.launcheros14.util.TestLauncher;
import com.taldevio.launcheros14.util.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static List<Integer> tiles(List<ControlCenterItem> items) {
        // Maps the tiles to their ids in list order, for order-sensitive comparison.
        return items.stream().map(ControlCenterItem::getId).toList();
    }

    private static List<Integer> sections(List<SlideMenuItem> items) {
        return items.stream().map(SlideMenuItem::getId).toList();
    }

    /**
     * The copied vmblauncher.db gives 12 tiles and 3 sections in order; new orders are kept.
     */
    @Test
    public void tilesAndSectionsKeepTheirSavedOrder() throws Exception {
        DBHelper db = TestLauncher.dbHelper();
        String path = TestLauncher.app().getDatabasePath("vmblauncher.db").getPath();
        // Opened read-only to count rows directly; the 17 rows split into the 12 shown tiles and
        // the 5 more.
        try (SQLiteDatabase file = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(17, DatabaseUtils.queryNumEntries(file, "control_center"));
        }
        ArrayList<ControlCenterItem> using = db.getControlCenters();
        ArrayList<ControlCenterItem> more = db.getControlCentersMore();
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), tiles(using));
        assertEquals(List.of(13, 14, 15, 16, 17), tiles(more));

        ControlCenterItem flashlight = using.remove(0);
        flashlight.setStatus(0);
        more.add(0, flashlight);
        using.add(0, using.remove(10));
        // Each list is saved separately; the status set on the flashlight tile decides which list
        // it is read back into.
        db.saveControlCenters(using);
        db.saveControlCenters(more);
        assertEquals(List.of(12, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), tiles(db.getControlCenters()));
        assertEquals(List.of(1, 13, 14, 15, 16, 17), tiles(db.getControlCentersMore()));

        assertEquals(List.of(1, 2, 3), sections(db.getSlideMenu(true)));
        // The false flag returns the same sections in reverse order.
        assertEquals(List.of(3, 2, 1), sections(db.getSlideMenu(false)));
        ArrayList<SlideMenuItem> shown = db.getSlideMenu(true);
        // Removes id 2 from 1, 2, 3, leaving 1, 3. Moving index 1 (id 3) to the front then gives
        // 3, 1.
        SlideMenuItem contacts = shown.remove(1);
        contacts.setStatus(0);
        shown.add(0, shown.remove(1));
        db.saveSlideMenu(shown);
        db.saveSlideMenu(new ArrayList<>(List.of(contacts)));
        assertEquals(List.of(3, 1), sections(db.getSlideMenu(true)));
        assertEquals(List.of(2), sections(db.getSlideMenuMore()));
    }

    /**
     * Apps used (or started through Tool) this hour of the last week come first, most used first;
     * the rest follow by last use.
     */
    @Test
    public void recentAppsPreferThisHourOfTheLastWeek() throws Exception {
        DBHelper db = TestLauncher.dbHelper();
        long now = System.currentTimeMillis();
        // One hour in milliseconds: 60 × 60 × 1000.
        long hour = 3_600_000L;
        for (int i = 0; i < 2; i++) {
            Tool.startApp(TestLauncher.app(), new Intent().setClassName("com.example.now", "com.example.now.Main"));
        }
        // com.example.now was started twice this hour, com.example.earlier was used 5 times five
        // hours ago, and com.example.lastweek 9 times eight days ago. Only the first falls in this
        // hour of the last week. The other two follow by last use, so lastweek's higher count does
        // not help it.
        use(db, "com.example.earlier", now - 5 * hour, 5);
        use(db, "com.example.lastweek", now - 8 * 24 * hour, 9);

        assertEquals(List.of("com.example.now", "com.example.earlier", "com.example.lastweek"),
                db.getListRecentTime(now));
    }

    private static void use(DBHelper db, String pkg, long time, int times) {
        for (int i = 0; i < times; i++) {
            ContentValues values = new ContentValues();
            values.put("packagename", pkg);
            values.put("time", time);
            // The status column is written as the string "0".
            values.put("status", "0");
            db.insertData("recent_app", values);
        }
    }

    /**
     * A newer version replaces the file, after saving its app locks through BaseDatabaseHelper.
     */
    @Test
    public void updateReplacesTheFileAndKeepsAppLocks() throws Exception {
        Context context = TestLauncher.app();
        DBHelper old = TestLauncher.dbHelper();
        // Emptying control_center means the 12 tiles can only come back if the file is replaced.
        old.deleteData("control_center", null);
        ContentValues lock = new ContentValues();
        lock.put("packagename", "com.example.bank");
        lock.put("classname", "com.example.bank.Main");
        lock.put(BaseDatabaseHelper.APP_LOCK_STATUS, 1);
        old.insertData(BaseDatabaseHelper.APP_LOCK_TABLE_NAME, lock);
        old.close();
        // commit() writes synchronously, so the new DBHelper sees version 15 when it is created.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("version", 15).commit();

        DBHelper db = new DBHelper(context);
        db.createDataBase();
        db.openDataBase();
        // Twelve tiles again shows the file was replaced, and the lock row survived through the
        // BaseDatabaseHelper instance.
        assertEquals(12, db.getControlCenters().size());
        assertTrue(BaseDatabaseHelper.getInstance().checkAppLock("com.example.bank", "com.example.bank.Main"));
        db.close();
    }
}
