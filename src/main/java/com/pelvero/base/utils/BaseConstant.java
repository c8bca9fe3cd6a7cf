/*
 * Build flags, preference keys, request codes and purchase SKU identifiers that are shared across
 * the app.
 */
package com.pelvero.base.utils;

public class BaseConstant {
    public static final boolean isDebugging = false;
    public static final boolean isHuawei = false;
    public static final String URL_REQUEST = "";
    public static final String IRONSOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * These keys are stored through Settings. Settings.initialize resets the two CONTROLADS popup
     * counters to 0 on every start.
     */
    public static final String KEY_LASTTIME_SHOW_UPDATEPOPUP = "HDVupdate_lasttime_show_updatepopup";
    public static final String KEY_CONTROLADS_TIME_CLICKED_POPUP = "HDVupdate_time_clicked_popup";
    public static final String KEY_CONTROLADS_TIME_SHOWED_POPUP = "HDVupdate_time_showed_popup";
    public static final String KEY_CONTROLADS_TIME_SHOWED_POPUP_SETTINGS = "HDVupdate_time_showed_popup_settings";
    public static final String KEY_COUNTRY_REQUEST = "tubemate_pref_country_name";

    public static final int CODE_APP = 16024;
    public static final int CODE_APP_HUAWEI = 61628;
    /**
     * In seconds. Applied to the connect, write and read timeouts of the shared HTTP client.
     */
    public static final int REQUEST_TIME_OUT = 10;
    public static final int REQUEST_PERMISSION_STORAGE = 2210;
    public static final int REQUEST_CODE_SHOW_POPUP = 1221;
    public static final int VERSION_THEME = 1;

    // subscription key
    public static String SKU_ID_UPGRADE_PREMIUM = "upgrade_premium";
    /**
     * Unlike the constants above, the SKU IDs are mutable statics. Settings.isPurChase reads the
     * upgrade, month and year IDs afresh on each call.
     */
    public static String SKU_ID_SUBS_PREMIUM_WEEK = "subs_premium_week";
    public static String SKU_ID_SUBS_PREMIUM_MONTH = "subs_premium_month";
    public static String SKU_ID_SUBS_PREMIUM_YEAR = "subs_premium_year";
}
