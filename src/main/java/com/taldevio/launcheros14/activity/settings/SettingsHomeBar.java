/*
 * Shows and edits the home-bar settings kept in AppSettings: an on/off switch, vibrate and shadow
 * options, one of three styles, and a display-time label whose value is picked on a separate
 * screen. onCreate binds the layout's views, then initView copies the stored values into them
 * before initListener attaches handlers, so restoring state writes nothing back. Each handler
 * saves to AppSettings. The enable, shadow and style handlers then send OverlayService an intent
 * with action ACION_DRAW_HOME_BAR. The display time is chosen in SettingsHomeBarSelectTime,
 * started with request code 1234, and onActivityResult re-reads the stored value to refresh the
 * label.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.azura.sina.ads.AppRater;
import com.azura.sina.ads.ThemeHelper;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.view.TextViewExt;

public class SettingsHomeBar extends SettingsActivityBase {
    @BindView(R.id.activity_settings_home_bar_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_home_bar_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_home_bar_vibrate)
    RelativeLayout rlVibrate;
    @BindView(R.id.activity_settings_home_bar_vibrate_cb)
        AppCompatCheckBox cbVibrate;
    @BindView(R.id.activity_settings_home_bar_shadow)
    RelativeLayout rlShadow;
    @BindView(R.id.activity_settings_home_bar_shadow_cb)
        AppCompatCheckBox cbShadow;
    @BindView(R.id.activity_settings_home_bar_show_tv_msg)
    TextViewExt tvTimeShow;
    @BindView(R.id.activity_settings_home_bar_style_0)
    RelativeLayout rlStyle0;
    @BindView(R.id.activity_settings_home_bar_style_0_cb)
        AppCompatCheckBox cbStyle0;
    @BindView(R.id.activity_settings_home_bar_style_1)
    RelativeLayout rlStyle1;
    @BindView(R.id.activity_settings_home_bar_style_1_cb)
        AppCompatCheckBox cbStyle1;
    @BindView(R.id.activity_settings_home_bar_style_2)
    RelativeLayout rlStyle2;
    @BindView(R.id.activity_settings_home_bar_style_2_cb)
        AppCompatCheckBox cbStyle2;
    @BindView(R.id.activity_setting_home_bar_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_setting_home_bar_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_home_bar_all)
    ScrollView all;
    private Application application;

    /**
     * Leaving goes through the rating prompt first. The normal back handling runs only when the
     * "apprater" preferences hold true for dontshowagain or click_later. Otherwise
     * AppRater.showRateDialog gets this activity and an editor on the same preferences, and this
     * method itself does not finish the activity. The toolbar back arrow calls this same method,
     * so it follows the same rule.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        boolean dontshowagain = prefs.getBoolean("dontshowagain", false);
        boolean click_later = prefs.getBoolean("click_later", false);
        if (dontshowagain || click_later) {
            super.onBackPressed();
        } else {
            AppRater.showRateDialog(this, prefs.edit(), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_settings_home_bar);
        // ButterKnife.bind must come after setContentView, since it looks up views in the layout
        // just set; the @BindView fields stay null until it runs.
        ButterKnife.bind(this);
        application = (Application) getApplication();
        // Order matters: initView runs before initListener so its setChecked calls fire no
        // listeners, and the stored values are neither saved again nor sent to the service.
        initView();
        initListener();
    }

    private void initView() {
        // The three style boxes act as one radio group with exactly one checked. Stored style 0
        // checks the first box and 1 the second; any other value, including ones above 2, checks
        // the third.
        if (AppSettings.get().getStyleHomeBar() == 0) {
            cbStyle0.setChecked(true);
            cbStyle1.setChecked(false);
            cbStyle2.setChecked(false);
        } else if (AppSettings.get().getStyleHomeBar() == 1) {
            cbStyle0.setChecked(false);
            cbStyle1.setChecked(true);
            cbStyle2.setChecked(false);
        } else {
            cbStyle0.setChecked(false);
            cbStyle1.setChecked(false);
            cbStyle2.setChecked(true);
        }

        swEnable.setChecked(AppSettings.get().isEnableHomeBar());
        cbVibrate.setChecked(AppSettings.get().homeBarVibrate());
        cbShadow.setChecked(AppSettings.get().homeBarShadow());
        // Maps the stored display-time index to a label: 0 to settings_home_bar_show_0s, 1 to the
        // 5s string, 2 to 10s, 3 to 15s, 4 to never. A value outside 0–4 matches no case and
        // leaves the layout's text as it is.
        switch (AppSettings.get().homeBarTimeShow()) {
            case 0:
                tvTimeShow.setText(getString(R.string.settings_home_bar_show_0s));
                break;
            case 1:
                tvTimeShow.setText(getString(R.string.settings_home_bar_show_5s));
                break;
            case 2:
                tvTimeShow.setText(getString(R.string.settings_home_bar_show_10s));
                break;
            case 3:
                tvTimeShow.setText(getString(R.string.settings_home_bar_show_15s));
                break;
            case 4:
                tvTimeShow.setText(getString(R.string.settings_home_bar_show_never));
                break;
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Saves first and only then starts the service, so the new enabled value is stored before
        // the intent is handed off.
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setEnableHomeBar(isChecked);
                Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                startService(i);
            }
        });
        // Tapping the row flips the checkbox, which fires its change listener below, so a row tap
        // and a direct tap on the box both save through the same path.
        rlVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbVibrate.setChecked(!cbVibrate.isChecked());
            }
        });
        // Vibrate is only saved; unlike shadow and style, it sends no intent to OverlayService.
        cbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().sethomeBarVibrate(isChecked);
            }
        });

        rlShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbShadow.setChecked(!cbShadow.isChecked());
            }
        });
        // Same row-and-box pattern as vibrate, but a shadow change is also pushed to
        // OverlayService after saving.
        cbShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().sethomeBarShadow(isChecked);
                Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                startService(i);
            }
        });

        // Request code 1234 ties this launch to the check in onActivityResult.
        findViewById(R.id.activity_settings_home_bar_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingsHomeBar.this, SettingsHomeBarSelectTime.class),1234);
            }
        });
        // A row tap acts only when its style is not already selected: it checks its box, saves the
        // index, clears the other two boxes and notifies the service. Tapping the selected row
        // does nothing.
        rlStyle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbStyle0.isChecked()){
                    cbStyle0.setChecked(true);
                    AppSettings.get().setStyleHomeBar(0);
                    cbStyle1.setChecked(false);
                    cbStyle2.setChecked(false);
                    Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                    startService(i);
                }
            }
        });
        // A click on the box itself arrives after CompoundButton has already toggled it. If the
        // box is now checked, the style was newly chosen and is saved as on the row. If it is now
        // unchecked, the user tapped the selected style, and re-checking it keeps one style always
        // selected.
        cbStyle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbStyle0.isChecked()){
                    AppSettings.get().setStyleHomeBar(0);
                    cbStyle1.setChecked(false);
                    cbStyle2.setChecked(false);
                    Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                    startService(i);
                }else {
                    cbStyle0.setChecked(true);
                }
            }
        });
        // Style 1 repeats the style 0 row and box handlers with index 1, clearing boxes 0 and 2.
        rlStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbStyle1.isChecked()){
                    cbStyle1.setChecked(true);
                    AppSettings.get().setStyleHomeBar(1);
                    cbStyle0.setChecked(false);
                    cbStyle2.setChecked(false);
                    Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                    startService(i);
                }
            }
        });
        cbStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbStyle1.isChecked()){
                    AppSettings.get().setStyleHomeBar(1);
                    cbStyle0.setChecked(false);
                    cbStyle2.setChecked(false);
                    Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                    startService(i);
                }else {
                    cbStyle1.setChecked(true);
                }
            }
        });
        // Style 2 does the same with index 2, clearing boxes 0 and 1.
        rlStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbStyle2.isChecked()){
                    cbStyle2.setChecked(true);
                    AppSettings.get().setStyleHomeBar(2);
                    cbStyle0.setChecked(false);
                    cbStyle1.setChecked(false);
                    Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                    startService(i);
                }
            }
        });
        cbStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbStyle2.isChecked()){
                    AppSettings.get().setStyleHomeBar(2);
                    cbStyle0.setChecked(false);
                    cbStyle1.setChecked(false);
                    Intent i = new Intent(SettingsHomeBar.this, OverlayService.class);
                    i.setAction(OverlayService.ACION_DRAW_HOME_BAR);
                    startService(i);
                }else {
                    cbStyle2.setChecked(true);
                }
            }
        });
    }

    /**
     * Reads nothing from resultCode or data, because the picker saves its choice to AppSettings
     * and just finishes; the label is rebuilt from the stored value. Returning with back also
     * lands here with code 1234, and the label then shows the unchanged value again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1234){
            // Skips the update when the text view reference is null, as it is after its binding
            // has been cleared.
            if (tvTimeShow!=null){
                switch (AppSettings.get().homeBarTimeShow()) {
                    case 0:
                        tvTimeShow.setText(getString(R.string.settings_home_bar_show_0s));
                        break;
                    case 1:
                        tvTimeShow.setText(getString(R.string.settings_home_bar_show_5s));
                        break;
                    case 2:
                        tvTimeShow.setText(getString(R.string.settings_home_bar_show_10s));
                        break;
                    case 3:
                        tvTimeShow.setText(getString(R.string.settings_home_bar_show_15s));
                        break;
                    case 4:
                        tvTimeShow.setText(getString(R.string.settings_home_bar_show_never));
                        break;
                }
            }
        }
    }
}
