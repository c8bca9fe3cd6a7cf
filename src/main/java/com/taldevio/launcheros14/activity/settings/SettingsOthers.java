/*
 * Settings screen for miscellaneous launcher options: icon size, the swipe search bar, 24-hour
 * time and the battery percentage. Every control takes its starting state from the AppSettings
 * singleton in updateData and writes back through it in listeners wired by initListener, so the
 * stored settings are the one place the values live. Changes to time format and battery percentage
 * are also pushed at once to whichever launcher and overlay surfaces exist, through the static
 * Home.launcher and OverlayService.overlayService references.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.view.TextViewExt;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class SettingsOthers extends SettingsActivityBase {
    @BindView(R.id.activity_settings_others_ivBack)
    ImageView ivBack;

    @BindView(R.id.activity_settings_others_actionbar)
    RelativeLayout rlActionbar;

    @BindView(R.id.activity_settings_others_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.activity_settings_others_all)
    LinearLayout all;

    @BindView(R.id.activity_settings_icon_size)
    LinearLayout llIconSize;

    @BindView(R.id.activity_settings_icon_size_tv_ext)
    TextViewExt tvIconSize;

    @BindView(R.id.activity_settings_swipe_search_bar)
    RelativeLayout rlSearchBar;

    @BindView(R.id.activity_settings_swipe_search_bar_cb)
    AppCompatCheckBox cbSearchBar;

    @BindView(R.id.activity_settings_others_time_format)
    RelativeLayout rlTimeFormat;

    @BindView(R.id.activity_settings_others_time_format_cb)
    AppCompatCheckBox cbTimeFormat;

    @BindView(R.id.activity_settings_others_battery_percent)
    RelativeLayout rlBatteryPercent;

    @BindView(R.id.activity_settings_others_battery_percent_cb)
    AppCompatCheckBox cbBatteryPercent;

    private Application application;

    /**
     * Views must be bound before initView and initListener touch the fields. initView runs first
     * so the checkboxes get their stored values before any change listener exists, which keeps
     * that initial setChecked from writing the same values back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_others);

        ButterKnife.bind(this);

        application = (Application) getApplication();

        initView();
        initListener();
    }

    private void initView() {
        updateData();
    }

    private void initListener() {
        ivBack.setOnClickListener(v -> onBackPressed());

        // Opens a dialog with a seek bar preset to the stored icon-size percentage. The value is
        // saved only when a drag ends, not on every step, and each save also raises the
        // restart-required flag. For example, releasing the bar at 80 stores 80, the dialog label
        // reads the icon string followed by ": 80%", and on dismissal updateData makes the row
        // show "80%".
        llIconSize.setOnClickListener(v -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(SettingsOthers.this);
            View layout = getLayoutInflater().inflate(R.layout.dialog_settings_icon_size, null);
            dialog.setView(layout);

            TextViewExt tv = layout.findViewById(R.id.dialog_settings_icon_size_tv);
            IndicatorSeekBar seekBar = layout.findViewById(R.id.dialog_settings_icon_size_sb);
            tv.setText(getString(R.string.settings_new_general_icon) + ": " + AppSettings.get().getPercentIconSize() + "%");
            seekBar.setProgress(AppSettings.get().getPercentIconSize());
            seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {

                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    AppSettings.get().setPercentIconSize(seekBar.getProgress());
                    tv.setText(getString(R.string.settings_new_general_icon) + ": " + AppSettings.get().getPercentIconSize() + "%");
                    AppSettings.get().setAppRestartRequired(true);
                }
            });

            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            // Refreshes the row's percentage when the dialog closes, because the seek listener
            // only updates the dialog's own label.
            alertDialog.setOnDismissListener(dialog1 -> updateData());
        });

        // Tapping anywhere on the row toggles the checkbox, which then fires the checkbox's own
        // change listener, so row taps and direct box taps share one save path.
        rlSearchBar.setOnClickListener(v -> cbSearchBar.setChecked(!cbSearchBar.isChecked()));

        cbSearchBar.setOnCheckedChangeListener((buttonView, isChecked) -> AppSettings.get().setEnableSearchBar(isChecked));

        rlTimeFormat.setOnClickListener(v -> cbTimeFormat.setChecked(!cbTimeFormat.isChecked()));

        // Stores the flag, then rebinds the notification lists in the notification center and lock
        // screen so their rows are redrawn after the format changes. Each reference is
        // null-checked because the overlay service and its panels are not always set.
        cbTimeFormat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSettings.get().use24hTimeFormat(isChecked);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.notificationCenter != null && OverlayService.overlayService.notificationCenter.getNotificationAdapter() != null) {
                            OverlayService.overlayService.notificationCenter.getNotificationAdapter().notifyDataSetChanged();
                        }

                        if (OverlayService.overlayService.lockScreenNew != null && OverlayService.overlayService.lockScreenNew.getNotificationAdapter() != null) {
                            OverlayService.overlayService.lockScreenNew.getNotificationAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
        });

        rlBatteryPercent.setOnClickListener(v -> cbBatteryPercent.setChecked(!cbBatteryPercent.isChecked()));

        // Stores the flag, then asks the home status bar and each overlay panel that currently
        // exists to redraw its battery text. Surfaces whose static reference is null are skipped.
        cbBatteryPercent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSettings.get().showBatteryPercent(isChecked);
            if (Home.launcher != null) {
                Home.launcher.getStatusBar().updateTvBattery();
            }
            if (OverlayService.overlayService != null) {
                if (OverlayService.overlayService.notificationCenter != null) {
                    OverlayService.overlayService.notificationCenter.updateTvBattery();
                }
                if (OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.updateTvBattery();
                }
                if (OverlayService.overlayService.lockScreenNew != null) {
                    OverlayService.overlayService.lockScreenNew.updateTvBattery();
                }
            }
        });
    }

    /**
     * Copies stored values into the views. It runs again after the icon dialog closes, when
     * listeners are attached. CompoundButton only notifies on an actual state change, and the
     * boxes already hold the stored values, so this normally triggers no writes.
     */
    private void updateData() {
        tvIconSize.setText(AppSettings.get().getPercentIconSize() + "%");
        cbSearchBar.setChecked(AppSettings.get().isEnableSearchBar());
        cbTimeFormat.setChecked(AppSettings.get().use24hTimeFormat());
        cbBatteryPercent.setChecked(AppSettings.get().showBatteryPercent());
    }
}
