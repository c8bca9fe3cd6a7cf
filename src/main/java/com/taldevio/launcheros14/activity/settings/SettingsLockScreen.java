/*
 * Mirrors two lock-screen flags from AppSettings into switches and opens the PIN or pattern setup
 * screen from the rows below them. The switches are read once in onCreate and written back on
 * every toggle, so nothing is saved when the screen closes. The tick marks are drawn in onResume
 * instead, because the setup screens change the stored passcode and style while this activity is
 * paused behind them. ButterKnife must bind the fields after setContentView and before any
 * listener is attached.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.util.AppSettings;

/**
 * Lock screen settings: whether the launcher's lock screen shows, whether it asks for a passcode,
 * and which kind (PIN or pattern). The PIN and pattern rows open the setup screens with
 * categoryId 0, which store the passcode and style under the lock-screen keys that LockScreenNew
 * reads.
 */
public class SettingsLockScreen extends AppCompatActivity {

    @BindView(R.id.activity_settings_lock_screen_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_lock_screen_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_lock_screen_swSecurity)
    SwitchCompat swSecurity;
    @BindView(R.id.activity_settings_lock_screen_pin)
    RelativeLayout rlPin;
    @BindView(R.id.activity_settings_lock_screen_pin_ivCheck)
    ImageView ivPinCheck;
    @BindView(R.id.activity_settings_lock_screen_pattern)
    RelativeLayout rlPattern;
    @BindView(R.id.activity_settings_lock_screen_pattern_ivCheck)
    ImageView ivPatternCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lock_screen);
        // The bound fields stay null until this call, and it can find the views only once the
        // layout has been set just above.
        ButterKnife.bind(this);

        // The switches get their stored state before the listeners exist, so this initial
        // setChecked writes nothing back to AppSettings.
        swEnable.setChecked(AppSettings.get().isLockScreenEnable());
        swSecurity.setChecked(AppSettings.get().isLockScreenSecurityEnable());

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The lock screen reads both values each time the screen turns off, so nothing is redrawn.
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is written at once, so leaving by back or by home keeps the change
                // the same way.
                AppSettings.get().setLockScreenEnable(isChecked);
            }
        });
        swSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This stores only the flag and opens no setup screen, so it can be on while no
                // passcode is stored; the tick marks below go by the stored passcode alone.
                AppSettings.get().setLockScreenSecurityEnable(isChecked);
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

    /**
     * Both rows go through here, so the PIN and pattern setups always get the same categoryId.
     */
    private void openSetup(Class<?> setupActivity) {
        Intent intent = new Intent(this, setupActivity);
        // 0 makes the setup screen store the lock-screen passcode, 1 would be the app lock's.
        intent.putExtra("categoryId", 0);
        startActivity(intent);
    }

    /**
     * The setup screens return no result, so the tick is read back from the settings each time
     * this screen shows; it marks the stored style only when a passcode for it exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats both null and "" as no passcode, so a cleared passcode hides
        // both ticks.
        boolean hasPass = !TextUtils.isEmpty(AppSettings.get().getPassCodeLockScreen());
        int style = AppSettings.get().getSecurityLockScreenStyle();
        // With passcode "1234" and style 1, only the pattern tick shows; with no passcode, neither
        // shows whatever the style. INVISIBLE keeps the space of the hidden tick, so the rows keep
        // their layout.
        ivPinCheck.setVisibility(hasPass && style == 0 ? View.VISIBLE : View.INVISIBLE);
        ivPatternCheck.setVisibility(hasPass && style == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
