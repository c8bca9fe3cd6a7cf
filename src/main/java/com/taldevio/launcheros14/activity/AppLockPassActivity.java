/*
 * Stands between a locked app's launch and the app itself. onCreate reads the target from the
 * extras and the style and password from AppSettings, shows the matching input, and wires the PIN
 * and pattern listeners. onResume starts fingerprint listening on a worker thread, and onPause
 * cancels it. Every success path, and the cases with nothing to check, end in startApp: the
 * unlocked flag makes it run once, and it stops listening, launches the target and finishes. The
 * keystore, cipher and cancellation signal are shared by setupFinger, its helpers and
 * cancelFinger.
 */
package com.taldevio.launcheros14.activity;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.customview.KeyBoardPIN;
import com.taldevio.launcheros14.customview.KeyBoardPINListener;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.BiometricUtils;
import com.taldevio.launcheros14.util.FingerPrintHandler;
import com.taldevio.launcheros14.util.FingerPrintHandlerListener;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;
import com.pelvero.base.view.TextViewExt;

import java.security.KeyStore;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Guards a locked app: asks for the app-lock PIN (style 0), pattern (style 1) or fingerprint
 * (style 2, or alongside PIN/pattern when the user opted in), then starts the activity named by the
 * extras "packageName" and "className" and finishes. A wrong entry starts nothing: the PIN dots
 * shake and clear, the pattern turns to the wrong state, as on the lock screen.
 */
public class AppLockPassActivity extends AppCompatActivity {

    @BindView(R.id.activity_app_lock_pass_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_app_lock_pass_keyboard)
    KeyBoardPIN keyboard;
    @BindView(R.id.activity_app_lock_pass_patternLockView)
    PatternLockView patternLockView;
    @BindView(R.id.activity_app_lock_pass_ivFinger)
    ImageView ivFinger;

    /**
     * Alias of the keystore key behind the fingerprint crypto object. generateKey makes a key
     * under it again at every setup.
     */
    private static final String KEY_NAME = "AppLockPass";

    private String packageName = "";
    private String className = "";
    /**
     * Any value other than 0, 1 or 2, including this initial -1, makes onCreate start the app
     * without asking.
     */
    private int style = -1;
    /**
     * True for style 2, or when fingerprint is enabled next to a PIN or pattern. onResume only
     * listens while it is set.
     */
    private boolean usingFingerprint = false;
    // Set once the app has been started, so a late PIN or fingerprint callback starts it only once.
    private boolean unlocked = false;

