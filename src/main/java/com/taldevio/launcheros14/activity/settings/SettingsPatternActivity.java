/*
 * Lets the user set an unlock pattern by drawing it twice on a PatternLockView. Each finished
 * drawing is turned into a string with PatternLockUtils. The first is held in newPassword, the
 * second is compared with it, and only a match enables Done. Done saves the string as the
 * lock-screen or app-lock passcode, according to the categoryId extra, with style 1, then closes
 * the screen. Redraw discards the held pattern and starts over.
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

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.BaseUtils;

import java.util.List;

public class SettingsPatternActivity extends AppCompatActivity {
    private AppCompatButton btRedraw;
    private AppCompatButton btDone;
    private TextView tvMsg;
    private PatternLockView patternLockView;

    /**
     * Empty until a first valid pattern is drawn; onComplete uses this to choose between a first
     * drawing and a confirmation.
     */
    private String newPassword = "";
    /**
     * 0 selects the lock screen, any other value the app lock.
     */
    private int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_settings_pattern);

        patternLockView = findViewById(R.id.activity_settings_pattern_patternLockView);
        tvMsg = findViewById(R.id.activity_settings_pattern_tvMsg);
        btRedraw = findViewById(R.id.activity_settings_pattern_btRedraw);
        btDone = findViewById(R.id.activity_settings_pattern_btDone);

        // Missing extras make getExtras() null; the exception is swallowed and categoryId stays 0,
        // the lock-screen target.
        try {
            categoryId = getIntent().getExtras().getInt("categoryId");
        } catch (Exception e) {

        }

        btRedraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the held pattern sends the next drawing back through the first-entry
                // branch of onComplete.
                newPassword = "";
                btRedraw.setEnabled(false);
                btDone.setEnabled(false);
                btRedraw.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, com.pelvero.base.R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, com.pelvero.base.R.color.gray));
                patternLockView.clearPattern();
                tvMsg.setText(getString(R.string.security_pattern_draw));
            }
        });
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(newPassword)) {
                    // Style 1 marks the stored passcode as a pattern. SettingsPINActivity writes 0
                    // to the same settings, so whichever screen saves last decides the unlock
                    // style.
                    if (categoryId == 0) {
                        AppSettings.get().setPassCodeLockScreen(newPassword);
                        AppSettings.get().setSecurityLockScreenStyle(1);
                    } else {
                        AppSettings.get().setPassAppLock(newPassword);
                        AppSettings.get().setStyleAppLock(1);
                    }
                    onBackPressed();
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
                String value = PatternLockUtils.patternToString(patternLockView, pattern);
                // Drawings whose string form has at most one character, such as a single dot, are
                // cleared and ignored, leaving the current step unchanged.
                if (value.length() <= 1) {
                    patternLockView.clearPattern();
                } else {
                    if (newPassword.equals("")) {
                        BaseUtils.vibrate(SettingsPatternActivity.this, 100);
                        // Stores the same string as value, then clears the drawing so the
                        // confirmation starts from an empty grid.
                        newPassword = PatternLockUtils.patternToString(patternLockView, pattern);
                        tvMsg.setText(getString(R.string.security_pattern_confirm));
                        btRedraw.setEnabled(true);
                        btRedraw.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, com.pelvero.base.R.color.black));
                        patternLockView.clearPattern();
                    } else {
                        if (value.equals(newPassword)) {
                            BaseUtils.vibrate(SettingsPatternActivity.this, 100);
                            // On a match the drawing stays on screen in CORRECT mode instead of
                            // being cleared.
                            patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                            tvMsg.setText(getString(R.string.security_pattern_done));
                            btDone.setEnabled(true);
                            btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, com.pelvero.base.R.color.black));
                        } else {
                            // On a mismatch newPassword keeps the first pattern, so the next
                            // drawing is compared with it again. The wrong drawing stays shown in
                            // WRONG mode, and Done is disabled even if an earlier match had
                            // enabled it.
                            BaseUtils.vibrate(SettingsPatternActivity.this, 400);
                            patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                            tvMsg.setText(getString(R.string.security_pattern_try_again));
                            btDone.setEnabled(false);
                            btDone.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, com.pelvero.base.R.color.gray));
                        }
                    }
                }
            }

            @Override
            public void onCleared() {

            }
        });

    }
}
