/*
 * Lets the user set a numeric PIN by entering it twice on a KeyBoardPIN keypad. The first
 * completed entry is held in currentPin and the second is compared with it. Only a match enables
 * Done, which saves the PIN as either the lock-screen passcode or the app-lock passcode, depending
 * on the categoryId extra, and then closes the screen. Reset discards the held PIN and starts
 * over.
 */
package com.taldevio.launcheros14.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.customview.KeyBoardPIN;
import com.taldevio.launcheros14.customview.KeyBoardPINListener;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;

public class SettingsPINActivity extends AppCompatActivity {
    private AppCompatButton btReset;
    private AppCompatButton btDone;
    private TextView tvMsg;
    private KeyBoardPIN keyBoardPIN;

    /**
     * Empty means no first entry yet; onDone uses this to tell a first entry from a confirmation.
     */
    private String currentPin = "";
    /**
     * 0 selects the lock screen, any other value the app lock.
     */
    private int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_settings_pin);

        keyBoardPIN = findViewById(R.id.activity_settings_pin_keyboard);
        tvMsg = findViewById(R.id.activity_settings_pin_tvMsg);
        btReset = findViewById(R.id.activity_settings_pin_btReset);
        btDone = findViewById(R.id.activity_settings_pin_btDone);

        // If the intent has no extras, getExtras() returns null and the exception is swallowed,
        // leaving categoryId at 0 so the PIN goes to the lock screen.
        try {
            categoryId = getIntent().getExtras().getInt("categoryId");
        } catch (Exception e) {

        }

        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPin = "";
                btReset.setEnabled(false);
                btDone.setEnabled(false);
                btReset.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, com.pelvero.base.R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, com.pelvero.base.R.color.gray));
                keyBoardPIN.resetDot(false);
                tvMsg.setText(getString(R.string.security_pin_type));
            }
        });
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentPin)) {
                    // Style 0 is written alongside the PIN. SettingsPatternActivity writes 1 to
                    // the same settings, so whichever screen saves last decides the unlock style.
                    if (categoryId == 0) {
                        AppSettings.get().setPassCodeLockScreen(currentPin);
                        AppSettings.get().setSecurityLockScreenStyle(0);
                    } else {
                        AppSettings.get().setPassAppLock(currentPin);
                        AppSettings.get().setStyleAppLock(0);
                    }
                    onBackPressed();
                }
            }
        });

        keyBoardPIN.setKeyBoardPINListener(new KeyBoardPINListener() {
            @Override
            public void onDone(String pin) {
                Log.v("pin onDone");

                // An empty currentPin means this is the first entry. It is only held, never saved,
                // until a matching second entry follows.
                if (currentPin.equals("")) {
                    // start confirm pin
                    BaseUtils.vibrate(SettingsPINActivity.this, 100);
                    currentPin = pin;
                    tvMsg.setText(getString(R.string.security_pin_confirm));
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, com.pelvero.base.R.color.black));
                    keyBoardPIN.resetDot(false);
                } else {
                    //pin confirm
                    if (currentPin.equals(pin)) {
                        BaseUtils.vibrate(SettingsPINActivity.this, 100);
                        // The confirmed PIN is shown back in the message after the done text.
                        tvMsg.setText(getString(R.string.security_pin_done) + " " + currentPin);
                        btDone.setEnabled(true);
                        btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, com.pelvero.base.R.color.black));
                        keyBoardPIN.resetDot(false);
                    } else {
                        // On a mismatch currentPin keeps the first entry, so the next entry is
                        // compared with it again and only Reset clears it. Done is disabled even
                        // if an earlier confirmation had enabled it, and resetDot gets true here
                        // but false on the other paths.
                        BaseUtils.vibrate(SettingsPINActivity.this, 400);
                        tvMsg.setText(getString(R.string.security_pin_confirm_try_again));
                        btDone.setEnabled(false);
                        btDone.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, com.pelvero.base.R.color.gray));
                        keyBoardPIN.resetDot(true);
                    }
                }
            }
        });
    }
}
