/*
 * Wraps the fingerprint checks of FingerprintManagerCompat and the SDK level test as static
 * helpers that keep no state.
 */
package com.taldevio.launcheros14.util;

import android.content.Context;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Fingerprint checks for the app lock and the lock screen.
 */
public class BiometricUtils {

    /**
     * Fingerprint authentication exists from Android 6.0 (API 23) on.
     */
    public static boolean isSdkVersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True when the device has a fingerprint sensor (false before Android 6.0).
     */
    public static boolean isHardwareSupported(Context context) {
        // A new FingerprintManagerCompat is obtained on each call, so the answer reflects the
        // device at that moment.
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    /**
     * True when at least one fingerprint is enrolled (false before Android 6.0).
     */
    public static boolean isFingerprintAvailable(Context context) {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }
}
