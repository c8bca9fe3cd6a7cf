/*
 * Forwards the platform fingerprint callbacks to a FingerPrintHandlerListener. startAuth checks
 * the USE_FINGERPRINT permission, then starts authentication with this object as the callback. The
 * platform later calls the four overrides, and each one logs and passes a simpler result to the
 * listener. The listener may be null, so every forward checks it first.
 */
package com.taldevio.launcheros14.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Log;

public class FingerPrintHandler extends FingerprintManager.AuthenticationCallback {
    private Context context;
    private FingerPrintHandlerListener fingerPrintHandlerListener;

    public FingerPrintHandler(Context context, FingerPrintHandlerListener fingerPrintHandlerListener) {
        this.context = context;
        this.fingerPrintHandlerListener = fingerPrintHandlerListener;
    }

    public void startAuth(FingerprintManager fingerprintManager,
                          FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancellationSignal) {

        // Without the permission this returns silently, so neither the platform nor the listener
        // reports anything and the caller gets no signal.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Flags are 0, and the null handler makes the platform deliver the callbacks below on
            // the main looper.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        } catch (Exception e) {
            if (fingerPrintHandlerListener != null) {
                // Any exception from authenticate reaches the listener as the hardware-unavailable
                // error code, whatever actually failed.
                fingerPrintHandlerListener.error(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "blahhhh");
            }
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        Log.d("onAuthenticationError: " + errMsgId + " " + errString);
        // The platform's error text is turned into a String, and the error code is passed through
        // unchanged.
        if (fingerPrintHandlerListener != null)
            fingerPrintHandlerListener.error(errMsgId, errString.toString());
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        Log.d("onAuthenticationHelp: " + helpString);
        if (fingerPrintHandlerListener != null)
            fingerPrintHandlerListener.help(helpString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
        Log.d("Fingerprint Authentication failed.");
        if (fingerPrintHandlerListener != null)
            fingerPrintHandlerListener.failed(context.getString(R.string.security_finger_failed));
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        Log.d("Fingerprint Authentication successful.");
        // The AuthenticationResult and any crypto object in it are not passed on; the listener
        // only receives unLock.
        if (fingerPrintHandlerListener != null)
            fingerPrintHandlerListener.unLock();
    }

}
