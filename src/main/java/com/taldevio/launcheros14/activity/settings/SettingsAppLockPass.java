/*
 * Lets the user choose between two setup screens and works out on return whether a new app-lock
 * password was stored. openSetup snapshots the stored password and style and raises a flag before
 * starting a setup screen. onResume then compares the stored values against that snapshot. A
 * non-empty password that differs in text or style closes the screen with a toast. Any other
 * return only refreshes the two tick marks.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.util.AppSettings;

/**
 * Lets the user pick a PIN or a pattern as the app-lock password. Each row opens the matching
 * setup screen with categoryId 1, which stores the password and style under the app-lock keys.
 * Once a new password has been stored the setup is done and this screen closes.
 */
public class SettingsAppLockPass extends AppCompatActivity {

    @BindView(R.id.activity_settings_app_lock_pass_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_app_lock_pass_pin)
    RelativeLayout rlPin;
    @BindView(R.id.activity_settings_app_lock_pass_pin_ivCheck)
    ImageView ivPinCheck;
    @BindView(R.id.activity_settings_app_lock_pass_pattern)
    RelativeLayout rlPattern;
    @BindView(R.id.activity_settings_app_lock_pass_pattern_ivCheck)
    ImageView ivPatternCheck;

    /**
     * Set while a setup screen is open; the password and style from before it opened tell on
     * return whether a new one was stored, since the setup screens return no result.
     */
    private boolean waitingForPass = false;
    /**
     * These hold values only between openSetup and the next onResume, and are read only while
     * waitingForPass is set, so their initial values never decide anything.
     */
    private String passBefore = "";
    private int styleBefore = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_app_lock_pass);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetup(SettingsPINActivity.class);
            }
        });
        rlPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetup(SettingsPatternActivity.class);
            }
        });
    }

    private void openSetup(Class<?> setupActivity) {
        // The snapshot is taken before startActivity so that anything the setup screen writes is
        // seen as a change on return.
        passBefore = AppSettings.get().getPassAppLock();
        styleBefore = AppSettings.get().getStyleAppLock();
        waitingForPass = true;
        Intent intent = new Intent(this, setupActivity);
        // 1 makes the setup screen store the app-lock password, 0 would be the lock screen's.
        intent.putExtra("categoryId", 1);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so the ticks always
        // reflect the stored settings.
        String pass = AppSettings.get().getPassAppLock();
        int style = AppSettings.get().getStyleAppLock();
        if (waitingForPass) {
            // The flag is cleared before the check so that a later resume, such as coming back
            // from another app, does not count as a setup return.
            waitingForPass = false;
            // For example, with "1234" and style 0 before, storing a pattern with style 1 finishes
            // the screen, while backing out leaves both values equal and keeps it open. Saving the
            // same password in the same style is not seen as a change.
            if (!TextUtils.isEmpty(pass) && (!pass.equals(passBefore) || style != styleBefore)) {
                Toast.makeText(this, getString(R.string.app_lock_setup_done), Toast.LENGTH_SHORT).show();
                finish();
                // Returning here skips the tick update because the screen is closing.
                return;
            }
        }
        // The tick marks the style in use, only when a password for it is stored.
        boolean hasPass = !TextUtils.isEmpty(pass);
        ivPinCheck.setVisibility(hasPass && style == 0 ? View.VISIBLE : View.INVISIBLE);
        // A style other than 0 or 1 shows neither tick, even when a password is stored.
        ivPatternCheck.setVisibility(hasPass && style == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
