/*
 * Shows and edits the launcher's dock settings: an enable switch, an icon count, label visibility
 * and a background colour. onCreate binds the views, initView applies the base typeface and calls
 * updateData to copy the current AppSettings values into the controls, and only then does
 * initListener attach handlers, so that initial fill writes nothing back. Each setting handler
 * writes one value to AppSettings and marks an app restart as required. The size and colour
 * handlers also call updateData, so the summary text and colour swatch follow the new value.
 */
package com.taldevio.launcheros14.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.Tool;
import com.taldevio.launcheros14.util.ToolDialogNumberPickerCallback;
import com.pelvero.base.view.TextViewExt;

public class SettingsDock extends SettingsActivityBase
{
    /**
     * Held for its base typeface. The cast in onCreate holds only when this class is the app's
     * registered Application.
     */
    private Application application;

    @BindView(R.id.activity_settings_dock_actionbar)
    RelativeLayout rlActionbar;

    @BindView(R.id.activity_settings_dock_actionbar_tvTitle)
    TextViewExt tvTitle;


    @BindView(R.id.activity_settings_dock_ivBack)
    ImageView ivBack;


    @BindView(R.id.activity_settings_dock_swEnable)
    SwitchCompat swEnable;


    @BindView(R.id.activity_settings_dock_size_tvTitle)
    TextView sizeTvTitle;

    @BindView(R.id.activity_settings_dock_size)
    LinearLayout llSize;

    @BindView(R.id.activity_settings_dock_size_tv)
    TextView tvSize;

    @BindView(R.id.activity_settings_dock_size_tv_ext)
    TextView tvSizeExt;


    @BindView(R.id.activity_settings_dock_appearance_tvTitle)
    TextView appearanceTvTitle;

    @BindView(R.id.activity_settings_dock_labels)
    RelativeLayout rlLabels;

    @BindView(R.id.activity_settings_dock_labels_tv)
    TextView tvLabels;

    @BindView(R.id.activity_settings_dock_labels_tv_ext)
    TextView tvLabelsExt;

    @BindView(R.id.activity_settings_dock_labels_cb)
    AppCompatCheckBox cbLabels;


    @BindView(R.id.activity_settings_dock_color_tvTitle)
    TextView colorTvTitle;

    @BindView(R.id.activity_settings_dock_background)
    RelativeLayout rlBackground;

    @BindView(R.id.activity_settings_dock_background_tv)
    TextView tvBackground;

    @BindView(R.id.activity_settings_dock_background_tv_ext)
    TextView tvBackgroundExt;

    @BindView(R.id.activity_settings_dock_background_colorPanelView)
    ColorPanelView colorPanelView;


    @BindView(R.id.activity_settings_dock_all)
    ScrollView all;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_dock);
        // Must follow setContentView, since binding finds each annotated field's view by id in the
        // content just set; every field below is null until then.
        ButterKnife.bind(this);

        application = (Application) getApplication();

        // initView must run before initListener. updateData sets the switch and checkbox, and
        // doing that with no listener attached keeps the fill from writing the same values back
        // and flagging a restart.
        initView();
        initListener();
    }

    private void initView()
    {
        sizeTvTitle.setTypeface(application.getBaseTypeface().getRegular());
        tvSize.setTypeface(application.getBaseTypeface().getRegular());
        tvSizeExt.setTypeface(application.getBaseTypeface().getRegular());

        appearanceTvTitle.setTypeface(application.getBaseTypeface().getRegular());
        tvLabels.setTypeface(application.getBaseTypeface().getRegular());
        tvLabelsExt.setTypeface(application.getBaseTypeface().getRegular());

        colorTvTitle.setTypeface(application.getBaseTypeface().getRegular());

        updateData();
    }

    private void initListener()
    {
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Saving the value alone does not rebuild the dock; the restart flag tells the
                // rest of the app to rebuild with the new setting, and every setting handler here
                // sets it.
                AppSettings.get().setDockEnable(isChecked);
                AppSettings.get().setAppRestartRequired(true);
            }
        });

        llSize.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker is limited to 2 through 6 and starts at the stored size. The chosen
                // number, say 5, is saved, flags a restart, and updateData then turns it into the
                // summary text.
                Tool.dialogNumberPicker(SettingsDock.this, getString(R.string.settings_dock_size), 2, 6, AppSettings.get().getDockSize(), new ToolDialogNumberPickerCallback()
                {
                    @Override
                    public void onSelect(int value)
                    {
                        AppSettings.get().setDockSize(value);
                        AppSettings.get().setAppRestartRequired(true);
                        updateData();
                    }
                });
            }
        });

        rlLabels.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the row only flips the checkbox. The checkbox's own listener below does
                // the saving, so row taps and direct checkbox taps take the same path.
                cbLabels.setChecked(!cbLabels.isChecked());
            }
        });

        cbLabels.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                AppSettings.get().setDockShowLabel(isChecked);
                AppSettings.get().setAppRestartRequired(true);
            }
        });

        rlBackground.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Presets and custom colours are both allowed and the alpha slider is on, so the
                // stored colour can carry transparency. The dialog opens on the current dock
                // colour.
                ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                        .setDialogType(1)
                        .setDialogTitle(R.string.settings_dock_colors_background)
                        .setColorShape(1)
                        .setPresets(ColorPickerDialog.MATERIAL_COLORS)
                        .setAllowPresets(true)
                        .setAllowCustom(true)
                        .setShowAlphaSlider(true)
                        .setShowColorShades(true)
                        .setColor(AppSettings.get().getDockColor())
                        .create();
                dialog.setColorPickerDialogListener(new ColorPickerDialogListener()
                {
                    @Override
                    public void onColorSelected(int dialogId, int color)
                    {
                        // The colour arrives as a packed ARGB int and is stored unchanged.
                        AppSettings.get().setDockColor(color);
                        AppSettings.get().setAppRestartRequired(true);
                        updateData();
                    }

                    // Closing without choosing leaves the saved colour and the restart flag
                    // untouched.
                    @Override
                    public void onDialogDismissed(int dialogId)
                    {

                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Copies the stored values into the controls. Calling setChecked with the value a control
     * already shows does not fire its listener, so when this runs after a size or colour change
     * the switch and checkbox stay quiet.
     */
    private void updateData()
    {
        swEnable.setChecked(AppSettings.get().getDockEnable());
        cbLabels.setChecked(AppSettings.get().isDockShowLabel());
        // With a stored size of 4, the summary reads the settings_dock_size_ext string, a space,
        // then 4.
        tvSizeExt.setText(getString(R.string.settings_dock_size_ext) + " " + AppSettings.get().getDockSize());
        colorPanelView.setColor(AppSettings.get().getDockColor());
    }
}
