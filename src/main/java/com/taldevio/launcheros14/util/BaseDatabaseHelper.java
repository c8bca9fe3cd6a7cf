/*
 * Maps Item objects to rows and back: writers copy the item's fields into ContentValues on the
 * caller's thread and hand them to a worker task that inserts, replaces or partly updates the row,
 * and readers load every row at once, index them by id and rebuild Items, nesting folder members
 * under their folder. Rows whose app, intent or members cannot be resolved are left out of what
 * readers return. Shortcut icons travel beside the rows as PNG files keyed by item id, drawn
 * before the write and loaded when the shortcut is rebuilt. App-lock flags use a second table
 * looked up by package and class name.
 */
package com.taldevio.launcheros14.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.interfaces.IconProvider;
import com.taldevio.launcheros14.model.App;
import com.taldevio.launcheros14.model.Item;
import com.pelvero.base.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The launcher's own SQLite database (separate from the bundled vmblauncher.db, which DBHelper
 * replaces on updates): the items on the desktop and in the dock with their cell, page, place and
 * state, folder members, and the app locks.
 * <p>
 * Every database task runs in order on one worker thread. saveItem and deleteItem queue their write
 * and return at once (the values are taken from the item when called); the other methods wait for
 * their task, so they see every write queued before them.
 * <p>
 * Items table: one row per item, keyed by the item id. data holds the intent URI of an app or
 * shortcut and the member ids of a folder, each followed by {@link Definitions#INT_SEP}. A
 * shortcut's icon is kept as files/shortcut_icons/ID.png. Hidden apps are rows in state Gone,
 * folder members rows in state Hidden.
 */
public class BaseDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "launcher_items.db";
    private static final int DATABASE_VERSION = 1;

    private static final String ITEM_TABLE_NAME = "items";
    private static final String ITEM_ID = "id";
    /**
     * Holds the Item.Type constant name; toItem turns it back with valueOf, so renaming a constant
     * makes existing rows of that type unreadable and they are skipped.
     */
    private static final String ITEM_TYPE = "type";
    private static final String ITEM_LABEL = "label";
    private static final String ITEM_X = "x";
    private static final String ITEM_Y = "y";
    private static final String ITEM_SPAN_X = "span_x";
    private static final String ITEM_SPAN_Y = "span_y";
    private static final String ITEM_DATA = "data";
    private static final String ITEM_PAGE = "page";
    /**
     * Holds the Definitions.ItemPosition ordinal, and state holds the ItemState ordinal, so
     * reordering either enum changes what stored rows mean.
     */
    private static final String ITEM_DESKTOP = "desktop";
    private static final String ITEM_STATE = "state";

    /**
     * The app-lock table. Its columns are, in this order, id, package name, class name and status
     * (1 locked, 0 not): DBHelper reads columns 1 and 2 of the same table in the old bundled file.
     */
    public static final String APP_LOCK_TABLE_NAME = "app_lock";
    public static final String APP_LOCK_ID = "id";
    public static final String APP_LOCK_PACKAGE_NAME = "packagename";
    public static final String APP_LOCK_CLASS_NAME = "classname";
    public static final String APP_LOCK_STATUS = "status";

    private static final String SHORTCUT_ICON_DIR = "shortcut_icons";

    /**
     * Replaced by getInstance whenever Application.get() returns an object other than the one it
     * was built with.
     */
    private static BaseDatabaseHelper instance;

    private final Context context;
    /**
     * Set by the thread factory when the executor makes its thread and read by await on any
     * thread, hence volatile; it lets await tell whether it already runs on the worker.
     */
    private volatile Thread workerThread;
    /**
     * A single thread runs tasks one at a time in submit order, so a read awaited after a queued
     * write always sees that write.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "launcher-items-db");
            // Daemon, so the worker does not keep the process's JVM alive on its own.
            thread.setDaemon(true);
            workerThread = thread;
            return thread;
        }
    });

    /**
     * Only getInstance builds helpers; SQLiteOpenHelper opens the file lazily on the first
     * getReadableDatabase or getWritableDatabase call, which here always happens on the worker.
     */
    private BaseDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The helper of the running Application, made on first use.
     */
    public static synchronized BaseDatabaseHelper getInstance() {
        // Comparing contexts by identity builds a new helper, with its own worker thread, whenever
        // Application.get() returns a different object than the one this helper holds.
        if (instance == null || instance.context != Application.get()) {
            instance = new BaseDatabaseHelper(Application.get());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet; with onUpgrade empty, a raised
        // DATABASE_VERSION would leave these tables as they are. The id column is filled from
        // Item.getId, not generated, so a save with an existing id replaces or updates that row.
        db.execSQL("CREATE TABLE " + ITEM_TABLE_NAME + " ("
                + ITEM_ID + " INTEGER PRIMARY KEY, "
                + ITEM_TYPE + " TEXT NOT NULL, "
                + ITEM_LABEL + " TEXT, "
                + ITEM_X + " INTEGER, "
                + ITEM_Y + " INTEGER, "
                + ITEM_SPAN_X + " INTEGER, "
                + ITEM_SPAN_Y + " INTEGER, "
                + ITEM_DATA + " TEXT, "
                + ITEM_PAGE + " INTEGER, "
                + ITEM_DESKTOP + " INTEGER, "
                + ITEM_STATE + " INTEGER)");
        // AUTOINCREMENT ids here are never reused, but rows are always found by package and class
        // name, not by id.
        db.execSQL("CREATE TABLE " + APP_LOCK_TABLE_NAME + " ("
                + APP_LOCK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + APP_LOCK_PACKAGE_NAME + " TEXT, "
                + APP_LOCK_CLASS_NAME + " TEXT, "
                + APP_LOCK_STATUS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Worker ******************************************************************************************

    /**
     * Runs the task on the worker thread after everything queued before it and returns its result.
     */
    private <T> T await(Callable<T> task) {
        try {
            // A call made from inside a worker task runs inline: submitting and waiting would
            // block the only thread on a task queued behind itself, and it would hang.
            if (Thread.currentThread() == workerThread) {
                return task.call();
            }
            // Blocks the caller until every earlier task and this one have run.
            return worker.submit(task).get();
        } catch (Exception e) {
            Log.e("BaseDatabaseHelper", e);
            // Any failure, whether thrown by the task or by an interrupted wait, comes back as
            // null, so callers treat null as no result.
            return null;
        }
    }

    private void queue(final Runnable task) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    // Logged and swallowed, so a failing task neither escapes onto the worker
                    // thread nor stops the tasks queued after it.
                    Log.e("BaseDatabaseHelper", e);
                }
            }
        });
    }

    // Save items **************************************************************************************

    /**
     * Stores the item at its cell on the given page of the dock or desktop, with its current
     * label, span, state and folder members. The write is queued; the item's page and place are
     * set at once. Config shortcuts are never stored.
     */
    public void saveItem(Item item, int page, Definitions.ItemPosition itemPosition) {
        // A skipped item is left untouched, page and place included.
        if (item.getAds_popup() != null) return;
        item.setPage(page);
        item.setDesktop(itemPosition.ordinal());
        // Values are copied now, so changes made to the item after this call do not reach the
        // queued write.
        final ContentValues values = toValues(item);
        // Drawn on the caller's thread before queueing; null unless the item is a shortcut with no
        // icon file.
        final Bitmap icon = shortcutIconToSave(item);
        // The task inserts or fully replaces the row with this id, so all earlier stored values
        // for the item are overwritten.
        queue(new Runnable() {
            @Override
            public void run() {
                writeItem(values, icon);
            }
        });
    }

    /**
     * Same as saveItem, but the item is stored when this returns.
     */
    public void saveItemWithOutThread(Item item, int page, Definitions.ItemPosition itemPosition) {
        if (item.getAds_popup() != null) return;
        item.setPage(page);
        item.setDesktop(itemPosition.ordinal());
        final ContentValues values = toValues(item);
        final Bitmap icon = shortcutIconToSave(item);
        // The result is ignored; a failed write is only logged.
        await(new Callable<Void>() {
            @Override
            public Void call() {
                writeItem(values, icon);
                return null;
            }
        });
    }

    /**
     * Stores the item in the first dock cell after the items already there (y = 0).
     *
     * @param async true to queue the write and return at once, false to return once it is stored
     */
    public void saveItemDock(final Item item, int page, Definitions.ItemPosition itemPosition, boolean async) {
        item.setPage(page);
        item.setDesktop(itemPosition.ordinal());
        // The dock uses y 0 only, so just x is chosen.
        item.setY(0);
        final ContentValues values = toValues(item);
        final Bitmap icon = shortcutIconToSave(item);
        Callable<Void> task = new Callable<Void>() {
            @Override
            public Void call() {
                int x = 0;
                // Runs inside the task so it counts every dock write queued earlier; the item's
                // own row is left out, so re-saving an item already in the dock still moves it
                // after the others.
                Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(" + ITEM_X + ") FROM " + ITEM_TABLE_NAME
                                + " WHERE " + ITEM_DESKTOP + " = ? AND " + ITEM_STATE + " = ? AND " + ITEM_ID + " != ?",
                        new String[]{String.valueOf(Definitions.ItemPosition.Dock.ordinal()),
                                String.valueOf(Definitions.ItemState.Visible.ordinal()),
                                String.valueOf(item.getId())});
                // MAX over no rows yields one NULL row, so an empty dock gives x 0; with visible
                // dock items at x 0, 1 and 2, x becomes 3.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    x = cursor.getInt(0) + 1;
                }
                cursor.close();
                // With async set, item.setX runs later on the worker thread, so the caller still
                // sees the old x right after this returns.
                item.setX(x);
                values.put(ITEM_X, x);
                writeItem(values, icon);
                return null;
            }
        };
        // queue takes a Runnable, so the wrapper catches the Callable's checked exception itself.
        if (async) {
            final Callable<Void> queued = task;
            queue(new Runnable() {
                @Override
                public void run() {
                    try {
                        queued.call();
                    } catch (Exception e) {
                        Log.e("saveItemDock", e);
                    }
                }
            });
        } else {
            // Waits until the x is chosen and the row is written, so the item's x is set when this
            // returns.
            await(task);
        }
    }

    /**
     * Stores the item's cell, page and place (dock or desktop) now, leaving the rest of its row as
     * it is; an item not stored yet is stored whole.
     */
    public void updateItem(Item item, int page, Definitions.ItemPosition itemPosition) {
        item.setPage(page);
        item.setDesktop(itemPosition.ordinal());
        // The whole row is built too, for the insert when no row exists yet.
        final ContentValues all = toValues(item);
        // Only these four columns go into the update, so the stored label, span, data and state
        // stay as they were.
        final ContentValues values = new ContentValues();
        values.put(ITEM_X, item.getX());
        values.put(ITEM_Y, item.getY());
        values.put(ITEM_PAGE, page);
        values.put(ITEM_DESKTOP, itemPosition.ordinal());
        final Bitmap icon = shortcutIconToSave(item);
        await(new Callable<Void>() {
            @Override
            public Void call() {
                updateOrInsert(values, all, icon);
                return null;
            }
        });
    }

    /**
     * Stores an edited label (and a folder's member list) now, leaving the cell, page, place and
     * state stored for the item; an item not stored yet is stored whole on the given page.
     */
    public void saveEditItem(Item item, int page) {
        final ContentValues values = new ContentValues();
        values.put(ITEM_LABEL, item.getLabel());
        values.put(ITEM_DATA, dataOf(item));
        final ContentValues all = toValues(item);
        // The page passed in applies only to a fresh insert; an update leaves the stored page.
        all.put(ITEM_PAGE, page);
        final Bitmap icon = shortcutIconToSave(item);
        Boolean inserted = await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updateOrInsert(values, all, icon);
            }
        });
        // inserted is null when the task failed, so the item's page is left unchanged then as
        // well.
        if (Boolean.TRUE.equals(inserted)) {
            item.setPage(page);
        }
    }

    /**
     * Stores the item's state now (Gone to hide an app, Visible to show it again); an item not
     * stored yet is stored whole with that state.
     */
    public void updateSate(Item item, Definitions.ItemState state) {
        // Set before toValues so that an insert of the whole row carries the new state.
        item.setState(state.ordinal());
        final ContentValues values = new ContentValues();
        values.put(ITEM_STATE, state.ordinal());
        final ContentValues all = toValues(item);
        final Bitmap icon = shortcutIconToSave(item);
        await(new Callable<Void>() {
            @Override
            public Void call() {
                updateOrInsert(values, all, icon);
                return null;
            }
        });
    }

    /**
     * Removes the item's row (queued). With deleteSubItems a folder's members go too, so their apps
     * come back on the desktop as new items instead of staying hidden.
     */
    public void deleteItem(Item item, boolean deleteSubItems) {
        // Ids are collected on the caller's thread, so later changes to the folder's members do
        // not affect this delete.
        final List<Integer> ids = new ArrayList<>();
        ids.add(item.getId());
        if (deleteSubItems && item.getType() == Item.Type.GROUP) {
            for (Item member : item.getGroupItems()) {
                if (member != null) ids.add(member.getId());
            }
        }
        queue(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                for (Integer id : ids) {
                    db.delete(ITEM_TABLE_NAME, ITEM_ID + " = ?", new String[]{String.valueOf(id)});
                    // Every deleted id has its icon file checked, not only shortcuts; other items
                    // never get a file, so for them nothing happens.
                    File icon = shortcutIconFile(id);
                    if (icon.exists() && !icon.delete()) {
                        Log.e("deleteItem: icon not deleted " + icon);
                    }
                }
            }
        });
    }

    // Read items **************************************************************************************

    /**
     * The visible desktop items, one list per page (index = page); folders come with their members.
     */
    public ArrayList<ArrayList<Item>> getDesktop() {
        ArrayList<ArrayList<Item>> pages = new ArrayList<>();
        // With no type filter, widgets, folders and shortcuts come back here alongside apps, in
        // page, y, x order.
        for (Item item : readItems(Definitions.ItemPosition.Desktop, null)) {
            // Rows with a negative page are dropped, so the list index always equals the page
            // number.
            if (item.getPage() < 0) continue;
            // Missing pages are filled with empty lists: items on pages 0 and 2 give three lists,
            // the middle one empty.
            while (pages.size() <= item.getPage()) {
                pages.add(new ArrayList<Item>());
            }
            pages.get(item.getPage()).add(item);
        }
        return pages;
    }

    /**
     * The visible dock items (folders with their members), in cell order.
     */
    public List<Item> getDock() {
        return readItems(Definitions.ItemPosition.Dock, null);
    }

    /**
     * The visible folders on the desktop, each with its members, then the installed shortcuts
     * there: the stored items that Desktop.initDesktopShowAll places besides the apps.
     */
    public List<Item> getGroupForDesktop() {
        // Two separate reads, each waiting on its own worker task: folders first, then shortcuts,
        // each in page, y, x order.
        List<Item> items = readItems(Definitions.ItemPosition.Desktop, Item.Type.GROUP);
        items.addAll(readItems(Definitions.ItemPosition.Desktop, Item.Type.SHORTCUT));
        return items;
    }

    /**
     * The widgets on the desktop, one list per page (index = page).
     */
    public List<List<Item>> getWidget() {
        List<List<Item>> pages = new ArrayList<>();
        // Only WIDGET rows; toItem rebuilds them in its default branch, with no intent or icon.
        for (Item item : readItems(Definitions.ItemPosition.Desktop, Item.Type.WIDGET)) {
            if (item.getPage() < 0) continue;
            while (pages.size() <= item.getPage()) {
                pages.add(new ArrayList<Item>());
            }
            pages.get(item.getPage()).add(item);
        }
        return pages;
    }

    /**
     * The stored page of the item, or -1 when it is not stored.
     */
    public int getPage(int id) {
        // -1 is also returned when the read fails, since readRow then gives null.
        Row row = readRow(id);
        return row == null ? -1 : row.page;
    }

    /**
     * The stored data of the item: for a folder its member ids, each followed by
     * {@link Definitions#INT_SEP}; empty when it is not stored.
     */
    public String getData(int id) {
        Row row = readRow(id);
        // A stored row with NULL data also gives the empty string.
        return row == null || row.data == null ? "" : row.data;
    }

    /**
     * The stored state of the item as an {@link Definitions.ItemState} ordinal; Visible when it is
     * not stored.
     */
    public int getState(Item item) {
        Row row = readRow(item.getId());
        // The row is read whatever its place; a missing or unreadable row counts as Visible.
        return row == null ? Definitions.ItemState.Visible.ordinal() : row.state;
    }

    /**
     * The stored state of the app the intent starts (see {@link Item#toIntent}); Visible when it
     * is not stored.
     */
    public int getState(Intent intent) {
        // An intent without a component names no app row, so it counts as Visible.
        if (intent == null || intent.getComponent() == null) {
            return Definitions.ItemState.Visible.ordinal();
        }
        // Looks the row up by the id Item.appId gives for the component's package and class.
        Row row = readRow(Item.appId(intent.getComponent().getPackageName(), intent.getComponent().getClassName()));
        return row == null ? Definitions.ItemState.Visible.ordinal() : row.state;
    }

    /**
     * Whether a row with this id is stored.
     */
    public boolean hasItem(int id) {
        // Also false when the read fails.
        return readRow(id) != null;
    }

    /**
     * Copies the stored cell, span, page, place, state and (if set) label of the item's row onto
     * the item; leaves it unchanged when it is not stored.
     */
    public void loadStoredItem(Item item) {
        Row row = readRow(item.getId());
        if (row == null) return;
        applyRow(item, row);
        // An empty or NULL stored label keeps the item's current label; the stored data (intent or
        // members) is never copied.
        if (!TextUtils.isEmpty(row.label)) {
            item.setLabel(row.label);
        }
    }

    // App lock ****************************************************************************************

    /**
     * Stores the lock status (1 locked, 0 not) of the app's activity.
     */
    public void addAppLock(final String packageName, final String className, final int status) {
        await(new Callable<Void>() {
            @Override
            public Void call() {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(APP_LOCK_STATUS, status);
                // Update first, so an activity that already has a row gets the new status instead
                // of a second row.
                int updated = db.update(APP_LOCK_TABLE_NAME, values,
                        APP_LOCK_PACKAGE_NAME + " = ? AND " + APP_LOCK_CLASS_NAME + " = ?",
                        new String[]{packageName, className});
                // Only when nothing matched is a row inserted, with all three columns.
                if (updated == 0) {
                    values.put(APP_LOCK_PACKAGE_NAME, packageName);
                    values.put(APP_LOCK_CLASS_NAME, className);
                    db.insert(APP_LOCK_TABLE_NAME, null, values);
                }
                return null;
            }
        });
    }

    /**
     * Whether the app's activity is locked.
     */
    public boolean checkAppLock(final String packageName, final String className) {
        Boolean locked = await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only rows with status exactly 1 count; status 0 and a missing row both read as
                // unlocked.
                Cursor cursor = getReadableDatabase().query(APP_LOCK_TABLE_NAME, new String[]{APP_LOCK_ID},
                        APP_LOCK_PACKAGE_NAME + " = ? AND " + APP_LOCK_CLASS_NAME + " = ? AND " + APP_LOCK_STATUS + " = 1",
                        new String[]{packageName, className}, null, null, null);
                boolean found = cursor.moveToFirst();
                cursor.close();
                return found;
            }
        });
        // A failed read comes back as null and counts as unlocked.
        return Boolean.TRUE.equals(locked);
    }

    /**
     * The number of locked apps.
     */
    public int getSizeAppLock() {
        Integer size = await(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Counts rows with status 1; addAppLock adds a row only when none matches the
                // package and class.
                Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + APP_LOCK_TABLE_NAME
                        + " WHERE " + APP_LOCK_STATUS + " = 1", null);
                int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
                return count;
            }
        });
        // 0 also when the count failed.
        return size == null ? 0 : size;
    }

    // Rows ********************************************************************************************

    /**
     * One stored item as read from the table.
     */
    private static class Row {
        /**
         * A plain copy of one item row, filled by toRow so it can be used after the cursor is
         * closed.
         */
        int id;
        String type;
        String label;
        int x, y, spanX, spanY;
        String data;
        int page, desktop, state;
    }

    private Row readRow(final int id) {
        return await(new Callable<Row>() {
            @Override
            public Row call() {
                Cursor cursor = getReadableDatabase().query(ITEM_TABLE_NAME, null, ITEM_ID + " = ?",
                        new String[]{String.valueOf(id)}, null, null, null);
                // The id is the primary key, so at most one row matches.
                Row row = cursor.moveToFirst() ? toRow(cursor) : null;
                cursor.close();
                return row;
            }
        });
    }

    private List<Row> readAllRows() {
        List<Row> rows = await(new Callable<List<Row>>() {
            @Override
            public List<Row> call() {
                List<Row> list = new ArrayList<>();
                // All rows of every place and state, ordered by page, then y, then x; the desktop
                // and widget lists rely on this order.
                Cursor cursor = getReadableDatabase().query(ITEM_TABLE_NAME, null, null, null, null, null,
                        ITEM_PAGE + " ASC, " + ITEM_Y + " ASC, " + ITEM_X + " ASC");
                while (cursor.moveToNext()) {
                    list.add(toRow(cursor));
                }
                cursor.close();
                return list;
            }
        });
        // A failed read gives an empty list rather than null.
        return rows == null ? new ArrayList<Row>() : rows;
    }

    private static Row toRow(Cursor cursor) {
        Row row = new Row();
        // Columns are looked up by name, so their order in the table does not matter; a missing
        // column throws, which await turns into a null result.
        row.id = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_ID));
        row.type = cursor.getString(cursor.getColumnIndexOrThrow(ITEM_TYPE));
        row.label = cursor.getString(cursor.getColumnIndexOrThrow(ITEM_LABEL));
        row.x = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_X));
        row.y = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_Y));
        row.spanX = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_SPAN_X));
        row.spanY = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_SPAN_Y));
        row.data = cursor.getString(cursor.getColumnIndexOrThrow(ITEM_DATA));
        row.page = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_PAGE));
        row.desktop = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_DESKTOP));
        row.state = cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_STATE));
        return row;
    }

    /**
     * The visible items of the dock or desktop, optionally of one type only. Apps no longer
     * installed and folders without a member left are skipped (their rows stay).
     */
    private List<Item> readItems(Definitions.ItemPosition itemPosition, Item.Type type) {
        List<Row> rows = readAllRows();
        // The index covers every row, including Hidden members that the filters below skip, so
        // folders can still find their members.
        Map<Integer, Row> byId = new HashMap<>();
        for (Row row : rows) {
            byId.put(row.id, row);
        }
        List<Item> items = new ArrayList<>();
        for (Row row : rows) {
            // Top-level items must be in the requested place and Visible; this leaves out folder
            // members (Hidden) and hidden apps (Gone).
            if (row.desktop != itemPosition.ordinal()) continue;
            if (row.state != Definitions.ItemState.Visible.ordinal()) continue;
            // The type filter compares against the stored constant name.
            if (type != null && !type.name().equals(row.type)) continue;
            Item item = toItem(row, byId);
            if (item != null) {
                items.add(item);
            }
        }
        // Dock items are sorted again by x alone; Collections.sort is stable, so ties keep their
        // page, y, x order.
        if (itemPosition == Definitions.ItemPosition.Dock) {
            Collections.sort(items, new Comparator<Item>() {
                @Override
                public int compare(Item o1, Item o2) {
                    return Integer.compare(o1.getX(), o2.getX());
                }
            });
        }
        return items;
    }

    /**
     * Builds the item a row stands for; null for an app that is not installed, a folder with no
     * member left, or an unknown type.
     */
    private Item toItem(Row row, Map<Integer, Row> byId) {
        Item.Type type;
        try {
            // valueOf throws for a name that is no constant and for NULL; both are caught and the
            // row is skipped.
            type = Item.Type.valueOf(row.type);
        } catch (Exception e) {
            return null;
        }
        Item item;
        switch (type) {
            case APP: {
                // data holds the intent URI written by dataOf; findApp decides from it whether the
                // app is installed, and no match drops the item.
                Intent intent = parseIntent(row.data);
                App app = AppManager.getInstance(context).findApp(intent);
                if (app == null) return null;
                // A stored label wins; an empty one falls back to the installed app's label.
                item = Item.restore(row.id, type, TextUtils.isEmpty(row.label) ? app.getLabel() : row.label, intent, null);
                break;
            }
            case SHORTCUT: {
                Intent intent = parseIntent(row.data);
                // A shortcut needs a parsable intent but no icon file, since loadShortcutIcon
                // falls back to a default drawable.
                if (intent == null) return null;
                item = Item.restore(row.id, type, row.label, intent, loadShortcutIcon(row.id));
                break;
            }
            case GROUP: {
                item = Item.restore(row.id, type, row.label, null, null);
                if (!TextUtils.isEmpty(row.data)) {
                    // String.split treats INT_SEP as a regular expression and drops trailing empty
                    // strings; the isEmpty check skips any empty piece left before or between
                    // separators.
                    for (String memberId : row.data.split(Definitions.INT_SEP)) {
                        if (memberId.isEmpty()) continue;
                        Row memberRow;
                        try {
                            // A non-numeric piece is skipped rather than failing the whole folder.
                            memberRow = byId.get(Integer.parseInt(memberId));
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // Members are stored Hidden; a member hidden by the user (Gone) or taken
                        // out of the folder (Visible) is left out.
                        if (memberRow == null || memberRow.state != Definitions.ItemState.Hidden.ordinal()
                                || Item.Type.GROUP.name().equals(memberRow.type)) continue;
                        // Members are never folders here, so this recursion goes one level deep
                        // and cannot loop even if a folder lists its own id.
                        Item member = toItem(memberRow, byId);
                        if (member != null) {
                            item.getGroupItems().add(member);
                        }
                    }
                }
                // Checked after filtering, so a folder whose member ids all point to missing,
                // moved or uninstalled apps is dropped too.
                if (item.getGroupItems().isEmpty()) return null;
                break;
            }
            default:
                // Other types, such as WIDGET, are rebuilt from id, type and label alone.
                item = Item.restore(row.id, type, row.label, null, null);
                break;
        }
        // Cell, span, page, place and state come from the row for every type; the label was
        // already set by restore.
        applyRow(item, row);
        return item;
    }

    private static void applyRow(Item item, Row row) {
        item.setX(row.x);
        item.setY(row.y);
        item.setSpanX(row.spanX);
        item.setSpanY(row.spanY);
        item.setPage(row.page);
        item.setDesktop(row.desktop);
        item.setState(row.state);
    }

    /**
     * Flag 0 matches the toUri(0) that dataOf uses when writing.
     */
    private static Intent parseIntent(String data) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            return Intent.parseUri(data, 0);
        } catch (Exception e) {
            Log.e("parseIntent", e);
            return null;
        }
    }

    // Writing *****************************************************************************************

    private static ContentValues toValues(Item item) {
        // A snapshot of every column from the item as it is now, used for full inserts and as the
        // fallback row of updateOrInsert.
        ContentValues values = new ContentValues();
        values.put(ITEM_ID, item.getId());
        values.put(ITEM_TYPE, item.getType().name());
        values.put(ITEM_LABEL, item.getLabel());
        values.put(ITEM_X, item.getX());
        values.put(ITEM_Y, item.getY());
        values.put(ITEM_SPAN_X, item.getSpanX());
        values.put(ITEM_SPAN_Y, item.getSpanY());
        values.put(ITEM_DATA, dataOf(item));
        values.put(ITEM_PAGE, item.getPage());
        values.put(ITEM_DESKTOP, item.getDesktop());
        values.put(ITEM_STATE, item.getState());
        return values;
    }

    /**
     * App and shortcut rows keep their intent as a URI, or the empty string without one; folders
     * list member ids, so members 12 and 40 give 12, INT_SEP, 40, INT_SEP; other types store the
     * empty string.
     */
    private static String dataOf(Item item) {
        switch (item.getType()) {
            case APP:
            case SHORTCUT:
                return item.getIntent() == null ? "" : item.getIntent().toUri(0);
            case GROUP: {
                StringBuilder data = new StringBuilder();
                for (Item member : item.getGroupItems()) {
                    // Null member slots are skipped, so they leave no empty id behind.
                    if (member != null) {
                        data.append(member.getId()).append(Definitions.INT_SEP);
                    }
                }
                return data.toString();
            }
            default:
                return "";
        }
    }

    private void writeItem(ContentValues values, Bitmap icon) {
        // REPLACE removes any row with the same id and inserts this one, so every column takes the
        // new value, and columns missing from values would become NULL.
        getWritableDatabase().insertWithOnConflict(ITEM_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The icon file is written after the row, on the same worker thread.
        if (icon != null) {
            saveShortcutIcon(values.getAsInteger(ITEM_ID), icon);
        }
    }

    /**
     * Updates the item's row with the given columns, or inserts the whole row when there is none.
     *
     * @return true when the row was inserted
     */
    private boolean updateOrInsert(ContentValues values, ContentValues all, Bitmap icon) {
        // Only the row with the id in all is updated; values itself does not carry the id.
        int updated = getWritableDatabase().update(ITEM_TABLE_NAME, values, ITEM_ID + " = ?",
                new String[]{String.valueOf(all.getAsInteger(ITEM_ID))});
        // No row changed means the id is not stored yet, so the full row is inserted instead.
        if (updated == 0) {
            writeItem(all, icon);
            return true;
        }
        // A shortcut's icon is written even when only some columns were updated, as long as its
        // file was missing when the caller ran.
        if (icon != null) {
            saveShortcutIcon(all.getAsInteger(ITEM_ID), icon);
        }
        return false;
    }

    // Shortcut icons **********************************************************************************

    private File shortcutIconFile(int id) {
        // Built from the app's private files directory and the item id, so id 7 maps to
        // shortcut_icons/7.png there.
        return new File(new File(context.getFilesDir(), SHORTCUT_ICON_DIR), id + ".png");
    }

    /**
     * The icon of a shortcut that has no icon file yet, drawn now on the caller's thread; null for
     * other items.
     */
    private Bitmap shortcutIconToSave(Item item) {
        // Items with getAds_popup set get no icon, matching the check in saveItem.
        if (item.getType() != Item.Type.SHORTCUT || item.getAds_popup() != null) return null;
        // An existing file is never overwritten, so a shortcut's icon is drawn and stored once per
        // id.
        if (shortcutIconFile(item.getId()).exists()) return null;
        IconProvider iconProvider = item.getIconProvider();
        if (iconProvider == null) return null;
        Drawable drawable = iconProvider.getDrawableSynchronously(-1);
        if (drawable == null) return null;
        // A bitmap-backed drawable hands over its bitmap as it is, with no redraw or resize.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size (reported as 0 or less, as for plain colours) are drawn
        // at 96 x 96 pixels.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        // ARGB_8888 keeps transparency, which the PNG written later preserves.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void saveShortcutIcon(int id, Bitmap icon) {
        File file = shortcutIconFile(id);
        File dir = file.getParentFile();
        // Creates the icon directory on first use; if that fails the icon is not saved and the row
        // stays without one.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e("saveShortcutIcon: no folder " + dir);
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e("saveShortcutIcon", e);
        }
    }

    private IconProvider loadShortcutIcon(int id) {
        File file = shortcutIconFile(id);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                return new SimpleIconProvider(new BitmapDrawable(context.getResources(), bitmap));
            }
        }
        // A missing or undecodable file gives the default Android icon, so a rebuilt shortcut
        // always has an icon provider.
        return new SimpleIconProvider(com.pelvero.base.R.drawable.ic_android_default);
    }
}
