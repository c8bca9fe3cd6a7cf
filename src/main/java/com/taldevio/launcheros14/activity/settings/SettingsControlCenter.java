/*
 * Keeps two in-memory tile lists for the Control Centre settings screen. Both lists are loaded
 * once in onCreate, and two adapters show them, with drag reordering attached only to the in-use
 * list. Taps on a tile move it between the lists and set its status to 1 or 0. The switch saves
 * its value and asks OverlayService to redraw at once. Tile changes are written in onPause, and
 * only when the id string from currentOrder differs from savedOrder.
 */
package com.taldevio.launcheros14.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.adapter.ControlCenterSettingsAdapter;
import com.taldevio.launcheros14.adapter.ControlCenterSettingsAdapterListener;
import com.taldevio.launcheros14.model.ControlCenterItem;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.CCSettingsTouchHelperCallback;
import com.pelvero.base.view.TextViewExt;

import java.util.ArrayList;

/**
 * Control Centre settings: the enable switch, the tiles in use (drag to reorder, remove) and the
 * other tiles (add). The order and the in-use state are written to the control_center table when
 * the screen is left, and the Control Centre is then redrawn so it shows them.
 */
public class SettingsControlCenter extends AppCompatActivity {

    @BindView(R.id.activity_settings_control_center_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_control_center_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_cc_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_cc_rcMore)
    RecyclerView rcMore;
    @BindView(R.id.activity_settings_cc_tvMore)
    TextViewExt tvMore;

    // Both lists are handed to the adapters, so they are changed in place and never reassigned.
    private ArrayList<ControlCenterItem> listUsing = new ArrayList<>();
    private ArrayList<ControlCenterItem> listMore = new ArrayList<>();

    /**
     * Both lists use the same adapter class, and the third constructor argument is true only for
     * the in-use list.
     */
    private ControlCenterSettingsAdapter adapterUsing;
    private ControlCenterSettingsAdapter adapterMore;
    /**
     * Held in a field because onClickMove starts drags through it.
     */
    private ItemTouchHelper itemTouchHelper;

    // The tile order as last loaded or saved, so leaving the screen unchanged writes and redraws
    // nothing.
    private String savedOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_control_center);
        ButterKnife.bind(this);
        // initView must run first, because initListener sets listeners on the adapters that
        // initView creates.
        initView();
        initListener();
    }

    private void initView() {
        // The switch is set before initListener attaches its listener, so opening the screen
        // neither saves nor redraws.
        swEnable.setChecked(AppSettings.get().isEnableControlCenter());

        // The lists are filled only here and are not reloaded on resume, so the in-memory lists
        // stay the source of truth until the next save.
        listUsing.addAll(Application.get().dbHelper.getControlCenters());
        listMore.addAll(Application.get().dbHelper.getControlCentersMore());

        adapterUsing = new ControlCenterSettingsAdapter(this, listUsing, true);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setNestedScrollingEnabled(false);
        rcView.setAdapter(adapterUsing);
        // The callback gets only adapterUsing, so dragging reorders tiles within the in-use list;
        // rcMore has no touch helper.
        itemTouchHelper = new ItemTouchHelper(new CCSettingsTouchHelperCallback(adapterUsing));
        itemTouchHelper.attachToRecyclerView(rcView);

        adapterMore = new ControlCenterSettingsAdapter(this, listMore, false);
        rcMore.setLayoutManager(new LinearLayoutManager(this));
        rcMore.setNestedScrollingEnabled(false);
        rcMore.setAdapter(adapterMore);

        updateTvMore();
        // The baseline is taken after loading, so a visit with no edits writes nothing in onPause.
        savedOrder = currentOrder();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The setting is saved first, so the service reads the new value when it redraws.
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is saved at once, unlike the tile changes that wait for onPause.
                AppSettings.get().setEnableControlCenter(isChecked);
                redraw();
            }
        });

        adapterUsing.setControlCenterSettingsAdapterListener(new ControlCenterSettingsAdapterListener() {
            @Override
            public void onClickAction(ControlCenterItem item) {
                // Remove: the tile goes to the top of the other tiles.
                int position = listUsing.indexOf(item);
                if (position < 0)
                    return;
                listUsing.remove(position);
                adapterUsing.notifyItemRemoved(position);
                // Status 0 is what marks the tile as not in use when the list is saved.
                item.setStatus(0);
                listMore.add(0, item);
                adapterMore.notifyItemInserted(0);
                updateTvMore();
            }

            @Override
            public void onClickMove(RecyclerView.ViewHolder viewHolder) {
                // Pressing the handle drags at once, without waiting for a long press.
                itemTouchHelper.startDrag(viewHolder);
            }
        });

        adapterMore.setControlCenterSettingsAdapterListener(new ControlCenterSettingsAdapterListener() {
            @Override
            public void onClickAction(ControlCenterItem item) {
                // Add: the tile goes to the end of the tiles in use.
                int position = listMore.indexOf(item);
                if (position < 0)
                    return;
                listMore.remove(position);
                adapterMore.notifyItemRemoved(position);
                item.setStatus(1);
                listUsing.add(item);
                // The tile was appended, so its index is size minus one. With three tiles in use,
                // the new one is at index 3.
                adapterUsing.notifyItemInserted(listUsing.size() - 1);
                updateTvMore();
            }

            @Override
            public void onClickMove(RecyclerView.ViewHolder viewHolder) {
                // The other tiles have no order of their own to drag.
            }
        });
    }

    /**
     * The "more" heading is shown only while there are other tiles to add.
     */
    private void updateTvMore() {
        tvMore.setVisibility(listMore.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The ids of the tiles in use, then of the others, in their list order.
     */
    private String currentOrder() {
        // With tiles 4 and 2 in use and 7 not, this gives "4,2,|7,". Moving tile 2 across gives
        // "4,|2,7,", so the separator makes a move between lists count as a change even when the
        // overall order stays the same.
        StringBuilder order = new StringBuilder();
        for (ControlCenterItem item : listUsing) {
            order.append(item.getId()).append(',');
        }
        order.append('|');
        for (ControlCenterItem item : listMore) {
            order.append(item.getId()).append(',');
        }
        return order.toString();
    }

    /**
     * Dragging reorders listUsing in place without telling this screen, so the save happens when
     * the screen is left rather than after each change. Each list is saved on its own: the
     * position is the index within the list, and the status tells the two lists apart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String order = currentOrder();
        if (!order.equals(savedOrder)) {
            // The baseline is updated before the writes, so the next pause does not write the same
            // state again.
            savedOrder = order;
            // Both lists are written, because a move changes the status and position of tiles in
            // each of them.
            Application.get().dbHelper.saveControlCenters(listUsing);
            Application.get().dbHelper.saveControlCenters(listMore);
            redraw();
        }
    }

    private void redraw() {
        Intent intent = new Intent(this, OverlayService.class);
        // The constant name is used exactly as OverlayService declares it.
        intent.setAction(OverlayService.ACION_DRAW_CONTROL_CENTER);
        // The service is started with this action both after a saved tile change and after each
        // switch toggle.
        startService(intent);
    }
}
