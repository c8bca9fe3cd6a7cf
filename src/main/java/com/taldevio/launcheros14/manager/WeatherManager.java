/*
 * Fetches three weather answers for the stored coordinates over HTTP and hands each to a listener,
 * reusing a recent copy kept in a private preferences file. currentData checks the location and
 * base URL, builds one URL per kind with url, and calls load three times. load compares the
 * request's cacheKey with the stored key, then either posts the cached JSON or enqueues an OkHttp
 * call; that call's callback parses the body with Gson, writes the cache and posts the result. All
 * delivery goes through mainHandler, so listener methods run on the main thread while network
 * callbacks run elsewhere.
 */
package com.taldevio.launcheros14.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.model.WeatherData;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the weather for the last stored location (AppSettings lat/long) from an OpenWeatherMap
 * 2.5 style web service: the current weather ({@code weather}), the next 24 hours in 3-hour steps
 * ({@code forecast}) and the next days ({@code forecast/daily}), in the units chosen in
 * SettingsWeather (0 metric, 1 imperial, otherwise standard kelvin).
 * <p>
 * The service's base URL is a setting, read in this order: the preference
 * {@code R.string.pref_key__weather_base_url} (set it with
 * {@code AppSettings.get().setString(R.string.pref_key__weather_base_url, url)}), else the system
 * property {@value #PROPERTY_BASE_URL}, else the string resource
 * {@code R.string.weather_base_url_default} (a service on this machine). The {@code appid} query
 * parameter comes from the preference {@code R.string.pref_key__weather_app_id}, empty by default
 * and then left out.
 * <p>
 * Each answer is cached in the preferences file {@value #CACHE_PREFS} with its time and request
 * (units, location, URL). A cached answer for the same request younger than the refresh delay is
 * delivered again instead of asking the service, unless the force-update flag is set.
 * Results and failures reach the listener on the main thread.
 */
public class WeatherManager {
    /**
     * System property naming the service's base URL when no preference is stored.
     */
    public static final String PROPERTY_BASE_URL = "launcher.weather.baseUrl";

    /**
     * Each kind keeps three entries in this file: kind_json holds the raw body, kind_time the
     * receive time in milliseconds, and kind_key the cacheKey of the request that produced it.
     */
    static final String CACHE_PREFS = "weather_cache";

    /**
     * These strings prefix the cache entries, so renaming one orphans the entries already stored
     * under the old name.
     */
    private static final String KIND_CURRENT = "current";
    private static final String KIND_FORECAST = "forecast";
    private static final String KIND_DAILY = "daily";

    /**
     * The 3-hour forecast asks for 8 steps: the next 24 hours.
     */
    private static final int FORECAST_STEPS = 8;
    /**
     * Sent as cnt on forecast/daily. The current-weather request sends no cnt at all.
     */
    private static final int DAILY_DAYS = 7;

    /**
     * Shared by every call. Posting here is what moves results from the OkHttp thread to the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One Gson is shared by the main thread and the network callbacks, and Gson instances are
     * thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * Receives each of the three answers, and a failure for each one that could not be had.
     */
    public interface WeatherListener {
        void onResult(WeatherData.CurrentData currentData);

        void onResult(WeatherData.Forecast53 forecast53);

        void onResult(WeatherData.ForecastDaily forecastDaily);

        void onFailure(String msg, Exception ex);
    }

    /**
     * Delivers the current weather, the 3-hour forecast and the daily forecast for the stored
     * location, each from the cache while it is fresh, otherwise from the service.
     */
    public static void currentData(Context context, final WeatherListener listener) {
        // Only the application context is kept, because load's callback holds it until the network
        // answer arrives, possibly after the calling screen is gone.
        final Context appContext = context.getApplicationContext();
        AppSettings settings = AppSettings.get();
        String lat = settings.locationLastLat();
        String lon = settings.locationLastLong();
        // A missing coordinate ends the call with one failure and no requests, still reported on
        // the main thread.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            postFailure(listener, "no location stored", null);
            return;
        }
        HttpUrl base = HttpUrl.parse(getBaseUrl(appContext));
        if (base == null) {
            postFailure(listener, "bad weather base url: " + getBaseUrl(appContext), null);
            return;
        }
        String units = unitsParam(settings.weatherUnits());
        String appId = settings.getString(R.string.pref_key__weather_app_id, "");

        // The three loads run independently. Answers may arrive in any order, a failure of one
        // does not stop the others, and the listener gets three callbacks in all, each a result or
        // a failure.
        load(appContext, KIND_CURRENT, url(base, "weather", lat, lon, units, appId, 0),
                WeatherData.CurrentData.class, listener);
        load(appContext, KIND_FORECAST, url(base, "forecast", lat, lon, units, appId, FORECAST_STEPS),
                WeatherData.Forecast53.class, listener);
        load(appContext, KIND_DAILY, url(base, "forecast/daily", lat, lon, units, appId, DAILY_DAYS),
                WeatherData.ForecastDaily.class, listener);
    }

    /**
     * The last current weather received, whatever its age, or null if there is none.
     */
    public static WeatherData.CurrentData getCurrentData(Context context) {
        // Reads only the current-weather entry and ignores kind_time and kind_key, so the data may
        // be stale or for another place or units.
        String json = cache(context).getString(KIND_CURRENT + "_json", null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, WeatherData.CurrentData.class);
        } catch (Exception e) {
            Log.e("weather cache unreadable", e);
            return null;
        }
    }

    /**
     * The service's base URL, always ending with '/' (see the class comment for where it comes
     * from).
     */
    public static String getBaseUrl(Context context) {
        // A non-empty preference wins. An empty stored string falls back to the property or
        // resource, just like an absent one.
        String def = System.getProperty(PROPERTY_BASE_URL);
        if (TextUtils.isEmpty(def)) {
            def = context.getString(R.string.weather_base_url_default);
        }
        String url = AppSettings.get().getString(R.string.pref_key__weather_base_url, def);
        if (TextUtils.isEmpty(url)) {
            url = def;
        }
        // The trailing slash matters for HttpUrl.resolve: with base /api, resolving weather
        // replaces api, while /api/ gives /api/weather.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The service's units name for the stored choice: 0 metric (°C), 1 imperial (°F), anything
     * else standard (K), as SettingsWeather shows it.
     */
    static String unitsParam(int units) {
        switch (units) {
            case 0:
                return "metric";
            case 1:
                return "imperial";
            default:
                return "standard";
        }
    }

    private static HttpUrl url(HttpUrl base, String path, String lat, String lon, String units,
                               String appId, int cnt) {
        // The query is built in this order, e.g. lat, lon, units=metric, lang=en. The language is
        // the device's current one, so a locale change alters the URL and with it the cache key.
        HttpUrl.Builder builder = base.resolve(path).newBuilder()
                .addQueryParameter("lat", lat)
                .addQueryParameter("lon", lon)
                .addQueryParameter("units", units)
                .addQueryParameter("lang", Locale.getDefault().getLanguage());
        // cnt 0 leaves the parameter out, which is how currentData asks for the current weather.
        if (cnt > 0) {
            builder.addQueryParameter("cnt", String.valueOf(cnt));
        }
        if (!TextUtils.isEmpty(appId)) {
            builder.addQueryParameter("appid", appId);
        }
        return builder.build();
    }

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The request as the cache compares it: the URL without the appid, with the coordinates
     * rounded to two decimals (about 1 km), so small moves of the location reuse the answer.
     */
    private static String cacheKey(HttpUrl url) {
        // Because appid is removed, changing the key does not invalidate the cache. Units, lang,
        // path and host still do.
        HttpUrl.Builder builder = url.newBuilder().removeAllQueryParameters("appid");
        for (String name : new String[]{"lat", "lon"}) {
            String value = url.queryParameter(name);
            try {
                // Locale.ROOT keeps a dot as the decimal separator whatever the device locale. For
                // example, 52.52437 and 52.5249 both become 52.52 and share one key, while a
                // non-numeric value is kept as it is.
                builder.setQueryParameter(name, String.format(Locale.ROOT, "%.2f", Double.parseDouble(value)));
            } catch (NumberFormatException e) {
                builder.setQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }

    /**
     * Delivers one answer from the cache when it is fresh, else asks the service, caches a
     * readable answer and delivers it.
     */
    private static void load(final Context context, final String kind, final HttpUrl url,
                             final Class<?> type, final WeatherListener listener) {
        final String key = cacheKey(url);
        SharedPreferences prefs = cache(context);
        String json = prefs.getString(kind + "_json", null);
        // With no stored time, the age is the whole epoch time, far above any delay. A negative
        // age, as from a clock set back, is treated as stale.
        long age = System.currentTimeMillis() - prefs.getLong(kind + "_time", 0);
        // weatherDelayTime is taken as minutes, so 30 gives 1,800,000 ms. A value of 0 makes every
        // cached answer stale.
        long delay = AppSettings.get().weatherDelayTime() * 60L * 1000L;
        // All five conditions must hold. Force-update skips the cache, but the new answer is still
        // written to it.
        if (json != null && key.equals(prefs.getString(kind + "_key", null))
                && age >= 0 && age < delay && !AppSettings.get().weatherForceUpdate()) {
            try {
                Object data = gson.fromJson(json, type);
                // Gson returns null for an empty JSON string, so such an entry falls through to a
                // network request, as does one that fails to parse.
                if (data != null) {
                    Log.d("weather " + kind + " from cache");
                    postResult(listener, data);
                    return;
                }
            } catch (Exception e) {
                Log.e("weather cache unreadable", e);
            }
        }

        Log.d("weather request " + url.encodedPath());
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and the callback runs on an OkHttp thread, so this method
        // returns before anything is posted.
        Application.get().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(listener, "weather " + kind + " request failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so an error answer's text goes
                    // into the failure message.
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        postFailure(listener, "weather " + kind + " answered " + response.code() + ": " + body, null);
                        return;
                    }
                    Object data = gson.fromJson(body, type);
                    if (data == null) {
                        postFailure(listener, "weather " + kind + " answer is empty", null);
                        return;
                    }
                    // Only a successful, parseable answer is cached. apply writes asynchronously,
                    // and the stored body is the raw text, not the parsed object.
                    cache(context).edit()
                            .putString(kind + "_json", body)
                            .putLong(kind + "_time", System.currentTimeMillis())
                            .putString(kind + "_key", key)
                            .apply();
                    postResult(listener, data);
                } catch (Exception e) {
                    postFailure(listener, "weather " + kind + " answer unreadable", e);
                } finally {
                    // Closing in finally releases the response on every path, including early
                    // returns and parse errors.
                    response.close();
                }
            }
        });
    }

    private static void postResult(final WeatherListener listener, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dispatch is by the runtime type Gson produced from the class passed to load. Any
                // other type is dropped without calling the listener.
                if (data instanceof WeatherData.CurrentData) {
                    listener.onResult((WeatherData.CurrentData) data);
                } else if (data instanceof WeatherData.Forecast53) {
                    listener.onResult((WeatherData.Forecast53) data);
                } else if (data instanceof WeatherData.ForecastDaily) {
                    listener.onResult((WeatherData.ForecastDaily) data);
                }
            }
        });
    }

    private static void postFailure(final WeatherListener listener, final String msg, final Exception ex) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // ex is null for a missing location, a bad URL, an HTTP error or an empty answer.
                // It is set for I/O and parse failures.
                listener.onFailure(msg, ex);
            }
        });
    }
}
