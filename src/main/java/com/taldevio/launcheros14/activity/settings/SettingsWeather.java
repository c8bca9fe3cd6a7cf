/*
 * Shows the stored weather refresh delay and temperature unit code, and lets the user change each
 * through a pick-one dialog. onCreate inflates the layout and binds the views, then initView fills
 * both summary texts from AppSettings and initListener wires the rows. Each dialog writes the
 * chosen value back to AppSettings and refreshes its own summary in place. Changing the unit also
 * sets RESULT_OK and raises a forced-update flag.
 */
package com.taldevio.launcheros14.activity.settings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.view.TextViewExt;

public class SettingsWeather extends SettingsActivityBase {

    @BindView(R.id.activity_settings_weather_ivBack)
    ImageView ivBack;

    @BindView(R.id.activity_settings_weather_delay_time)
    LinearLayout llDelayTime;

    @BindView(R.id.activity_settings_weather_delay_time_tvMsg)
    TextViewExt tvDelayTimeMsg;

    @BindView(R.id.activity_settings_weather_units)
    LinearLayout llUnits;

    @BindView(R.id.activity_settings_weather_units_tvMsg)
    TextViewExt tvUnitsMsg;

    @BindView(R.id.activity_settings_weather_actionbar)
    RelativeLayout rlActionbar;

    @BindView(R.id.activity_settings_weather_actionbar_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.activity_settings_weather_all)
    ScrollView all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_weather);
        // Binding has to follow setContentView because the @BindView fields are looked up in the
        // inflated layout, and initView and initListener both dereference them.
        ButterKnife.bind(this);

        initView();
        initListener();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The stored delay is shown as a count of minutes, so a stored 90 is displayed as "90 "
        // followed by the localized minutes word.
        tvDelayTimeMsg.setText(AppSettings.get().weatherDelayTime() + " " + getString(com.pelvero.base.R.string.minutes));
        // Unit codes 0, 1 and 2 match the order of the three entries in the units dialog. Any
        // other stored value falls through to the same label as code 2.
        switch (AppSettings.get().weatherUnits()) {
            case 0: // c
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_c));
                break;
            case 1: // f
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_f));
                break;
            case 2: // k
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                break;
            default:
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                break;
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        llDelayTime.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsWeather.this);
                builder.setTitle(getString(R.string.settings_weather_delay_time));
                // select_dialog_item gives one plain row per entry. The row's position is the
                // value the click listener receives as which.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        SettingsWeather.this,
                        android.R.layout.select_dialog_item);
                String unit = getString(com.pelvero.base.R.string.minutes);
                // The six entries are exactly 30 minutes apart, which lets the listener below turn
                // a position back into minutes by arithmetic.
                arrayAdapter.add("30 " + unit);
                arrayAdapter.add("60 " + unit);
                arrayAdapter.add("90 " + unit);
                arrayAdapter.add("120 " + unit);
                arrayAdapter.add("150 " + unit);
                arrayAdapter.add("180 " + unit);

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts the position back into minutes: which 0 gives 30, which 3 gives
                        // (3+1)*30 = 120, and which 5 gives 180. New entries only map correctly if
                        // they keep this 30-minute step.
                        AppSettings.get().weatherDelayTime((which + 1) * 30);
                        // The label reads the value back from AppSettings rather than reusing the
                        // computed number, so it shows what was actually stored.
                        tvDelayTimeMsg.setText(AppSettings.get().weatherDelayTime() + " " + getString(com.pelvero.base.R.string.minutes));
                    }
                });
                // Dismissing the dialog with back or an outside tap leaves the stored delay
                // unchanged.
                builder.setCancelable(true);
                builder.create().show();
            }
        });

        llUnits.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsWeather.this);
                builder.setTitle(getString(R.string.settings_weather_units));
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        SettingsWeather.this,
                        android.R.layout.select_dialog_item);
                // The entries are added in code order 0, 1, 2, so which equals the unit code to
                // store.
                arrayAdapter.add(getString(R.string.settings_weather_units_c));
                arrayAdapter.add(getString(R.string.settings_weather_units_f));
                arrayAdapter.add(getString(R.string.settings_weather_units_k));

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the unit already in effect does nothing, so the result code and
                        // forced update are only triggered by a real change.
                        if (AppSettings.get().weatherUnits() != which) {
                            // Reports the change to the launching activity if it started this
                            // screen for a result.
                            setResult(RESULT_OK);
                            // The force flag is raised together with saving the new unit, so both
                            // values are set by the time this listener returns.
                            AppSettings.get().weatherForceUpdate(true);
                            AppSettings.get().weatherUnits(which);
                            // Repeats the mapping from initView so the summary shows the newly
                            // saved code.
                            switch (AppSettings.get().weatherUnits()) {
                                case 0: // c
                                    tvUnitsMsg.setText(getString(R.string.settings_weather_units_c));
                                    break;
                                case 1: // f
                                    tvUnitsMsg.setText(getString(R.string.settings_weather_units_f));
                                    break;
                                case 2: // k
                                    tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                                    break;
                                default:
                                    tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                                    break;
                            }
                        }
                    }
                });
                builder.setCancelable(true);
                builder.create().show();
            }
        });
    }
}
