/*
 * The application object. On startup it publishes itself as a static singleton and initializes
 * Settings. It then measures the screen on a background thread and loads a BaseConfig from the
 * copy cached in the files directory, or from the bundled asset if there is no cached copy.
 * loadNewDataConfig refreshes that config from a remote URL on a worker thread. Unless forced, it
 * is throttled by a timestamp kept in Settings. It caches each good response to the same file and
 * then notifies a BaseApplicationListener. Screen sizes are stored in portrait order, and the
 * getters fall back to 1080x1920 until the measuring thread has filled them in.
 */
package com.pelvero.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pelvero.base.custominterface.PopupListener;
import com.pelvero.base.utils.BaseConstant;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.utils.Settings;
import com.pelvero.os14.fix.BaseConfig;
import com.pelvero.os14.fix.BaseTypeface;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseApplication extends Application {
    /**
     * These are event keys suitable for putEvents, which reports each key as new only once per
     * install because it stores false after the first hit.
     */
    public static final String EVENTS_NAME_GET_STARTED = "custom_events_get_started";
    public static final String EVENTS_NAME_CLICK_ICON_ON_SEARCH_BAR = "custom_events_icon_search_bar";
    public static final String EVENTS_NAME_CLICK_ICON_SETTINGS = "custom_events_icon_settings";
    public static final String EVENTS_NAME_PERMISSION_1 = "custom_events_permission_1";
    public static final String EVENTS_NAME_PERMISSION_1_ACCEPT = "custom_events_permission_1_accept";
    public static final String EVENTS_NAME_PERMISSION_2 = "custom_events_permission_2";
    public static final String EVENTS_NAME_PERMISSION_2_ACCEPT = "custom_events_permission_2_accept";
    public static final String EVENTS_NAME_DEFAULT_LAUNCHER = "custom_events_default_launcher";
    public static final String EVENTS_NAME_SELECT_THEME_IOS = "custom_events_select_theme_ios";
    public static final String EVENTS_NAME_SELECT_THEME_ANDROID = "custom_events_select_theme_android";
    public static final String EVENTS_NAME_OPEN_SPLASH = "custom_events_open_splash";
    public static final String EVENTS_NAME_DAY_TIME_FIRST = "custom_events_day_time_first";
    public static final String EVENTS_NAME_DAY = "custom_events_day_";
    /**
     * This Settings key holds the wall-clock milliseconds of the last non-forced config request,
     * which is compared against DELAY_TIME_REQUEST_NEW_CONTROL.
     */
    private static final String PREF_TIME_UPDATE_DATA_CONFIG = "pref_key_time_final_update_data_config";
    /**
     * Assigned at the start of onCreate, so getInstance returns null before the framework has
     * created the application.
     */
    private static BaseApplication instance;
    private BaseTypeface baseTypeface;
    private OkHttpClient okHttpClient;
    /**
     * Zero means "not measured yet". The real sizes come from getRealMetrics, which covers the
     * full display, and the plain sizes come from getMetrics.
     */
    private int widthPixelsReal = 0;
    private int heightPixelsReal = 0;
    private int widthPixels = 0;
    private int heightPixels = 0;
    private BaseConfig baseConfig = new BaseConfig();
    /**
     * 6 * 3600 * 1000 = 21,600,000 ms. This still fits in int arithmetic because it is well below
     * 2^31.
     */
    private final long DELAY_TIME_REQUEST_NEW_CONTROL = 6 * 3600 * 1000; // moi 6 tieng request config 1 lan
    private long timeLastUpdatePurchase = 0L;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, computed in long arithmetic.
     */
    private final long delayTimeUpdatePurchase = 24L * 3600L * 1000L;

    public static BaseApplication getInstance() {
        return instance;
    }

    public int getWidthPixelsReal() {
        // Returns the 1080 fallback until the startup thread has run, and always on API levels
        // below 17, where the real size is never measured.
        return widthPixelsReal == 0 ? 1080 : widthPixelsReal;
    }

    public int getHeightPixelsReal() {
        return heightPixelsReal == 0 ? 1920 : heightPixelsReal;
    }

    public void setWidthPixelsReal(int widthPixelsReal) {
        this.widthPixelsReal = widthPixelsReal;
    }

    public void setHeightPixelsReal(int heightPixelsReal) {
        this.heightPixelsReal = heightPixelsReal;
    }

    public int getWidthPixels() {
        return widthPixels == 0 ? 1080 : widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels == 0 ? 1920 : heightPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so that code running during startup, such as
        // Settings.checkAdsPerday, can reach the application through getInstance.
        instance = this;

        // Must come before any other Settings call. Until it has run, Settings.get returns its
        // default and Settings.put silently does nothing.
        Settings.initialize(getApplicationContext());

        // The config read below does not wait for this thread. If the txt directory does not exist
        // yet, the cached-file check simply fails and the asset is used instead.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // mkdirs just returns false if the directory already exists. The txt directory
                // receives base.txt, written by loadData.
                new File(getFilesDir().getPath() + "/txt/").mkdirs();
                new File(getFilesDir().getPath() + "/icons/").mkdirs();

                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(metrics);

                    // Normalizes to portrait order so the smaller side is always the width. For
                    // example, a landscape 1920x1080 display is stored as width 1080 and height
                    // 1920.
                    if (metrics.widthPixels < metrics.heightPixels) {
                        setWidthPixels(metrics.widthPixels);
                        setHeightPixels(metrics.heightPixels);
                    } else {
                        setWidthPixels(metrics.heightPixels);
                        setHeightPixels(metrics.widthPixels);
                    }

                    // Persisted so that Settings.getDensityDpi stops returning its 160 default.
                    Settings.setDensityDpi(metrics.densityDpi);

                    // getRealMetrics exists only from API 17. On older devices the real sizes stay
                    // 0 and their getters report 1080x1920.
                    if (Build.VERSION.SDK_INT >= 17) {
                        windowManager.getDefaultDisplay().getRealMetrics(metrics);

                        if (metrics.widthPixels < metrics.heightPixels) {
                            setWidthPixelsReal(metrics.widthPixels);
                            setHeightPixelsReal(metrics.heightPixels);
                        } else {
                            setWidthPixelsReal(metrics.heightPixels);
                            setHeightPixelsReal(metrics.widthPixels);
                        }
                    }
                }

            }
        }.start();

        // Prefers the last successfully downloaded config over the bundled one. Any read failure,
        // parse failure or null parse result throws inside this block, and the catch falls back to
        // a default BaseConfig.
        try {
            File file = new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt");
            if (file.exists()) {
                Log.d("base file in sdcard");
                baseConfig = new Gson().fromJson(
                        BaseUtils.readTxtFile(file),
                        BaseConfig.class
                );
                baseConfig.initMoreApps(getApplicationContext());
            } else {
                Log.d("base file in assets");
                baseConfig = new Gson().fromJson(BaseUtils.readFileFromAsset(getApplicationContext(), "base.txt"), BaseConfig.class);
                baseConfig.initMoreApps(getApplicationContext());
            }
            // Dumps the whole loaded config as JSON at verbose level.
            Log.v("content baseConfig: " + new Gson().toJson(baseConfig));
        } catch (Exception exception) {
            baseConfig = new BaseConfig();
            Log.e("error init data base file: " + exception.getMessage());
        }
        if (baseConfig == null) {
            baseConfig = new BaseConfig();
        }

        // Since Android 9, two processes of one app may not share a WebView data directory. Every
        // process other than the main one, whose name equals the package name, therefore uses its
        // own process name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Scans the running processes for this pid and returns null if none matches.
     */
    private String getProcessName(Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Starts a new thread on every call. A forced load skips the throttle and does not update the
     * stored timestamp.
     */
    public void loadNewDataConfig(final BaseApplicationListener listener, final boolean force) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (force) {
                    Log.d("load new data config force");
                    loadData(listener);
                } else {
                    // Example: last request at T and now T+5h gives 18,000,000 < 21,600,000, so
                    // the request is skipped; at T+6h it runs. The timestamp is saved before the
                    // request, so a failed request still waits another six hours.
                    if (System.currentTimeMillis() - Settings.get(PREF_TIME_UPDATE_DATA_CONFIG, 0L) >= DELAY_TIME_REQUEST_NEW_CONTROL) {
                        Log.d("load new data config");
                        Settings.put(PREF_TIME_UPDATE_DATA_CONFIG, System.currentTimeMillis());
                        loadData(listener);
                    } else {
                        Log.d("chua du thoi gian delay load new data config");
                    }
                }


            }
        }.start();
    }

    /**
     * Performs a blocking GET. Only a successful response that parses to a non-null config
     * replaces baseConfig and the cached file. The listener is called in every case, including
     * network failure.
     */
    private void loadData(BaseApplicationListener listener) {
        String versionCode = "";
        try {
            // Falls back to version "0" if the package info cannot be found.
            versionCode = "" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = "0";
        }

        // The install date is appended straight after URL_REQUEST. is_pro is 1 when
        // Settings.isPurChase finds any of the SKUs it checks marked as bought.
        String urlBoard = BaseConstant.URL_REQUEST +
                Settings.getDateInstall() +
                "&version=" + versionCode +
                "&deviceID=" + "null" +
                "&country=" + "null" +
                "&referrer=" + "null" +
                "&ipInfo=" + "null" +
                "&packageName=" + getPackageName() +
                "&is_pro=" + (Settings.isPurChase() ? "1" : "0");

        Log.v("url base: " + urlBoard);

        try {
            Request requestBoard = new Request.Builder().url(urlBoard).build();
            // execute() blocks, which is why loadData only runs on the worker thread started by
            // loadNewDataConfig. Android rejects network calls on the main thread.
            Response responseBoard = getOkHttpClient().newCall(requestBoard).execute();
            if (responseBoard.isSuccessful()) {
                String dataBoard = responseBoard.body().string();
                // Non-2xx responses and bodies that parse to null leave the current config in
                // place.
                BaseConfig dataFromJson = new Gson().fromJson(dataBoard, BaseConfig.class);
                if (dataFromJson != null) {
                    baseConfig = dataFromJson;

                    // touchEnableDefault is true only on its first call ever and then flips its
                    // flag. The server's touch_config therefore seeds the touch setting once (1
                    // means enabled), and later downloads leave it alone.
                    if (Settings.touchEnableDefault()) {
                        Settings.touchEnable(baseConfig.getConfig_apps().getTouch_config() == 1 ? true : false);
                    }

                    baseConfig.initMoreApps(getApplicationContext());
                    // The file is written only after a successful parse, so the file that onCreate
                    // reads is always the last good response.
                    File fileBoard = new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt");
                    BaseUtils.writeTxtFile(fileBoard, dataBoard);
                }
            }
        } catch (Exception e) {
            Log.e("error request base: " + e.getMessage());
        }

        // check more app in app exists
        baseConfig.initMoreApps(getApplicationContext());

        // The callback runs on the worker thread, not the main thread.
        if (listener != null) {
            listener.onDoneLoadData();
        }
    }

    /**
     * Created lazily on first use, without synchronization.
     */
    public BaseTypeface getBaseTypeface() {
        if (baseTypeface == null) {
            baseTypeface = new BaseTypeface(this);
        }
        return baseTypeface;
    }

    /**
     * A single shared client is built lazily. Connect, write and read each time out after
     * REQUEST_TIME_OUT seconds (10).
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(BaseConstant.REQUEST_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(BaseConstant.REQUEST_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(BaseConstant.REQUEST_TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * loadData may replace this object from a worker thread at any time. A caller that keeps a
     * reference keeps the older config.
     */
    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public Object getSettingsActivity() {
        return null;
    }

    public String getSettingsActivityName(boolean isIOS) {
        return "null";
    }

    /**
     * Returns true the first time a key is seen and stores false, so every later call returns
     * false. It shares storage with Settings.checkEvent and setEvent, so a key marked by either
     * path reads as done for both.
     */
    public boolean putEvents(String key) {
        boolean check = Settings.get(key, true);
        if (check) {
            Settings.put(key, false);
            return true;
        }

        return false;
    }

    public void updatePurchase() {
        // The throttle lives only in memory and starts at 0. The first call in each process
        // therefore passes, and later calls are ignored for 86,400,000 ms.
        if (System.currentTimeMillis() - timeLastUpdatePurchase < delayTimeUpdatePurchase) {
            return;
        }

        timeLastUpdatePurchase = System.currentTimeMillis();

        Log.d("update purchase");

        new Thread() {
            @Override
            public void run() {
                super.run();

            }
        }.start();
    }

    public void setPopupListener(PopupListener popupListener) {

    }

    public boolean showPopup(Activity activity, Object object, boolean cancelable) {
        return false;
    }

    public boolean showPopupSettings(Activity activity, Object object) {
        return false;
    }

    public void goneCCExt() {

    }

    public void onClosePopup() {

    }
}
