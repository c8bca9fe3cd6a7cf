-- Source of src/main/assets/vmblauncher.db, the database DBHelper copies from the assets.
-- Build: rm -f src/main/assets/vmblauncher.db && sqlite3 src/main/assets/vmblauncher.db < src/main/sql/vmblauncher.sql
-- DBHelper reads columns by position, so the column order of each table matters.

-- SQLiteOpenHelper in DBHelper opens the file with version 11.
PRAGMA user_version = 11;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Apps started, one row per launch (addRecent); read back as packagename = column 1, time = column 2.
CREATE TABLE recent_app (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    packagename TEXT,
    time INTEGER,
    status INTEGER
);

-- Control-centre tiles: id, name, position, status (1 in use, 0 offered under "more").
-- The id names the tile (ControlCenter.processIvDb, ControlCenterSettingsAdapter).
CREATE TABLE control_center (
    id INTEGER PRIMARY KEY,
    name TEXT,
    position INTEGER,
    status INTEGER
);
INSERT INTO control_center VALUES (1, 'Flashlight', 0, 1);
INSERT INTO control_center VALUES (2, 'Location', 1, 1);
INSERT INTO control_center VALUES (3, 'Auto-Brightness', 2, 1);
INSERT INTO control_center VALUES (4, 'Camera', 3, 1);
INSERT INTO control_center VALUES (5, 'Alarm', 4, 1);
INSERT INTO control_center VALUES (6, 'Calendar', 5, 1);
INSERT INTO control_center VALUES (7, 'Battery', 6, 1);
INSERT INTO control_center VALUES (8, 'Screen Recording', 7, 1);
INSERT INTO control_center VALUES (9, 'Contacts', 8, 1);
INSERT INTO control_center VALUES (10, 'Phone', 9, 1);
INSERT INTO control_center VALUES (11, 'Search', 10, 1);
INSERT INTO control_center VALUES (12, 'Mail', 11, 1);
INSERT INTO control_center VALUES (13, 'Date & Time', 0, 0);
INSERT INTO control_center VALUES (14, 'Language', 1, 0);
INSERT INTO control_center VALUES (15, 'Security', 2, 0);
INSERT INTO control_center VALUES (16, 'Storage', 3, 0);
INSERT INTO control_center VALUES (17, 'Calculator', 4, 0);

-- Slide-menu sections: id, name, position, status (1 shown, 0 offered under "more").
CREATE TABLE slide_menu (
    id INTEGER PRIMARY KEY,
    name TEXT,
    position INTEGER,
    status INTEGER
);
INSERT INTO slide_menu VALUES (1, 'Applications', 0, 1);
INSERT INTO slide_menu VALUES (2, 'Contacts', 1, 1);
INSERT INTO slide_menu VALUES (3, 'Weather', 2, 1);

-- App locks kept by earlier versions in this file. DBHelper reads the rows with status 1
-- (packagename = column 1, classname = column 2) before replacing the file, and saves them again
-- through BaseDatabaseHelper, which now keeps the locks in its own database (same table layout).
CREATE TABLE app_lock (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    packagename TEXT,
    classname TEXT,
    status INTEGER
);
