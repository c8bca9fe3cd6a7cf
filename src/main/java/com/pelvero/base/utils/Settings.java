/*
 * Static wrapper around the app's default SharedPreferences. The generic get and put pick the
 * storage call by the value's runtime type, fall back to Gson JSON strings for other types, and
 * swallow every exception. initialize must run first. It also resets the popup counters and
 * records the start time on each launch. Typed helpers build on get and put for the install date,
 * purchase flags, one-shot events, capped help-prompt counters and per-day ad click counts.
 */
package com.pelvero.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.pelvero.base.BaseApplication;

import java.util.Calendar;

public class Settings {
    /**
     * Set once by initialize. While it is null, get returns the default and put does nothing
     * because both catch the exception, whereas remove and clear would throw a
     * NullPointerException.
     */
    private static SharedPreferences sharedPreferences;

    private static final String KEY_DATE_INSTALL = "pref_key_date_install";
    private static String KEY_TOUCH_ENABLE = "key_pref_touch_enable";
    private static String KEY_TOUCH_ENABLE_DEFAULT = "key_pref_touch_enable_default";
    private static final String KEY_TIME_START_APP = "pref_key_time_start_app";
    private static final String KEY_TIME_SHOW_UPDATE = "pref_key_time_show_update";
    /**
     * Prefix for purchase flags; the full key is this prefix plus the SKU, for example
     * pref_key_purchase_sku_upgrade_premium.
     */
    private static final String KEY_PURCHASE_SKU_ = "pref_key_purchase_sku_";
    private static final String KEY_STATUS_DIALOG_RATE = "pref_key_status_dialog_rate";
    private static final String KEY_SCREEN_DENSITY_DPI = "pref_key_density_dpi";
    private static final String KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_CANCEL = "pref_key_lockscreen_help_flashlight_camera_cancel";
    private static final String KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_OK = "pref_key_lockscreen_help_flashlight_camera_ok";
    /**
     * Combined with the current yyyy-MM-dd date, this gives one counter key per calendar day. The
     * count starts from 0 when the date changes, and the keys for earlier days stay stored.
     */
    private static final String KEY_ADS_CLICK_PER_DAY_ = "pref_key_ads_click_per_day_";
    private static final String KEY_ADS_TIME_CLICK_POPUP = "pref_key_ads_time_click_popup";
    private static final String KEY_ADS_TIME_SHOW_POPUP = "pref_key_ads_time_show_popup";

    /**
     * Only the first call fetches the preferences, but the resets and the start time are written
     * on every call.
     */
    public static void initialize(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // clear control
        Settings.put(BaseConstant.KEY_CONTROLADS_TIME_SHOWED_POPUP, 0);
        Settings.put(BaseConstant.KEY_CONTROLADS_TIME_CLICKED_POPUP, 0);

        // set value default
        setTimeStartApp(System.currentTimeMillis());
    }

    /**
     * Chooses the typed getter by the exact class of the default. A stored value of another type,
     * for example a long read with default 0, throws ClassCastException, which is caught, so the
     * default is returned. A null default also falls through to being returned.
     */
    public static <T> T get(String key, T first) {
        T t = first;
        try {
            if (first.getClass() == String.class) {
                t = (T) sharedPreferences.getString(key, (String) first);
            } else if (first.getClass() == Boolean.class) {
                t = (T) (Boolean) sharedPreferences.getBoolean(key, (boolean) (Boolean) first);
            } else if (first.getClass() == Float.class) {
                t = (T) (Float) sharedPreferences.getFloat(key, (float) (Float) first);
            } else if (first.getClass() == Integer.class) {
                t = (T) (Integer) sharedPreferences.getInt(key, (int) (Integer) first);
            } else if (first.getClass() == Long.class) {
                t = (T) (Long) sharedPreferences.getLong(key, (long) (Long) first);
            } else {
                // Any other type is read as a JSON string and parsed into the default's class. A
                // missing key yields "", which Gson parses to null, so the result is null rather
                // than the default.
                t = (T) new Gson().fromJson(
                        sharedPreferences.getString(key, ""),
                        t.getClass()
                );
            }
        } catch (Exception ignored) {
        }

        return t;
    }

