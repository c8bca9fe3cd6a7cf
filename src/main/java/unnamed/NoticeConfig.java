/*
 * Holds the SDK's process-wide settings in static volatile fields, with defaults set in the static
 * block and setters or lazy getters changing them later. Several lookups need the application
 * context stored by init; getContext throws until it is present, and savePrefIfChanged and
 * SendLogTask catch that exception as a not-ready signal. Language and country are filled lazily
 * from the device locale and mirrored into PrefStore, where a change clears the stored
 * notification data. Interval and board settings are handed on to the notification and board
 * classes.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import jp.naver.common.android.notice.board.b;
import jp.naver.common.android.notice.notification.g;

public class NoticeConfig {
    /**
     * Holds the application context rather than the one passed in, and is written only by
     * setContext.
     */
    private static volatile Context appContext;
    private static volatile Map<String, String> customParams;
    private static volatile ServiceType serviceType;
    private static volatile String appId;
    private static volatile String systemLanguage;
    private static volatile String language;
    private static volatile String country;
    private static volatile String marketCode;
    private static volatile String userId;
    private static volatile String cacheDir;
    private static volatile ResourceProvider resourceProvider;
    private static volatile String resourceDir;
    private static volatile boolean useNetwork;
    private static volatile boolean useCache;
    private static volatile boolean useRetryPolicy;
    private static volatile boolean useRetryOnTimeout;
    private static volatile boolean debugMode;
    private static volatile ServerMode serverMode;
    private static volatile int timeoutMillis;
    private static volatile int retryCount;
    private static volatile boolean initialized;
    private static volatile LogSink logger;
    private static volatile Listener logSink;

    /**
     * Exact exception classes that NoticeRetryHandler matches against. These sets are not volatile
     * and the getters return the live objects, so callers fill them in place.
     */
    private static HashSet<Class<?>> retryableExceptions;
    private static HashSet<Class<?>> nonRetryableExceptions;

    /**
     * Wraps a LogCallback as a LogSink; with a null callback, onLog drops each message.
     */
    private final static class LogCallbackAdapter extends LogSink {
        LogCallback callback = null;

        public LogCallbackAdapter(LogCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onLog(String log) {
            if (callback != null) {
                callback.onLog(log);
            }
        }
    }


    static {
        // With these defaults retry is off and retryCount is 0, so NoticeRetryHandler.shouldRetry
        // returns false; timeoutMillis starts at 20000, network use is on and the cache is off.
        initialized = false;
        serverMode = ServerMode.REAL;
        serviceType = ServiceType.LINE3RD;
        appId = "";
        systemLanguage = "";
        language = "";
        country = "";
        marketCode = "googleplay";
        userId = "";
        useCache = false;
        useNetwork = true;
        timeoutMillis = 20000;
        logger = null;
        logSink = null;
        cacheDir = "";
        resourceDir = "line_notice_resources/";
        useRetryOnTimeout = false;
        useRetryPolicy = false;
        retryCount = 0;
        debugMode = false;

        retryableExceptions = new HashSet<Class<?>>();
        nonRetryableExceptions = new HashSet<Class<?>>();
    }

    public static final void init(Context context) {
        setContext(context);
    }

    /**
     * Logs and throws a RuntimeException when no context was set, instead of returning null. It is
     * synchronized together with setContext, so a context stored on another thread is seen here.
     */
    public static final synchronized Context getContext() {
        if (appContext == null) {
            NoticeLog.logger.error("LineNoticeConfig context is null");
            throw new RuntimeException("LineNoticeConfig context is null");
        }

        return appContext;
    }

    /**
     * A null context is ignored and any earlier one is kept; storing getApplicationContext avoids
     * holding on to an Activity or another short-lived context.
     */
    private static synchronized void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static final synchronized void setLogCallback(LogCallback callback) {
        // Replaces any earlier logger; getLogger builds a default only when no logger was ever
        // set.
        setLogger(new LogCallbackAdapter(callback));
    }

    private static synchronized void setLogger(LogSink logSink) {
        logger = logSink;
    }

    public static final Listener getLogSink() {
        return logSink;
    }

    /**
     * Built lazily on first use, around a DefaultLogSink, when no callback was set.
     */
    public static final LogSink getLogger() {
        if (logger == null) {
            logger = new LogCallbackAdapter(new DefaultLogSink());
        }
        return logger;
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final void markInitialized(boolean initialized) {
        NoticeConfig.initialized = true;
    }

    public static ServerMode getServerMode() {
        return serverMode;
    }

    public static void setServerMode(ServerMode mode) {
        NoticeConfig.serverMode = mode;
    }

    public static ServiceType getServiceType() {
        return serviceType;
    }

    public static void setServiceType(ServiceType type) {
        NoticeConfig.serviceType = type;
    }

    /**
     * Cached after the first non-empty value, so while LocaleUtils returns empty, each call asks
     * again. Unlike getLanguage, this value is not written to PrefStore.
     */
    public static String getSystemLanguage() {
        if (StringUtils.isEmpty(systemLanguage)) {
            systemLanguage = LocaleUtils.getLanguage();
        }

        return systemLanguage;
    }

    /**
     * On the first call with no language set, this reads the locale and records it through
     * savePrefIfChanged, which can clear stored notifications when the value differs from the
     * saved one.
     */
    public static String getLanguage() {
        if (StringUtils.isEmpty(language)) {
            language = LocaleUtils.getLanguage();
            savePrefIfChanged("pref_lang", language);
        }

        return language;
    }

    /**
     * Uses the same lazy pattern as getLanguage, taking the default Locale's country and storing
     * it under pref_country.
     */
    public static String getCountry() {
        if (StringUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
            savePrefIfChanged("pref_country", country);
        }

        return country;
    }

    public static String getMarketCode() {
        return marketCode;
    }

    public static void setMarketCode(String marketCode) {
        NoticeConfig.marketCode = marketCode;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        NoticeConfig.appId = appId;
    }

    public static Map<String, String> getCustomParams() {
        return customParams;
    }

    public static String getUserId() {
        return userId;
    }

    // when a stored value changes, cached notices are cleared and the current values saved again
    private static void savePrefIfChanged(String key, String value) {
        // Without a context nothing is stored or compared; the exception from getContext is the
        // only check made.
        try {
            getContext();
        } catch (Exception e) {
            return;
        }

        // The old value is read before the write so that the comparison below sees what was stored
        // before.
        String oldValue = PrefStore.getString(key, "");

        clearCachedPrefs();

        PrefStore.putString(key, value);

        clearCachedPrefs();

        // Only a non-empty old value that differs ignoring case clears data: a first save from ""
        // to "JP" does not, "jp" to "JP" does not, and "JP" to "US" does.
        if (StringUtils.isNotEmpty(oldValue) && !oldValue.equalsIgnoreCase(value)) {
            // clearAll ends with PrefStore.clear, so country, language and user hash are written
            // back after it, using the fields as they stand at this point.
            NotificationDataManager.clearAll();

            clearCachedPrefs();
            PrefStore.putString("pref_country", country);
            PrefStore.putString("pref_lang", language);
            PrefStore.putString("pref_user_hash", NoticeUrls.getUserHash());

            clearCachedPrefs();
        }
    }

    /**
     * Reads the three keys and discards the results, and only once markInitialized has run;
     * savePrefIfChanged calls it around each write.
     */
    private static void clearCachedPrefs() {
        if (initialized) {
            PrefStore.getString("pref_lang", "");
            PrefStore.getString("pref_country", "");
            PrefStore.getString("pref_user_hash", "");
        }
    }

    /**
     * A set ResourceProvider takes precedence and is not given name. Otherwise the context's class
     * loader looks name up, and getContext throws if no context was set.
     */
    public static InputStream getResourceAsStream(String name) {
        InputStream stream = null;
        ResourceProvider resourceProvider = NoticeConfig.resourceProvider;
        if (resourceProvider != null) {
            stream = resourceProvider.openStream();
        } else {
            Context context = getContext();
            if (context != null) {
                stream = context.getClassLoader().getResourceAsStream(name);
            } else {
                stream = NoticeConfig.class.getClassLoader().getResourceAsStream(name);
            }
        }
        return stream;
    }

    /**
     * Passes the value straight to g.bK, without the floor of 1 that LineNotice.setNoticeInterval
     * applies.
     */
    public static void setNotificationInterval(long interval) {
        g.bK(interval);
    }

    public static void registerNoticeClass(Class<?> clazz) {
        g.M(clazz);
    }

    public static void setBoardCallback(BoardCallback boardCallback) {
        b.a(boardCallback);
    }

    /**
     * Values below 1 become 1, so 0 and -5 both pass on 1.
     */
    public static void setBoardInterval(long interval) {
        if (interval < 1) {
            interval = 1;
        }
        jp.naver.common.android.notice.board.a.bO(interval);
    }

    /**
     * Uses the same floor as setBoardInterval, with a debug line when the floor applies, and the
     * value ends up in IntervalStore.
     */
    public static void setMinInterval(long interval) {
        if (interval < 1) {
            NoticeLog.logger.debug("min interval 1");
            interval = 1;
        }
        IntervalStore.setInterval(interval);
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static boolean isUseCache() {
        return useCache;
    }

    public static boolean isUseNetwork() {
        return useNetwork;
    }

    public static String getResourceDir() {
        return resourceDir;
    }

    public static int getTimeoutMillis() {
        return timeoutMillis;
    }

    public static boolean isUseRetryOnTimeout() {
        return useRetryOnTimeout;
    }

    public static boolean isUseRetryPolicy() {
        return useRetryPolicy;
    }

    public static HashSet<Class<?>> getRetryableExceptions() {
        return retryableExceptions;
    }

    public static HashSet<Class<?>> getNonRetryableExceptions() {
        return nonRetryableExceptions;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setDebugMode(boolean debugMode) {
        NoticeConfig.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
