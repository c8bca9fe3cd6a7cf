/*
 * Shows the touch-button enable switch and the names of the three actions stored for it, and lets
 * each action be changed. A row tap builds a dialog around a fresh action list. Picking a row
 * stores that row's position in the slot and refreshes all three names through updateValues. The
 * switch stores its flag and then starts OverlayService with the draw action.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.adapter.AdapterCustomAction;
import com.taldevio.launcheros14.adapter.AdapterCustomActionListener;
import com.taldevio.launcheros14.model.CustomActionItem;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.pelvero.base.utils.Settings;
import com.pelvero.base.view.TextViewExt;

/**
 * Assistive-touch settings: the enable switch and the action run on a single tap, a double tap
 * and a long press of the touch button (slots 0, 1 and 2 of AppSettings.touchCustomActions). Each
 * action is picked from the list of CustomActionItem; the overlay reads the slots when the button
 * is used, so only the switch redraws it.
 */
public class SettingsTouch extends AppCompatActivity {

    @BindView(R.id.activity_settings_touch_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_touch_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_touch_tap)
    RelativeLayout rlTap;
    @BindView(R.id.activity_settings_touch_tap_tvValue)
    TextViewExt tvTap;
    @BindView(R.id.activity_settings_touch_double_tap)
    RelativeLayout rlDoubleTap;
    @BindView(R.id.activity_settings_touch_double_tap_tvValue)
    TextViewExt tvDoubleTap;
    @BindView(R.id.activity_settings_touch_long_press)
    RelativeLayout rlLongPress;
    @BindView(R.id.activity_settings_touch_long_press_tvValue)
    TextViewExt tvLongPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_touch);
        // The fields are null until this binding, which needs the layout set just above.
        ButterKnife.bind(this);

        // Set before the listener is attached, so this does not redraw the overlay.
        swEnable.setChecked(Settings.touchEnable());
        // Fills the three labels from the stored slots before anything can be changed.
        updateValues();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored before the service is started, so it is already saved when
                // the service handles the draw action.
                Settings.touchEnable(isChecked);
                Intent intent = new Intent(SettingsTouch.this, OverlayService.class);
                // The action constant is used exactly as OverlayService names it.
                intent.setAction(OverlayService.ACION_DRAW_TOUCH);
                startService(intent);
            }
        });
        rlTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots 0, 1 and 2 map to tap, double tap and long press; the title string only
                // labels the dialog.
                selectAction(0, getString(R.string.settings_touch_single_tap));
            }
        });
        rlDoubleTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(1, getString(R.string.settings_touch_double_tap));
            }
        });
        rlLongPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(2, getString(R.string.settings_touch_long_press));
            }
        });
    }

    private void updateValues() {
        // Each label shows the name that AppSettings gives for the action code stored in that
        // slot.
        tvTap.setText(AppSettings.get().touchCustomActionsName(0));
        tvDoubleTap.setText(AppSettings.get().touchCustomActionsName(1));
        tvLongPress.setText(AppSettings.get().touchCustomActionsName(2));
    }

    /**
     * Shows every action with the one stored for the slot ticked; picking a row stores its
     * position, which is its action code, and closes the list.
     */
    private void selectAction(final int slot, String title) {
        // A new list and adapter are built for each dialog, so no state carries over from an
        // earlier pick.
        RecyclerView rcView = new RecyclerView(this);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        AdapterCustomAction adapter = new AdapterCustomAction(this, CustomActionItem.getAll(this), slot);
        rcView.setAdapter(adapter);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(rcView)
                .setNegativeButton(getString(com.pelvero.base.R.string.cancel), null)
                .create();
        adapter.setAdapterCustomActionListener(new AdapterCustomActionListener() {
            @Override
            public void onClick(int position) {
                // Picking the fourth row, position 3, in the long-press dialog stores action 3 in
                // slot 2.
                AppSettings.get().touchCustomActions(slot, position);
                // All three labels are redrawn at once, so the new name shows before the dialog
                // closes.
                updateValues();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
