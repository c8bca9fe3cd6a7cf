/*
 * Keeps the launcher's SQLite data in a prebuilt file that ships in the app assets and is copied
 * into the app's database folder; tables are not created through SQLiteOpenHelper, whose onCreate
 * and onUpgrade do nothing. The constructor compares VERSION with the version stored in
 * SharedPreferences, and createDataBase replaces the file when VERSION is newer, carrying locked
 * apps across through BaseDatabaseHelper. Every read and write goes through myDataBase, which
 * openDataBase sets, so that method must run first; otherwise queries return null or an empty
 * list, and inserts, updates and deletes show an error toast. The remaining methods record app
 * launches for recent suggestions and store the order and status of control center and slide menu
 * items.
 */
package com.taldevio.launcheros14.sql;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.taldevio.launcheros14.model.ControlCenterItem;
import com.taldevio.launcheros14.model.SlideMenuItem;
import com.taldevio.launcheros14.util.BaseDatabaseHelper;
import com.pelvero.base.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class DBHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "vmblauncher.db";
    /**
     * Raising VERSION makes the next construction set needUpdate, so createDataBase overwrites the
     * copied file with the asset.
     */
    private static final int VERSION = 16;
    /**
     * Holds the database directory with a trailing slash, so DB_PATH + DB_NAME is the full file
     * path.
     */
    private String DB_PATH = "";
    /**
     * Holds the connection that openDataBase opens directly on the file. SQLiteOpenHelper does not
     * track it, which is why close shuts it separately.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    /**
     * Is true only for a helper whose constructor found an older stored version.
     */
    private boolean needUpdate;
    private SharedPreferences sharedPreferences;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 11);
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.myContext = context;

        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install always counts as needing an update;
        // createDataBase copies the asset anyway because no file exists yet. The new version is
        // saved here, before any copy. With 15 stored and VERSION 16, this helper gets needUpdate
        // true, and any later helper reads 16 and gets false.
        int oldVersion = sharedPreferences.getInt("version", 0);
        if (oldVersion < VERSION) {
            needUpdate = true;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("version", VERSION);
            editor.commit();
        }
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {
        // Follows one of three paths. If the file exists and VERSION is newer, it backs up locked
        // apps, overwrites the file and reopens it. If the file exists at the same version, it
        // only opens and closes it through the helper. If there is no file, it copies the asset
        // without opening it, leaving openDataBase to the caller.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            if (needUpdate) {
                Log.d("--------------- UPDATE DB");
                try {// KIỂM TRA XEM CÓ CẦN BACKUP DATA K
                    ArrayList<AppLockTmp> listAppLock = new ArrayList<>();
                    openDataBase();
                    // Collects locked apps, which have status 1, before the file is replaced.
                    // Column 1 is read as the package name and column 2 as the class name.
                    String query = "SELECT * FROM "
                            + BaseDatabaseHelper.APP_LOCK_TABLE_NAME
                            + "  WHERE " + BaseDatabaseHelper.APP_LOCK_STATUS + " = \"" + 1 + "\"";

                    Cursor cursor = myDataBase.rawQuery(query, null);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            do {
                                listAppLock.add(new AppLockTmp(cursor.getString(1), cursor.getString(2)));
                            } while (cursor.moveToNext());

                        }
                        cursor.close();
                    }

                    if (listAppLock.size() > 0) {
                        for (AppLockTmp appLock1 : listAppLock) {
                            // Writes each backed-up app through BaseDatabaseHelper with status 1.
                            // A failure anywhere in the backup is logged, and the update still
                            // goes ahead.
                            BaseDatabaseHelper.getInstance().addAppLock(appLock1.getPackageName(), appLock1.getClassName(), 1);
                        }
                    }
                } catch (Exception e) {
                    Log.e("error add app lock", e);
                }
                // Opening through SQLiteOpenHelper makes sure the database directory and file
                // exist before the asset bytes are written over them. Calling close also shuts the
                // connection opened for the backup, so no handle stays open on the file being
                // overwritten.
                this.getReadableDatabase();
                this.close();
                copyDataBase();
                openDataBase();
            } else {
                this.getReadableDatabase();
                this.close();
            }
        } else {
            this.getReadableDatabase();
            this.close();
            copyDataBase();
        }
    }

    /**
     * Reports whether the file can be opened as a database. A missing or unreadable file throws
     * SQLException, which is treated as false.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    16);
        } catch (SQLException e) {
        }

        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies the asset byte for byte, in 1024-byte chunks, to DB_PATH + DB_NAME, creating the
     * folder if needed. Any failure is logged and shown as a toast, and the caller carries on.
     */
    private void copyDataBase() {
        try {
            InputStream myInput = myContext.getAssets().open(DB_NAME);
            String outFileName = DB_PATH + DB_NAME;
            File file = new File(DB_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            Log.e("copy db", e);
            Toast.makeText(myContext, "Có lỗi copy dữ liệu!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the copied file directly and keeps the connection in myDataBase for every query method
     * below. On failure the error is logged and myDataBase keeps its earlier value.
     */
    public void openDataBase() {
        try {
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    16);
        } catch (SQLException e) {
            Log.e("open db", e);
        }
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns null when no database is open; otherwise the caller owns the cursor and must close
     * it.
     */
    public Cursor getData(String table, String[] columns, String selection) {
        Cursor cursor = null;
        if (myDataBase != null) {
            cursor = myDataBase.query(table, columns, selection, null, null, null, null);
        }
        return cursor;
    }

    public Cursor getData(String sql) {
        Cursor cursor = null;
        if (myDataBase != null) {
            cursor = myDataBase.rawQuery(sql, null);
        }
        return cursor;
    }

    public void insertData(String table, ContentValues values) {
        try {
            if (myDataBase != null) {
                myDataBase.insert(table, null, values);
            } else {
                Toast.makeText(myContext, "Lỗi thêm dữ liệu", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error insert data sql", e);
        }
    }

    public void updateData(String table, ContentValues values, String selection) {
        try {
            if (myDataBase != null) {
                myDataBase.update(table, values, selection, null);
            } else {
                Toast.makeText(myContext, "Lỗi cập nhật dữ liệu", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error update data sql: ", e);
        }
    }

    public void resetData() {
        try {
            if (myDataBase != null) {
                // An empty selection adds no WHERE clause, so every row of the recent table is
                // deleted.
                myDataBase.delete(RECENT_TABLE_NAME, "", null);
            }
        } catch (Exception e) {
            Log.e("error delete data sql", e);
        }
    }

    public void deleteData(String table, String selection) {
        try {
            if (myDataBase != null) {
                myDataBase.delete(table, selection, null);
            } else {
                Toast.makeText(myContext, "Lỗi xóa dữ liệu", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error delete data sql: ", e);
        }
    }

    /**
     * Column names for the three tables used below. The query methods read columns by index, so
     * they depend on the column order in the asset file.
     */
    private String RECENT_TABLE_NAME = "recent_app";
    private String RECENT_TABLE_ID = "id";
    private String RECENT_TABLE_PACKAGENAME = "packagename";
    private String RECENT_TABLE_TIME = "time";
    private String RECENT_TABLE_STATUS = "status";

    private String CONTROL_CENTER_TABLE_NAME = "control_center";
    private String CONTROL_CENTER_ID = "id";
    private String CONTROL_CENTER_NAME = "name";
    private String CONTROL_CENTER_POSITION = "position";
    private String CONTROL_CENTER_STATUS = "status";

    private String SLIDE_MENU_TABLE_NAME = "slide_menu";
    private String SLIDE_MENU_ID = "id";
    private String SLIDE_MENU_POSITION = "position";
    private String SLIDE_MENU_STATUS = "status";

    // Thêm recent app

    public void addRecent(String packagename) {
        try {
            ContentValues values = new ContentValues();
            // Each launch adds its own row stamped with the current time in milliseconds, so
            // counting rows per package later measures how often that app was used.
            values.put(RECENT_TABLE_PACKAGENAME, packagename);
            values.put(RECENT_TABLE_TIME, System.currentTimeMillis());
            values.put(RECENT_TABLE_STATUS, "0");
            insertData(RECENT_TABLE_NAME, values);
        } catch (Exception e) {
            Log.e("error add recent: ", e);
        }
    }

    // lấy app recent
    public ArrayList<String> getListRecentTime(long currentTime) {
        // Builds a list of up to 8 package names. The first pass adds up to 4 of the most used
        // apps of the past week whose sampled use hour falls within one hour of the hour of
        // currentTime; the second pass fills the list to 8 with other packages.
        ArrayList<String> listRecent = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // The hour window does not wrap around midnight. At 14:30 it is 13 to 15; at 00:10 it is
        // -1 to 1, which only matches hours 0 and 1; at 23:50 it is 22 to 24, which only matches
        // hours 22 and 23.
        int fromHour = calendar.get(Calendar.HOUR_OF_DAY) - 1;
        int toHour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
        try {
            // one week back
            currentTime = System.currentTimeMillis() - 604800000L;
            // Grouping by package with count(*) descending lists the most launched apps first. The
            // other columns come from one row of each group, so column 2 holds the time of one
            // launch, not necessarily the latest.
            String query = "select *, count(*) from " + RECENT_TABLE_NAME + " where " + RECENT_TABLE_TIME + " >= " + currentTime + " group by " + RECENT_TABLE_PACKAGENAME + " order by count(*) desc";
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor == null) {
                Toast.makeText(myContext, "Lỗi đọc dữ liệu", Toast.LENGTH_SHORT).show();
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        Calendar usedAt = Calendar.getInstance();
                        usedAt.setTimeInMillis(cursor.getLong(2));
                        int usedHour = usedAt.get(Calendar.HOUR_OF_DAY);
                        // indexOf stops a package from being added twice. The loop ends once 4
                        // names are held or the rows run out.
                        if (usedHour >= fromHour && usedHour <= toHour && listRecent.indexOf(cursor.getString(1)) == -1) {
                            listRecent.add(cursor.getString(1));
                        }
                    } while (cursor.moveToNext() && listRecent.size() < 4);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("getListRecentTime 1", e);
        }

        try {
            // The second pass takes every package, ordered by its group's time descending, and
            // adds those not already chosen until there are 8. A failure in either pass is logged,
            // and the names gathered so far are returned.
            String query = "select " + RECENT_TABLE_PACKAGENAME + " from " + RECENT_TABLE_NAME + " GROUP BY " + RECENT_TABLE_PACKAGENAME + " order by " + RECENT_TABLE_TIME + " desc";

            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor == null) {
                Toast.makeText(myContext, "Lỗi đọc dữ liệu", Toast.LENGTH_SHORT).show();
            } else {

                if (cursor.moveToFirst()) {
                    do {
                        if (listRecent.indexOf(cursor.getString(0)) == -1) {
                            listRecent.add(cursor.getString(0));
                        }
                    } while (cursor.moveToNext() && listRecent.size() < 8);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("getListRecentTime 2", e);
        }

        return listRecent;
    }

    // Control Center
    public ArrayList<ControlCenterItem> getControlCenters() {
        // Reads enabled items (status 1) in position order. The size check runs after each add, so
        // at most 13 rows are read. With no matching rows, the first read throws and the catch
        // returns the empty list.
        ArrayList<ControlCenterItem> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + CONTROL_CENTER_TABLE_NAME
                    + " WHERE " + CONTROL_CENTER_STATUS + " = 1"
                    + " order by " + CONTROL_CENTER_POSITION + " asc";
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    list.add(new ControlCenterItem(cursor.getInt(0), cursor.getInt(2),
                            cursor.getInt(3), cursor.getString(1)));
                } while (cursor.moveToNext() && list.size() <= 12);
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    public ArrayList<ControlCenterItem> getControlCentersMore() {
        // Reads disabled items (status 0) in position order, with no size limit. An empty result
        // gives an empty list through the catch, as above.
        ArrayList<ControlCenterItem> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + CONTROL_CENTER_TABLE_NAME
                    + " WHERE " + CONTROL_CENTER_STATUS + " = 0 order by "
                    + CONTROL_CENTER_POSITION + " asc";
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    list.add(new ControlCenterItem(cursor.getInt(0), cursor.getInt(2),
                            cursor.getInt(3), cursor.getString(1)));
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Writes the list order back: each item's position becomes its index in the list, and its row
     * is matched by id. indexOf returns the first equal element, so an item present twice gets the
     * first index both times. Nothing is written when no database is open.
     */
    public void saveControlCenters(ArrayList<ControlCenterItem> list) {
        for (ControlCenterItem item : list) {
            ContentValues values = new ContentValues();
            values.put(CONTROL_CENTER_NAME, item.getName());
            values.put(CONTROL_CENTER_POSITION, list.indexOf(item));
            values.put(CONTROL_CENTER_STATUS, item.getStatus());
            if (myDataBase != null) {
                myDataBase.update(CONTROL_CENTER_TABLE_NAME,
                        values, CONTROL_CENTER_ID + "=" + item.getId(), null);
            }
        }

    }

    // SlideMenu
    public ArrayList<SlideMenuItem> getSlideMenu(boolean isLeft) {
        // Reads enabled slide menu items with position ascending for the left side and descending
        // otherwise, so the other side shows the same items in reverse. An empty result gives an
        // empty list through the catch.
        ArrayList<SlideMenuItem> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + SLIDE_MENU_TABLE_NAME
                    + " WHERE " + SLIDE_MENU_STATUS + " = 1"
                    + " order by " + SLIDE_MENU_POSITION
                    + (isLeft ? " asc" : " desc");
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    list.add(new SlideMenuItem(cursor.getInt(0), cursor.getString(1),
                            cursor.getInt(2), cursor.getInt(3)));
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    public ArrayList<SlideMenuItem> getSlideMenuMore() {
        ArrayList<SlideMenuItem> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM " + SLIDE_MENU_TABLE_NAME
                    + " WHERE " + SLIDE_MENU_STATUS + " = 0 order by "
                    + SLIDE_MENU_POSITION + " asc";
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    list.add(new SlideMenuItem(cursor.getInt(0), cursor.getString(1),
                            cursor.getInt(2), cursor.getInt(3)));
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Works like saveControlCenters, but only position and status are written; the stored name is
     * left as it is.
     */
    public void saveSlideMenu(ArrayList<SlideMenuItem> list) {
        for (SlideMenuItem item : list) {
            ContentValues values = new ContentValues();
            values.put(SLIDE_MENU_POSITION, list.indexOf(item));
            values.put(SLIDE_MENU_STATUS, item.getStatus());
            if (myDataBase != null) {
                myDataBase.update(SLIDE_MENU_TABLE_NAME,
                        values, SLIDE_MENU_ID + "=" + item.getId(), null);
            }
        }

    }
}
