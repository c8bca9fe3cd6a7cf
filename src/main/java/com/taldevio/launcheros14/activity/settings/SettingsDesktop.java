/*
 * Lets the user edit desktop settings: grid columns and rows, fullscreen, page indicator, labels,
 * contact search and background color. Each change is written straight into the shared object
 * returned by AppSettings.get(). onCreate inflates the layout and binds the views with
 * ButterKnife. It then runs initView, which applies the base regular typeface and calls updateData
 * to copy the current settings into the views, and only then initListener, which attaches the
 * handlers. Every handler except contact search also sets the restart-required flag, and the
 * picker-driven handlers call updateData so the screen reflects the new value.
 */
package com.taldevio.launcheros14.activity.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Tool;
import com.taldevio.launcheros14.util.ToolDialogNumberPickerCallback;

public class SettingsDesktop extends SettingsActivityBase {

    /**
     * Cast from getApplication() in onCreate and read only for its base typeface in initView.
     */
    private com.taldevio.launcheros14.Application application;

    /**
     * Filled by SettingsDesktop_ViewBinding when ButterKnife.bind runs. Each id must exist in the
     * inflated layout with a matching view type, or binding throws.
     */
    @BindView(R.id.activity_settings_desktop_actionbar) RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_desktop_tvTitle) TextView tvTitle;
    @BindView(R.id.activity_settings_desktop_ivBack) ImageView ivBack;

    @BindView(R.id.activity_settings_desktop_size_tvTitle) TextView sizeTvTitle;
    @BindView(R.id.activity_settings_desktop_size_columns) LinearLayout llColumns;
    @BindView(R.id.activity_settings_desktop_size_columns_tv) TextView tvColumns;
    @BindView(R.id.activity_settings_desktop_size_columns_tv_ext) TextView tvColumnsExt;
    @BindView(R.id.activity_settings_desktop_size_rows) LinearLayout llRows;
    @BindView(R.id.activity_settings_desktop_size_rows_tv) TextView tvRows;
    @BindView(R.id.activity_settings_desktop_size_rows_tv_ext) TextView tvRowsExt;

    @BindView(R.id.activity_settings_desktop_appearance_tvTitle) TextView appearanceTvTitle;
    @BindView(R.id.activity_settings_desktop_indicator_tv) TextView tvIndicator;
    @BindView(R.id.activity_settings_desktop_indicator_tv_ext) TextView tvIndicatorExt;
    @BindView(R.id.activity_settings_desktop_labels_tv) TextView tvLabels;
    @BindView(R.id.activity_settings_desktop_labels_tv_ext) TextView tvLabelsExt;
    @BindView(R.id.activity_settings_desktop_full_screen) RelativeLayout rlFullscreen;
    @BindView(R.id.activity_settings_desktop_full_screen_cb) AppCompatCheckBox cbFullscreen;
    @BindView(R.id.activity_settings_desktop_full_screen_tv) TextView tvFullscreen;
    @BindView(R.id.activity_settings_desktop_full_screen_tv_ext) TextView tvFullscreenExt;
    @BindView(R.id.activity_settings_desktop_indicator) RelativeLayout rlIndicator;
    @BindView(R.id.activity_settings_desktop_indicator_cb) AppCompatCheckBox cbIndicator;
    @BindView(R.id.activity_settings_desktop_labels) RelativeLayout rlLabels;
    @BindView(R.id.activity_settings_desktop_labels_cb) AppCompatCheckBox cbLabels;

    @BindView(R.id.activity_settings_desktop_color_tvTitle) TextView colorTvTitle;
    @BindView(R.id.activity_settings_desktop_background) RelativeLayout rlBackground;
    @BindView(R.id.activity_settings_desktop_background_tv) TextView tvBackground;
    @BindView(R.id.activity_settings_desktop_background_tv_ext) TextView tvBackgroundExt;
    @BindView(R.id.activity_settings_desktop_background_colorPanelView) ColorPanelView colorPanelView;
    @BindView(R.id.activity_settings_desktop_search_contacts) RelativeLayout rlSearchContacts;
    @BindView(R.id.activity_settings_desktop_search_contacts_cb) AppCompatCheckBox cbSearchContacts;
    @BindView(R.id.activity_settings_desktop_all) ScrollView all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_desktop);
        // Binding has to follow setContentView, because the lookups search the window's views and
        // throw on any id that is not yet there.
        ButterKnife.bind(this);
        application = (com.taldevio.launcheros14.Application) getApplication();

        // The order matters. initView calls updateData, which sets the checkboxes from the stored
        // settings. Running it before initListener keeps those first setChecked calls from
        // reaching the checkbox listeners, which would otherwise save each value again and set the
        // restart flag every time the screen opens.
        initView();
        initListener();
    }

    private void initView(){
        // The three section titles and each item's main and secondary text get the same base
        // regular typeface. The header title is left with its layout typeface.
        sizeTvTitle.setTypeface(application.getBaseTypeface().getRegular());
        appearanceTvTitle.setTypeface(application.getBaseTypeface().getRegular());
        colorTvTitle.setTypeface(application.getBaseTypeface().getRegular());
        tvColumns.setTypeface(application.getBaseTypeface().getRegular());
        tvColumnsExt.setTypeface(application.getBaseTypeface().getRegular());
        tvRows.setTypeface(application.getBaseTypeface().getRegular());
        tvRowsExt.setTypeface(application.getBaseTypeface().getRegular());
        tvFullscreen.setTypeface(application.getBaseTypeface().getRegular());
        tvFullscreenExt.setTypeface(application.getBaseTypeface().getRegular());
        tvIndicator.setTypeface(application.getBaseTypeface().getRegular());
        tvIndicatorExt.setTypeface(application.getBaseTypeface().getRegular());
        tvLabels.setTypeface(application.getBaseTypeface().getRegular());
        tvLabelsExt.setTypeface(application.getBaseTypeface().getRegular());
        tvBackground.setTypeface(application.getBaseTypeface().getRegular());
        tvBackgroundExt.setTypeface(application.getBaseTypeface().getRegular());

        updateData();
    }

    private void initListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llColumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tool.dialogNumberPicker receives 2, 6 and the current column count; the chosen
                // number arrives in onSelect. onSelect stores it, flags a restart, and calls
                // updateData so tvColumnsExt shows the new count at once.
                Tool.dialogNumberPicker(SettingsDesktop.this, getString(R.string.settings_desktop_columns), 2, 6, AppSettings.get().getDesktopColumnCount(), new ToolDialogNumberPickerCallback() {
                    @Override
                    public void onSelect(int number) {
                        AppSettings.get().setDesktopColumnCount(number);
                        AppSettings.get().setAppRestartRequired(true);
                        updateData();
                    }
                });
            }
        });

        llRows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the column picker, but with 2 and 8 and the stored row count;
                // tvRowsExt is refreshed through updateData.
                Tool.dialogNumberPicker(SettingsDesktop.this, getString(R.string.settings_desktop_rows), 2, 8, AppSettings.get().getDesktopRowCount(), new ToolDialogNumberPickerCallback() {
                    @Override
                    public void onSelect(int number) {
                        AppSettings.get().setDesktopRowCount(number);
                        AppSettings.get().setAppRestartRequired(true);
                        updateData();
                    }
                });
            }
        });

        rlFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row only flips the checkbox. Saving happens in the checkbox's
                // change listener, so tapping the row and tapping the box itself take the same
                // path.
                cbFullscreen.setChecked(!cbFullscreen.isChecked());
            }
        });
        cbFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton calls this only when the checked state actually changes.
                // Re-setting an already shown value from updateData therefore does not save it
                // again.
                AppSettings.get().setDesktopFullscreen(isChecked);
                AppSettings.get().setAppRestartRequired(true);
            }
        });

        rlIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbIndicator.setChecked(!cbIndicator.isChecked());
            }
        });
        cbIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setDesktopShowIndicator(isChecked);
                AppSettings.get().setAppRestartRequired(true);
            }
        });

        rlLabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbLabels.setChecked(!cbLabels.isChecked());
            }
        });
        cbLabels.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setDesktopShowLabel(isChecked);
                AppSettings.get().setAppRestartRequired(true);
            }
        });

        rlSearchContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSearchContacts.setChecked(!cbSearchContacts.isChecked());
            }
        });
        cbSearchContacts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is stored before the permission check, so it holds the user's choice
                // whether or not the dialog appears. The dialog is shown only when the box is
                // turned on and READ_CONTACTS is not granted. Turning the box off, or turning it
                // on with the permission already granted, skips the prompt.
                AppSettings.get().setEnableSearchContacts(isChecked);
                if(isChecked && ContextCompat.checkSelfPermission(SettingsDesktop.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsDesktop.this);
                    builder.setTitle(getString(R.string.settings_desktop_appearance_search_contacts));
                    builder.setMessage(getString(R.string.settings_desktop_appearance_search_contacts_msg_dialog));

                    // Choosing No only closes the dialog. The checkbox and the stored setting both
                    // stay on.
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system permission request. The answer is delivered back to
                            // this activity with request code 1256.
                            ActivityCompat.requestPermissions(SettingsDesktop.this, new String[]{ Manifest.permission.READ_CONTACTS }, 1256);
                        }
                    });

                    // The dialog cannot be cancelled, so the back key and taps outside it do not
                    // dismiss it; the user must pick one of the two buttons.
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        });

        rlBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens in presets mode with the current desktop color preselected.
                // Custom colors and the alpha slider are allowed, so the chosen color can include
                // transparency.
                ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                        .setDialogTitle(R.string.settings_desktop_colors_background)
                        .setColorShape(ColorShape.CIRCLE)
                        .setPresets(ColorPickerDialog.MATERIAL_COLORS)
                        .setAllowPresets(true)
                        .setAllowCustom(true)
                        .setShowAlphaSlider(true)
                        .setShowColorShades(true)
                        .setColor(AppSettings.get().getDesktopColor())
                        .create();

                dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        // The picked color arrives as a single int. It is stored and a restart is
                        // flagged, then updateData repaints colorPanelView with it.
                        AppSettings.get().setDesktopColor(color);
                        AppSettings.get().setAppRestartRequired(true);
                        updateData();
                    }

                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }
                });
                // Shown through the support fragment manager (colorpicker 1.1.0 is AndroidX), with
                // an empty tag.
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    private void updateData(){
        // The secondary text is the label followed by a space and the count. For example, a stored
        // count of 4 gives the settings_desktop_columns_size string, a space, then "4".
        tvColumnsExt.setText(getString(R.string.settings_desktop_columns_size) + " " + AppSettings.get().getDesktopColumnCount());
        tvRowsExt.setText(getString(R.string.settings_desktop_rows_size) + " " + AppSettings.get().getDesktopRowCount());

        // setChecked reaches the listeners only when the new value differs from what the box
        // shows. After the first load, the stored and shown values normally match, so a refresh
        // from a picker or the color dialog writes nothing back.
        cbFullscreen.setChecked(AppSettings.get().isDesktopFullscreen());
        cbIndicator.setChecked(AppSettings.get().isDesktopShowIndicator());
        cbLabels.setChecked(AppSettings.get().isDesktopShowLabel());

        colorPanelView.setColor(AppSettings.get().getDesktopColor());
        cbSearchContacts.setChecked(AppSettings.get().isEnableSearchContacts());
    }
}