    /**
     * The same type dispatch as get. A null value matches no branch, so it is stored as the JSON
     * text "null".
     */
    public static <T> void put(String key, T value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, new Gson().toJson(value));
            }

            // apply updates the in-memory values at once and writes to disk later, so a get right
            // after a put already sees the new value.
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    public static void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public static void clear() {
        sharedPreferences.edit().clear().apply();
    }

    public static long getTimeStartApp() {
        return Settings.get(KEY_TIME_START_APP, 0L);
    }

    public static void setTimeStartApp(long time) {
        Settings.put(KEY_TIME_START_APP, time);
    }

    /**
     * Writes only once; later calls return early. Calendar.MONTH is zero-based, so January (0) is
     * stored as 1.
     */
    public static void setDateInstall() {
        if (!Settings.get(KEY_DATE_INSTALL, "").equals(""))
            return;

        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        String dateInstall = year + "-" + BaseUtils.standardNumber((month + 1)) + "-" + BaseUtils.standardNumber(day);
        Settings.put(KEY_DATE_INSTALL, dateInstall);
    }

    /**
     * Creates the date lazily, so what is stored is the date of the first call to either method.
     */
    public static String getDateInstall() {
        if (Settings.get(KEY_DATE_INSTALL, "").equals(""))
            setDateInstall();

        return Settings.get(KEY_DATE_INSTALL, "");
    }

    public static long getTimeShowUpdate() {
        return Settings.get(KEY_TIME_SHOW_UPDATE, 0L);
    }

    public static void setTimeShowUpdate(long time) {
        Settings.put(KEY_TIME_SHOW_UPDATE, time);
    }

    public static long getTimeClickPopup() {
        return Settings.get(KEY_ADS_TIME_CLICK_POPUP, 0L);
    }

    public static void setTimeClickPopup(long time) {
        Settings.put(KEY_ADS_TIME_CLICK_POPUP, time);
    }

    public static long getTimeShowPopup() {
        return Settings.get(KEY_ADS_TIME_SHOW_POPUP, 0L);
    }

    public static void setTimeShowPopup(long time) {
        Settings.put(KEY_ADS_TIME_SHOW_POPUP, time);
    }

    /**
     * Shares storage with BaseApplication.putEvents. It stays true until setEvent stores false.
     */
    public static boolean checkEvent(String keyEvent) {
        return get(keyEvent, true);
    }

    public static void setEvent(String keyEvent) {
        put(keyEvent, false);
    }

    /**
     * True if any of these three SKU flags is set.
     */
    public static boolean isPurChase() {
        return isPurChase(BaseConstant.SKU_ID_UPGRADE_PREMIUM)
                || isPurChase(BaseConstant.SKU_ID_SUBS_PREMIUM_MONTH)
                || isPurChase(BaseConstant.SKU_ID_SUBS_PREMIUM_YEAR);
    }

    public static boolean isPurChase(String SKU) {
        return get(KEY_PURCHASE_SKU_ + SKU, false);
    }

    public static void setPurchase(String SKU, boolean hasPRO) {
        put(KEY_PURCHASE_SKU_ + SKU, hasPRO);
    }

    public static int getStatusDialogRate() {
        return get(KEY_STATUS_DIALOG_RATE, 0);
    }

    public static void setStatusDialogRate(int i) {
        put(KEY_STATUS_DIALOG_RATE, i);
    }

    /**
     * A plain read then write, so two concurrent callers can both store the same incremented
     * value.
     */
    public static void changeDialogStatusRate() {
        int i = getStatusDialogRate();
        i++;
        setStatusDialogRate(i);
    }

    public static int getDensityDpi() {
        // Returns 160 until BaseApplication has stored the measured density.
        return get(KEY_SCREEN_DENSITY_DPI, 160);
    }

    public static void setDensityDpi(int densityDpi) {
        put(KEY_SCREEN_DENSITY_DPI, densityDpi);
    }

    public static void resetShowHelpFlashlightCamera() {
        put(KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_CANCEL, 0);
        put(KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_OK, 0);
    }

    /**
     * Returns true for the first three calls after a reset (stored counts 0, 1 and 2) and false
     * afterwards. The counter keeps growing either way.
     */
    public static boolean helpCameraCancel() {
        int countCancel = get(KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_CANCEL, 0);
        put(KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_CANCEL, countCancel + 1);
        return countCancel < 3;
    }

    /**
     * Same pattern as helpCameraCancel, but allows only two true results (counts 0 and 1).
     */
    public static boolean helpCameraOk() {
        int countOk = get(KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_OK, 0);
        put(KEY_LOCKSCREEN_HELP_FLASHLIGHT_CAMERA_OK, countOk + 1);
        return countOk < 2;
    }

    public static void clickAds() {
        String currentDay = BaseUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd");
        int countClick = Settings.get(KEY_ADS_CLICK_PER_DAY_ + currentDay, 0);
        Settings.put(KEY_ADS_CLICK_PER_DAY_ + currentDay, countClick + 1);
    }

    /**
     * True while today's click count is below max_click_ads from the current config. Needs the
     * BaseApplication instance and its config to exist.
     */
    public static boolean checkAdsPerday() {
        String currentDay = BaseUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd");
        int countClick = Settings.get(KEY_ADS_CLICK_PER_DAY_ + currentDay, 0);
        return countClick < BaseApplication.getInstance().getBaseConfig().getConfig_ads().getMax_click_ads();
    }

    // touch enable
    public static boolean touchEnableDefault() {
        // Reading also stores false, so this returns true only once per install, or until the
        // preferences are cleared.
        boolean isTouchEnableDefault = Settings.get(KEY_TOUCH_ENABLE_DEFAULT, true);
        Settings.put(KEY_TOUCH_ENABLE_DEFAULT, false);
        return isTouchEnableDefault;
    }

    /**
     * Defaults to true when touchEnable(boolean) has never stored a value.
     */
    public static boolean touchEnable() {
        return Settings.get(KEY_TOUCH_ENABLE, true);
    }

    public static void touchEnable(boolean touchEnable) {
        Settings.put(KEY_TOUCH_ENABLE, touchEnable);
    }
}
