/*
 * Static helpers for screen size, app version, package presence, free external storage, a launcher
 * shortcut and the keep-screen-on flag. Most of them read appContext, so setContext must run
 * before they are called. Screen sides are measured once and cached in fields where -1 means not
 * yet measured.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.view.Display;
import android.view.WindowManager;

import com.akata.soma.v7.appcompat.R;

import java.io.File;

public final class ScreenInfo {
  private static Context appContext;
  /**
   * min and max make the cached sides independent of rotation: a 1080x2340 screen gives 1080 as
   * the short side and 2340 as the long side in either orientation.
   */
  private static int shortSide = -1;
  private static int longSide = -1;
  private static int unusedSide = -1;

  public static void setContext(Context context) {
    appContext = context;
  }

  public static int getShortSide() {
    if (shortSide < 0) {
      final Display defaultDisplay = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      final Point point = new Point();
      defaultDisplay.getSize(point);
      shortSide = Math.min(point.x, point.y);
    }
    return shortSide;
  }

  public static int getLongSide() {
    if (longSide < 0 && longSide < 0) {
      final Display defaultDisplay = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      final Point point = new Point();
      defaultDisplay.getSize(point);
      longSide = Math.max(point.x, point.y);
    }
    return longSide;
  }

  /**
   * Returns the empty string when the package lookup throws.
   */
  public static String getVersionName(Context context, String suffix) {
    String pkName = context.getPackageName();
    String versionName = "";
    final PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(pkName, 0);
      versionName = packageInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * Returns 0 when the package lookup fails.
   */
  public static int getVersionCode() {
    int versionCode = 0;
    final PackageManager packageManager = appContext.getPackageManager();
    try {
      String packageName = appContext.getPackageName();
      int flags = 0;
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
      versionCode = packageInfo.versionCode;
    } catch (Exception ignored) {
    }
    return versionCode;
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    final PackageManager packageManager = context.getPackageManager();
    try {
      String packageName1 = packageName;
      // Only NameNotFoundException maps to false; any other exception propagates.
      int flags = PackageManager.GET_ACTIVITIES;
      packageManager.getPackageInfo(packageName1, flags);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
  }

  /**
   * Returns 0 when external storage is not mounted; otherwise available bytes divided by 1048576,
   * so 256000 free blocks of 4096 bytes are 1048576000 bytes, or 1000 MB.
   */
  public static float getAvailableStorageMb() {
    String storageState = Environment.getExternalStorageState();
    boolean storageExists = storageState.equals(Environment.MEDIA_MOUNTED);

    if (!storageExists) {
      return 0f;
    }

    File storageDirectory = Environment.getExternalStorageDirectory();
    String path = storageDirectory.getPath();
    StatFs statFs = new StatFs(path);

    float availableStorage;

    int sdkInt = Build.VERSION.SDK_INT;
    // API levels above 19 use the long getters; the older branch multiplies an int block count by
    // a long block size, so the product is computed in long.
    if (sdkInt > 19) {

      long blockSize = statFs.getBlockSizeLong();

      long availableBlocks = statFs.getAvailableBlocksLong();
      long availableStorageBytes = availableBlocks * blockSize;

      // A float divisor keeps the fraction of a megabyte.
      float bytePerMegabyteDevisior = 1024 * 1024;

      availableStorage = availableStorageBytes / bytePerMegabyteDevisior;

    } else {

      long blockSize = statFs.getBlockSize();
      int availableBlocks = statFs.getAvailableBlocks();

      long availableStorageBytes = availableBlocks * blockSize;

      float bytePerMegabyteDevisior = 1024 * 1024;

      availableStorage = availableStorageBytes / bytePerMegabyteDevisior;
    }
    return availableStorage;
  }

  /**
   * Builds a launcher-style intent for the activity's class and broadcasts it with the
   * INSTALL_SHORTCUT action, asking for no duplicate; builds not at the RELEASE stage get .beta
   * appended to the label.
   */
  public static void createShortcut(Activity activity) {
    Intent shortcutIntent = new Intent("android.intent.action.MAIN");
    shortcutIntent.addCategory("android.intent.category.LAUNCHER");
    shortcutIntent.setClassName(appContext, activity.getClass().getName());
    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

    String shortcutName = appContext.getResources().getString(R.style.Base_V21_Theme_AppCompat_Light);
    if (BuildInfo.stage != BuildInfo.Stage.RELEASE) {
      shortcutName += ".beta";
    }

    Intent intent = new Intent();
    intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
    intent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);

    Parcelable shortcutResource = Intent.ShortcutIconResource.fromContext(
      appContext,
      com.os14launcher.phone11.launcher.os.R.array.dayinweek
    );
    intent.putExtra(
      "android.intent.extra.shortcut.ICON_RESOURCE",
      shortcutResource
    );
    intent.putExtra("duplicate", false);
    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
    appContext.sendBroadcast(intent);
  }

  public static void setKeepScreenOn(Activity activity, boolean on) {
    if (on) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }
}
