/*
 * Singleton cache over the preference_setting SharedPreferences file. Each getter loads its value
 * on first use while the cached field is null, applying a default when the key is absent, and
 * keeps it afterwards. Each setter updates the cache at once and queues the disk write on
 * TaskExecutor, so reads see a new value before it is stored. setContext must run before any
 * getter or write task.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.foodcam.selfiefood.camera.setting.SaveRouteType;

import java.util.Locale;

public final class SettingsStore {
  private static SettingsStore instance = new SettingsStore();

  /**
   * Boxed so null can mean not loaded yet; package-private so the save tasks can read the value
   * when they run.
   */
  Boolean saveLocationInfo;
  Boolean silentMode;
  Boolean waterMark;
  Boolean faceSmooth;
  Boolean originalSave;
  Boolean cameraGrid;
  String firebaseToken;
  Boolean needToRegisterServer;
  Boolean pushNotificationUse;
  Boolean requestPermissionFirstLaunch;

  private SaveRouteType saveRoute = null;
  private Boolean saveRouteMeizuCheckNeeded = null;
  private Boolean saveRouteSet = null;
  private VivoMediaDirType mediaDirType = null;

  static Context appContext;

  public static void setContext(Context context) {
    appContext = context;
  }

  public static SettingsStore getInstance() {
    return instance;
  }

  private SettingsStore() {
  }

  public final void setSaveLocationInfo(Boolean saveLocationInfo) {
    this.saveLocationInfo = saveLocationInfo;
    // The task reads this field when it runs, not when it is queued.
    TaskExecutor.execute(new SaveLocationInfoTask(this));
  }

  public final boolean isSaveLocationInfo() {
    if (saveLocationInfo == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = true;
      saveLocationInfo = sharedPreferences.getBoolean("saveLocationInfo", defaultValue);
    }
    return saveLocationInfo;
  }

  public final void setSilentMode(Boolean silentMode) {
    this.silentMode = silentMode;
    TaskExecutor.execute(new SaveSilentModeTask(this));
  }

  public final boolean isSilentMode() {
    if (silentMode == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = false;
      // Stored under the key silentMode2; renaming the key would ignore values already saved.
      silentMode = sharedPreferences.getBoolean("silentMode2", defaultValue);
    }
    return silentMode;
  }

  public final void setWaterMark(Boolean waterMark) {
    this.waterMark = waterMark;
    TaskExecutor.execute(new SaveWaterMarkTask(this));
  }

  public final boolean isWaterMark() {
    boolean defaultValue = false;
    if (waterMark == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      // When nothing is stored, the default comes from AppConfig.waterMarkDefault.
      boolean defaultWaterMark = AppConfig.waterMarkDefault ? true : defaultValue;
      Locale.getDefault();
      waterMark = sharedPreferences.getBoolean("waterMark", defaultWaterMark);
    }
    return waterMark;
  }

  public final void setFaceSmooth(Boolean faceSmooth) {
    this.faceSmooth = faceSmooth;
    TaskExecutor.execute(new SaveFaceSmoothTask(this));
  }

  public final boolean isFaceSmooth() {
    if (faceSmooth == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = true;
      faceSmooth = sharedPreferences.getBoolean("faceSmooth", defaultValue);
    }
    return faceSmooth;
  }

  public final void setOriginalSave(Boolean originalSave) {
    this.originalSave = originalSave;
    TaskExecutor.execute(new SaveOriginalTask(this));
  }

  public final boolean isOriginalSave() {
    if (originalSave == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = false;
      originalSave = sharedPreferences.getBoolean("originalSave", defaultValue);
    }
    return originalSave;
  }

  public final void setCameraGrid(Boolean cameraGrid) {
    this.cameraGrid = cameraGrid;
    TaskExecutor.execute(new SaveCameraGridTask(this));
  }

  public final boolean isCameraGrid() {
    if (cameraGrid == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = false;
      cameraGrid = sharedPreferences.getBoolean("cameraGrid", defaultValue);
    }
    return cameraGrid;
  }

  public final void setFirebaseToken(String firebaseToken) {
    this.firebaseToken = firebaseToken;
    TaskExecutor.execute(new SaveFirebaseTokenTask(this));
  }

  public final String getFirebaseToken() {
    if (firebaseToken == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      // An absent token reads as the empty string, so the cache is non-null after this.
      firebaseToken = sharedPreferences.getString("firebaseToken", "");
    }
    return firebaseToken;
  }

  public final void setNeedToRegisterServer(boolean needToRegisterServer) {
    this.needToRegisterServer = needToRegisterServer;
    TaskExecutor.execute(new SaveNeedRegisterTask(this));
  }

  public final boolean isNeedToRegisterServer() {
    if (needToRegisterServer == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = true;
      // The key is spelled needToRegisteServer and must stay as is to read saved values.
      needToRegisterServer = sharedPreferences.getBoolean("needToRegisteServer", defaultValue);
    }
    return needToRegisterServer;
  }

  public final void setPushNotificationUse(boolean pushNotificationUse) {
    this.pushNotificationUse = pushNotificationUse;
    TaskExecutor.execute(new SavePushNotificationTask(this));
  }

  public final boolean isPushNotificationUse() {
    if (pushNotificationUse == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = true;
      pushNotificationUse = sharedPreferences.getBoolean("pushNotificationUse", defaultValue);
    }
    return pushNotificationUse;
  }

  public final void resetRequestPermissionFirstLaunch(boolean reset) {
    // Clears the flag in the cache; SaveRequestPermissionTask then unboxes this field when it
    // runs.
    requestPermissionFirstLaunch = false;
    TaskExecutor.execute(SaveRequestPermissionTask.create(this));
  }

  public final boolean isRequestPermissionFirstLaunch() {
    if (requestPermissionFirstLaunch == null) {
      SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
      boolean defaultValue = true;
      requestPermissionFirstLaunch = sharedPreferences.getBoolean("requestPermissionFirstLaunch", defaultValue);
    }
    return requestPermissionFirstLaunch;
  }

  public final void setSaveRoute(SaveRouteType saveRoute) {
    this.saveRoute = saveRoute;
    // Persisted as the type's int code; a null argument throws at getCode.
    put("saveRoute", saveRoute.getCode());
  }

  public final SaveRouteType getSaveRoute() {
    if (saveRoute == null) {
      // A missing key reads as the code of DEFAULT.
      saveRoute = SaveRouteType.fromCode(get("saveRoute", SaveRouteType.DEFAULT.getCode()));
    }
    return saveRoute;
  }

  public final boolean isSaveRouteMeizuCheckNeeded() {
    if (saveRouteMeizuCheckNeeded == null) {
      // An absent key reads as false.
      saveRouteMeizuCheckNeeded = get("isSaveRouteMeizuCheckNeeded", false);
    }
    return saveRouteMeizuCheckNeeded;
  }

  public final boolean isSaveRouteSet() {
    if (saveRouteSet == null) {
      saveRouteSet = get("isSaveRouteSet", false);
    }
    return saveRouteSet;
  }

  public final void setSaveRouteMeizuCheckNeeded() {
    saveRouteMeizuCheckNeeded = true;
    TaskExecutor.execute(new PutBooleanTask("isSaveRouteMeizuCheckNeeded", true));
  }

  /**
   * Any stored type other than NOT_CHECKED counts as checked.
   */
  public final boolean isMediaDirChecked() {
    return VivoMediaDirType.NOT_CHECKED != getMediaDirType();
  }

  public final boolean isMediaDirUnusual() {
    return VivoMediaDirType.UNUSUAL == getMediaDirType();
  }

  private VivoMediaDirType getMediaDirType() {
    if (mediaDirType == null) {
      mediaDirType = VivoMediaDirType.fromOrdinal(get("vivoMediaDirType", VivoMediaDirType.NOT_CHECKED.ordinal()));
    }
    return mediaDirType;
  }

  public static void setMediaDirUnusual(boolean unusual) {
    put("vivoMediaDirType", (unusual ? VivoMediaDirType.UNUSUAL : VivoMediaDirType.NORMAL).ordinal());
  }

  /**
   * Stored by ordinal (NORMAL 0, UNUSUAL 1, NOT_CHECKED 2), so reordering the constants would
   * reinterpret saved values.
   */
  private static enum VivoMediaDirType {
    NORMAL,
    UNUSUAL,
    NOT_CHECKED;

    /**
     * An unknown ordinal falls back to NOT_CHECKED.
     */
    static VivoMediaDirType fromOrdinal(int ordinal) {
      VivoMediaDirType[] types = VivoMediaDirType.values();
      for (VivoMediaDirType type : types) {
        if (type.ordinal() == ordinal) {
          return type;
        }
      }
      return NOT_CHECKED;
    }
  }

  /**
   * Writes asynchronously through TaskExecutor.
   */
  private static void put(String key, int value) {
    TaskExecutor.execute(new PutIntTask(key, value));
  }

  private static boolean get(String key, boolean defaultValue) {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
    return sharedPreferences.getBoolean(key, false);
  }

  private static int get(String key, int defaultValue) {
    // Reads synchronously and returns defaultValue when the key is absent.
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("preference_setting", 0);
    return sharedPreferences.getInt(key, defaultValue);
  }
}
