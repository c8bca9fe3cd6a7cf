/*
 * Collects static helpers that share only the constants declared here. checkDefaultLauncher
 * reports a status code, which callers can turn into the noDefault flag of requestDefaultLauncher.
 * requestDefaultLauncher tries the home role dialog first and falls back to a chooser or settings
 * intent. checkSbn returns one of the SBN_ codes, testing the reasons in a fixed order. The date,
 * network and battery helpers each read current system state and keep nothing.
 */
package com.taldevio.launcheros14.util;

import android.app.Activity;
import android.app.Notification;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Default-launcher check and request, the notification filter of the notification center and
 * lock screen, and status bar helpers (date parts, mobile network class, battery icon).
 */
public class Utils {

    /** {@link #checkDefaultLauncher}: this launcher is the default home. */
    public static final int DEFAULT_LAUNCHER_THIS = 0;
    /** {@link #checkDefaultLauncher}: no home app is chosen, so HOME opens the system chooser. */
    public static final int DEFAULT_LAUNCHER_NONE = 1;
    /** {@link #checkDefaultLauncher}: another launcher is the default home. */
    public static final int DEFAULT_LAUNCHER_OTHER = 2;

    /** {@link #checkSbn}: the notification is listed. */
    public static final int SBN_SHOW = 0;
    /** {@link #checkSbn}: ongoing or not clearable (services, downloads, recordings). */
    public static final int SBN_ONGOING = 1;
    /** {@link #checkSbn}: the summary of a group, whose children are listed on their own. */
    public static final int SBN_GROUP_SUMMARY = 2;
    /** {@link #checkSbn}: a media player notification, shown by the media card instead. */
    public static final int SBN_MEDIA = 3;
    /** {@link #checkSbn}: has neither title nor text. */
    public static final int SBN_EMPTY = 4;

    /**
     * The request code for the home role dialog, returned to the activity's onActivityResult with
     * the user's answer.
     */
    private static final int REQUEST_CODE_ROLE_HOME = 7001;

    /**
     * Receives the result of {@link #checkDefaultLauncher}.
     */
    public interface UtilsListener {
        /**
         * @param status {@link #DEFAULT_LAUNCHER_THIS} (0), {@link #DEFAULT_LAUNCHER_NONE} (1) or
         *               {@link #DEFAULT_LAUNCHER_OTHER} (2)
         */
        void resultDefaultLauncher(int status);
    }

    /**
     * Resolves the HOME intent as the system would and reports whether this launcher, nobody
     * (the system chooser, package "android") or another launcher holds it. The listener is
     * called on the calling thread.
     */
    public static void checkDefaultLauncher(Context context, UtilsListener listener) {
        int status;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves the way a HOME press does, so with no default chosen the
        // resolver from package "android" comes back.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null
                || "android".equals(resolveInfo.activityInfo.packageName)) {
            status = DEFAULT_LAUNCHER_NONE;
        } else if (context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
            status = DEFAULT_LAUNCHER_THIS;
        } else {
            status = DEFAULT_LAUNCHER_OTHER;
        }
        // The listener is called synchronously, before this method returns.
        listener.resultDefaultLauncher(status);
    }

    /**
     * Asks the user to make this launcher the default home. From an activity on Android 10+ the
     * system's home role dialog is used. Otherwise, with noDefault (no home app chosen yet) the
     * HOME intent is fired so the system chooser appears; without it (another launcher is the
     * default) the system's home app settings open.
     */
    public static void requestDefaultLauncher(Context context, boolean noDefault) {
        // The role dialog needs startActivityForResult, so it is only tried from an activity
        // context.
        Activity activity = findActivity(context);
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            // If the role is already held or not available, the code falls through to the intent
            // path below.
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)
                    && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                try {
                    activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME), REQUEST_CODE_ROLE_HOME);
                    return;
                } catch (ActivityNotFoundException e) {
                    // A failed role dialog also falls through to the intent path.
                    Log.e("request home role", e);
                }
            }
        }

        Intent intent;
        if (noDefault) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
        } else {
            intent = new Intent(Settings.ACTION_HOME_SETTINGS);
            // Devices without a home settings screen open the general settings instead.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
        }
        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A failure is only logged, and the user sees nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("requestDefaultLauncher", e);
        }
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers (view contexts); null for a
     * service or application context.
     */
    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so it is checked before unwrapping. The loop ends
        // with null at the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Decides whether a notification is listed in the notification center and on the lock
     * screen: {@link #SBN_SHOW} (0) lists it; any other value names why it is left out. The
     * context is not read; callers pass theirs.
     */
    public static int checkSbn(Context context, StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        // Media is tested first, so an ongoing media player notification reports SBN_MEDIA, not
        // SBN_ONGOING.
        if (Notification.CATEGORY_TRANSPORT.equals(notification.category)
                || (notification.extras != null && notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION))) {
            return SBN_MEDIA;
        }
        // This test comes before the summary test, so an ongoing group summary reports
        // SBN_ONGOING.
        if (sbn.isOngoing() || !sbn.isClearable()) {
            return SBN_ONGOING;
        }
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return SBN_GROUP_SUMMARY;
        }
        // Either a title or a text is enough. Missing extras count as empty.
        if (notification.extras == null
                || (TextUtils.isEmpty(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                && TextUtils.isEmpty(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
            return SBN_EMPTY;
        }
        return SBN_SHOW;
    }

    /**
     * Today's day of the month, e.g. "5".
     */
    public static String getDayOfMonth() {
        // Not zero-padded, e.g. the 5th gives "5" and not "05".
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Today's weekday in the device language, e.g. "Monday".
     */
    public static String getDayOfWeek() {
        // A new formatter is made on each call, so none is shared between threads.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * The current month in the device language, e.g. "January".
     */
    public static String getMonth() {
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * The class of the mobile data connection: "2G", "3G", "4G", "5G", or "" when there is none or
     * its type is unknown.
     */
    public static String getNetworkClass(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network is read, so a Wi-Fi-only connection gives "".
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }
        // The subtype is the radio technology of the mobile connection, mapped in groups below.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, which is calls and data carried over Wi-Fi, is reported as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "";
        }
    }

    /**
     * Shows the battery icon for the level (percent): the charging icon while charging, else the
     * icon of the level rounded up to 10, 20, 40, 60, 80 or 100.
     */
    public static void setIvBattery(int level, boolean charging, ImageView imageView) {
        int resId;
        // Charging is tested first, so the level is ignored while charging.
        if (charging) {
            resId = R.drawable.ic_battery_charging;
        } else if (level <= 10) {
            resId = R.drawable.ic_battery_10;
        } else if (level <= 20) {
            resId = R.drawable.ic_battery_20;
        } else if (level <= 40) {
            resId = R.drawable.ic_battery_40;
        } else if (level <= 60) {
            resId = R.drawable.ic_battery_60;
        } else if (level <= 80) {
            resId = R.drawable.ic_battery_80;
        } else {
            resId = R.drawable.ic_battery_100;
        }
        imageView.setImageResource(resId);
    }
}
