/*
 * Carries one locked app's package and class name from the old bundled database until it is
 * written back through BaseDatabaseHelper.
 */
package com.taldevio.launcheros14.sql;

/**
 * An app lock read from the old bundled database before it is replaced, kept so it can be saved
 * again through BaseDatabaseHelper.
 */
public class AppLockTmp {
    private String packageName;
    private String className;

    public AppLockTmp(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }
}