    private KeyStore keyStore;
    private Cipher cipher;
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_lock_pass);
        ButterKnife.bind(this);

        try {
            // getExtras is null when the intent carries none. The resulting NullPointerException
            // is caught and both names stay empty, so the later launch fails and is only logged.
            packageName = getIntent().getExtras().getString("packageName", "");
            className = getIntent().getExtras().getString("className", "");
        } catch (Exception e) {
            Log.e("AppLockPassActivity extras", e);
        }

        style = AppSettings.get().getStyleAppLock();
        String pass = AppSettings.get().getPassAppLock();
        // appLockUsingFingerprint returns an int, and only the value 1 turns fingerprint on.
        usingFingerprint = style == 2 || AppSettings.get().appLockUsingFingerprint() == 1;

        // As on the lock screen, with no password to check there is nothing to ask for.
        if (style != 2 && (style != 0 && style != 1 || TextUtils.isEmpty(pass))) {
            startApp();
            return;
        }

        // Only the input for the style shows. With style 2 both the keyboard and the pattern hide,
        // and just the fingerprint icon remains.
        keyboard.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
        patternLockView.setVisibility(style == 1 ? View.VISIBLE : View.GONE);
        ivFinger.setVisibility(usingFingerprint ? View.VISIBLE : View.GONE);
        if (style == 0) {
            tvMsg.setText(getString(R.string.security_pin_type));
        } else if (style == 1) {
            tvMsg.setText(getString(R.string.security_pattern_draw));
        } else {
            tvMsg.setText(getString(R.string.security_finger_unlock));
        }

        // Both listeners are attached whatever the style; only the visible input can produce a
        // value.
        keyboard.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onDone(String value) {
                // The stored password is read again at every attempt, not taken from pass above.
                if (value.equals(AppSettings.get().getPassAppLock())) {
                    // A short 100 ms buzz marks success and a 400 ms one marks failure, in both
                    // the PIN and the pattern listener.
                    BaseUtils.vibrate(AppLockPassActivity.this, 100);
                    keyboard.resetDot(false);
                    startApp();
                } else {
                    BaseUtils.vibrate(AppLockPassActivity.this, 400);
                    keyboard.resetDot(true);
                    tvMsg.setText(getString(R.string.security_pin_incorrect));
                }
            }
        });

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The drawn dots are turned into PatternLockUtils' string form and compared as
                // text with the same stored value the PIN uses.
                if (PatternLockUtils.patternToString(patternLockView, pattern).equals(AppSettings.get().getPassAppLock())) {
                    BaseUtils.vibrate(AppLockPassActivity.this, 100);
                    patternLockView.clearPattern();
                    startApp();
                } else {
                    BaseUtils.vibrate(AppLockPassActivity.this, 400);
                    // Unlike the success path, the pattern is not cleared here, so the wrong
                    // drawing stays visible in the WRONG mode.
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    tvMsg.setText(getString(R.string.security_pattern_incorrect));
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once unlocked, the screen is finishing, so listening is not started again. Otherwise
        // every resume begins a new listen, matching the cancel in onPause.
        if (!unlocked && usingFingerprint) {
            setupFinger();
        }
    }

    @Override
    protected void onPause() {
        // Cancelled before super.onPause, so the sensor is released whenever this screen leaves
        // the foreground.
        cancelFinger();
        super.onPause();
    }

    /**
     * Starts the guarded activity in its own task and closes this screen.
     */
    private void startApp() {
        // Guards against a second success, for example a fingerprint match arriving just as a
        // correct PIN is entered.
        if (unlocked) {
            return;
        }
        unlocked = true;
        // Stops a fingerprint listen that may still be running, since the screen is about to
        // close.
        cancelFinger();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, className));
            // NEW_TASK starts the target in a task of its own rather than above this screen, which
            // finishes right after. With empty or unknown names, startActivity throws; that is
            // only logged, and the screen still finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("AppLockPassActivity start " + packageName + "/" + className, e);
        }
        finish();
    }

    /**
     * Can be called many times, from the main thread and from the setup thread. After the first
     * call it finds the signal null and does nothing. Exceptions from cancel are swallowed.
     */
    private void cancelFinger() {
        try {
            if (cancellationSignal != null) {
                if (!cancellationSignal.isCanceled())
                    cancellationSignal.cancel();
                cancellationSignal = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Starts listening for a fingerprint the way the lock screen does (a fresh key, a cipher on
     * it, then FingerPrintHandler). When the fingerprint is the only method (style 2) and it cannot
     * be used, the app is started as the lock screen unlocks in that case; with a PIN or pattern
     * those stay the way in.
     */
    private void setupFinger() {
        // The keystore and fingerprint setup runs off the main thread. View changes for the
        // unavailable case come back through runOnUiThread in fingerUnavailable.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Drops any listen left from an earlier resume before a new one starts.
                cancelFinger();

                if (!BiometricUtils.isHardwareSupported(AppLockPassActivity.this)
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    fingerUnavailable();
                    return;
                }

                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

                // The checks short-circuit in order: both services present, a sensor, an enrolled
                // finger, a generated key, then a cipher initialised on it. The first one that
                // fails ends setup through fingerUnavailable.
                if (keyguardManager == null || fingerprintManager == null || !fingerprintManager.isHardwareDetected()
                        || !fingerprintManager.hasEnrolledFingerprints() || !generateKey() || !cipherInit()) {
                    fingerUnavailable();
                    return;
                }

                // The crypto object ties the authentication to the new key, which was created to
                // need user authentication.
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                FingerPrintHandler handler = new FingerPrintHandler(AppLockPassActivity.this, new FingerPrintHandlerListener() {
                    @Override
                    public void unLock() {
                        Log.d("app lock unlocked by fingerprint");
                        startApp();
                    }

                    @Override
                    public void error(int errorCode, String errString) {
                        // With fingerprint as the only method, the hardware-unavailable,
                        // unable-to-process and no-space errors open the app. Every other error,
                        // and any error while a PIN or pattern is set, only shows its text.
                        if (style == 2 && (errorCode == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE
                                || errorCode == FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS
                                || errorCode == FingerprintManager.FINGERPRINT_ERROR_NO_SPACE)) {
                            startApp();
                            return;
                        }
                        if (tvMsg != null)
                            tvMsg.setText(errString);
                    }

                    @Override
                    public void failed(String msg) {
                        if (tvMsg != null)
                            tvMsg.setText(msg);
                    }

                    @Override
                    public void help(String msg) {
                        if (tvMsg != null)
                            tvMsg.setText(msg);
                    }
                });
                // Kept in the field so onPause, startApp and the next setup can cancel this
                // listen.
                cancellationSignal = new CancellationSignal();
                handler.startAuth(fingerprintManager, cryptoObject, cancellationSignal);
            }
        }.start();
    }

    private void fingerUnavailable() {
        // Posted to the main thread because setupFinger calls it from its worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivFinger != null)
                    ivFinger.setVisibility(View.GONE);
                if (style == 2)
                    startApp();
            }
        });
    }

    /**
     * Makes an AES/CBC/PKCS7 key in the Android keystore that can be used only after user
     * authentication. Any failure is logged and reported as false, so setupFinger falls back.
     */
    private boolean generateKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // load(null) initialises the AndroidKeyStore, which takes no stream or password.
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            return true;
        } catch (Exception e) {
            Log.e("AppLockPassActivity generateKey", e);
            return false;
        }
    }

    private boolean cipherInit() {
        try {
            // The transformation has to match the key's block mode and padding, or init throws.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            // The key is read back by alias from the store that generateKey just wrote to. A
            // missing key or a failing init is caught and reported as false.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Log.e("AppLockPassActivity cipherInit", e);
            return false;
        }
    }
}
