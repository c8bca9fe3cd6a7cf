/*
 * Decides whether a failed I/O request is tried again, reading every setting from NoticeConfig at
 * the time of the call.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public final class NoticeRetryHandler implements RetryPolicy {
    public final boolean shouldRetry(IOException throwable, int count) {
        boolean retry = false;
        // The diagnostic lines go to the platform log only after initialization has been marked.
        if (NoticeConfig.isInitialized()) {
            Log.e("retry", "arg0:" + throwable);
            Log.e("retry", "arg1:" + count);
            Log.e("retry", "isUseRetryPolicy:" + NoticeConfig.isUseRetryPolicy());
            Log.e("retry", "getRetryCount:" + NoticeConfig.getRetryCount());
        }
        // All four conditions must hold: retry is enabled, count is below getRetryCount, the class
        // is absent from the non-retryable set and present in the retryable one. Matching uses the
        // exact runtime class, so a subclass of a listed exception does not match. With retryCount
        // 2, counts 0 and 1 retry and count 2 stops.
        retry = (NoticeConfig.isUseRetryPolicy()) && (count < NoticeConfig.getRetryCount()) && (!NoticeConfig.getNonRetryableExceptions().contains(throwable.getClass())) && (NoticeConfig.getRetryableExceptions().contains(throwable.getClass()));
        return retry;
    }
}
