/*
 * Static helpers with no shared state. Whole-file text reads and writes in UTF-8 all pass through
 * one private stream reader. The rest are dp-to-pixel and time-text formatting, accent stripping
 * for search, package and overlay checks, vibration, and view intents for store and web pages. The
 * store and URL helpers all funnel into startView, which reports whether an activity could be
 * started, so gotoStore can fall back from the store app's scheme to the web page. Failures in
 * file writes and view intents are logged through Log and never thrown.
 */
package com.pelvero.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the base library and the launcher: files, units, time text, store and
 * web intents, and device checks.
 */
public class BaseUtils {
    /**
     * Prefixes of the store page. gotoStore appends the package name to the app-scheme one first,
     * and to the web one only when that fails.
     */
    private static final String STORE_APP = "market://details?id=";
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

    /**
     * Reads a whole asset as UTF-8 text; throws when the asset is missing.
     */
    public static String readFileFromAsset(Context context, String fileName) throws IOException {
        // The asset stream is closed by readStream once it has been read, or when reading fails.
        return readStream(context.getAssets().open(fileName));
    }

    /**
     * Reads a whole file as UTF-8 text, or returns "" when it cannot be read.
     */
    public static String readTxtFile(File file) {
        try {
            // A missing or unreadable file ends here as FileNotFoundException, which is an
            // IOException. Callers therefore get "" and cannot tell it from an empty file.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            Log.e("error readTxtFile: " + e.getMessage());
            return "";
        }
    }

    /**
     * Replaces the file's content with the text as UTF-8, making its folder when needed.
     */
    public static void writeTxtFile(File file, String content) {
        // getParentFile is null for a bare file name, so no folder is made then.
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored. If the folder is still missing, opening the stream
            // below fails and is only logged.
            parent.mkdirs();
        }
        // Passing false opens for overwrite and truncates the old content. try-with-resources
        // flushes and closes the writer even when write throws.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            Log.e("error writeTxtFile: " + e.getMessage());
        }
    }

    /**
     * Drains the stream in 4096-char chunks and always closes it through the reader. Decoding with
     * a Charset replaces malformed bytes with the replacement character instead of failing.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                // Only the count actually read is appended, since the last chunk is usually
                // shorter than the buffer.
                builder.append(buffer, 0, count);
            }
        }
        return builder.toString();
    }

    /**
     * Converts dp to whole pixels at the context's screen density.
     */
    public static int genpx(Context context, int dp) {
        // applyDimension multiplies by the density, and the cast truncates. At density 2.625, 10
        // dp gives 26.25 and so 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Formats a time in ms with a SimpleDateFormat pattern in the default locale.
     */
    public static String getTime(long time, String pattern) {
        // A new formatter is made on every call, since SimpleDateFormat is not thread-safe. The
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Seconds as a player time: "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String convertTimeToString2(int seconds) {
        // Example: 3725 seconds gives hours 1, minutes 3725 % 3600 / 60 = 2 and seconds 5, so
        // "1:02:05". 125 gives "2:05", because minutes are padded only when there are hours.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + ":" + standardNumber(minutes) + ":" + standardNumber(seconds % 60);
        }
        return minutes + ":" + standardNumber(seconds % 60);
    }

    /**
     * Pads a number below 10 with a leading zero: 5 gives "05".
     */
    public static String standardNumber(int number) {
        // Negative numbers and numbers of 10 or more come back unchanged, so -5 gives "-5" and 12
        // gives "12".
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /**
     * Strips accents (and turns đ into d) so that search text compares in one form; optionally
     * lower-cases and trims it.
     */
    public static String removeAccent(String text, boolean toLowerCase, boolean trim) {
        // NFD splits an accented letter into its base letter plus combining marks, which the regex
        // then removes, so "é" becomes "e". đ has no such decomposition, so it is replaced by
        // hand.
        String result = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
        if (toLowerCase) {
            // Lower-casing uses the default locale, so the result can differ by locale; under
            // Turkish, "I" becomes a dotless ı.
            result = result.toLowerCase(Locale.getDefault());
        }
        if (trim) {
            result = result.trim();
        }
        return result;
    }

    /**
     * True when the package manager knows the package. The lookup with no flags is made only to
     * see whether it throws NameNotFoundException.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True where the app may draw over other apps; below Android 6 that needs no grant.
     */
    public static boolean canDrawOverlays(Context context) {
        // The short-circuit keeps Settings.canDrawOverlays, which exists from API 23, from being
        // called on older releases.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(context);
    }

    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null where there is no vibrator service; then the call does
        // nothing.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Opens this app's page in the store.
     */
    public static void gotoStore(Activity activity) {
        gotoStore(activity, activity.getPackageName());
    }

    /**
     * Opens a package's page in the store app, or on the store's web site without one.
     */
    public static void gotoStore(Context context, String packageName) {
        // startView reports false when no activity takes the store scheme, and only then is the
        // web page tried.
        if (!startView(context, STORE_APP + packageName)) {
            startView(context, STORE_WEB + packageName);
        }
    }

    public static void gotoUrl(Context context, String url) {
        startView(context, url);
    }

    private static boolean startView(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("error open url " + url + ": " + e.getMessage());
            return false;
        }
    }
}
