/*
 * A small stand-in written for this project from its callers (AppSettings, Application) for the
 * opoc AppSettingsBase library class, which no registry serves. It holds only the members those
 * callers use.
 */
package io.github.gsantner.opoc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Typed get/set over the app's default SharedPreferences. A key is either a plain string or a
 * string resource id, whose text ({@code context.getString(resId)}) is the key. Writes use
 * {@code apply()}.
 * <p>
 * String lists are kept in one string preference as a JSON array (written and read with Gson), so
 * any text, including commas or line breaks, round-trips.
 */
public class AppSettingsBase {
    protected Context context;
    protected SharedPreferences prefApp;

    public AppSettingsBase(Context context) {
        this.context = context;
        this.prefApp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private String key(int keyResId) {
        return context.getString(keyResId);
    }

    public boolean getBool(int keyResId, boolean defaultValue) {
        return prefApp.getBoolean(key(keyResId), defaultValue);
    }

    public void setBool(int keyResId, boolean value) {
        prefApp.edit().putBoolean(key(keyResId), value).apply();
    }

    public int getInt(int keyResId, int defaultValue) {
        return getInt(key(keyResId), defaultValue);
    }

    public void setInt(int keyResId, int value) {
        setInt(key(keyResId), value);
    }

    public int getInt(String key, int defaultValue) {
        return prefApp.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        prefApp.edit().putInt(key, value).apply();
    }

    public float getFloat(int keyResId, float defaultValue) {
        return prefApp.getFloat(key(keyResId), defaultValue);
    }

    public void setFloat(int keyResId, float value) {
        prefApp.edit().putFloat(key(keyResId), value).apply();
    }

    public String getString(int keyResId, String defaultValue) {
        return getString(key(keyResId), defaultValue);
    }

    /**
     * Like {@link #getString(int, String)}, with the default given as a string resource id.
     */
    public String getString(int keyResId, int defaultResId) {
        return getString(key(keyResId), context.getString(defaultResId));
    }

    public void setString(int keyResId, String value) {
        setString(key(keyResId), value);
    }

    public String getString(String key, String defaultValue) {
        return prefApp.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        prefApp.edit().putString(key, value).apply();
    }

    /**
     * Reads a number kept under the key either as an int preference (as {@code setInt} writes
     * it) or as a string holding a decimal number (as a list preference writes it). Nothing
     * stored, a stored string that is not a number, or a value of another type gives the default.
     */
    public int getIntOfStringPref(int keyResId, int defaultValue) {
        Object value = prefApp.getAll().get(key(keyResId));
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * The list stored under the key, or a new empty list when nothing (or no valid JSON array)
     * is stored.
     */
    public ArrayList<String> getStringList(int keyResId) {
        String json = prefApp.getString(key(keyResId), null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    public void setStringList(int keyResId, ArrayList<String> values) {
        // This stub keeps the list as one Gson JSON array; opoc's own class instead joins the
        // items into one string with a separator.
        prefApp.edit().putString(key(keyResId), new Gson().toJson(values)).apply();
    }
}
