/*
 * Each test edits the Control Centre list in SettingsControlCenter, then pauses the screen so it
 * saves and asks for a redraw. The started-service intent is then delivered to the OverlayService
 * run by LauncherHost, and the tiles of the redrawn ControlCenter are read back. The screen must
 * be paused before redraw() is called, because redraw() expects that intent to be queued already.
 */
package com.taldevio.launcheros14.activity.settings;

import static com.taldevio.launcheros14.LauncherHost.drag;
import static com.taldevio.launcheros14.LauncherHost.pump;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.LauncherHost;
import com.taldevio.launcheros14.customview.CCItemDb;
import com.taldevio.launcheros14.customview.ControlCenter;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Control Centre settings: what the screen saves is what the centre, redrawn by
 * OverlayService, then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsControlCenterTest {
    /**
     * Owns the running OverlayService; it is destroyed after every test.
     */
    private LauncherHost host;
    private ActivityController<SettingsControlCenter> settings;

    @Before
    public void launch() throws Exception {
        host = new LauncherHost();
        // The settings screen is built on its own, not opened from the hub.
        settings = Robolectric.buildActivity(SettingsControlCenter.class).setup();
    }

    @After
    public void stop() {
        host.service.destroy();
    }

    /** Hands the screen's redraw request to the running service. */
    private ControlCenter redraw() throws InterruptedException {
        // Reads the service start that the paused screen queued on the application; the assertion
        // rejects any other action.
        Intent redraw = shadowOf(Application.get()).getNextStartedService();
        assertEquals(OverlayService.ACION_DRAW_CONTROL_CENTER, redraw.getAction());
        // ServiceController.startCommand(flags, startId) delivers the intent to the service.
        host.service.withIntent(redraw).startCommand(0, 2);
        pump(8);
        return host.centre();
    }

    /**
     * The view holder exists only for rows the list has laid out, or the lookup fails.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Slots are found by the resource name view_cc_iv plus the slot number, so slot 6 is
     * view_cc_iv6.
     */
    private static CCItemDb tile(ControlCenter cc, int slot) {
        return cc.findViewById(cc.getResources().getIdentifier("view_cc_iv" + slot, "id", cc.getContext().getPackageName()));
    }

    /** The drawable the tile in the slot shows. */
    private static int icon(ControlCenter cc, int slot) {
        // Compares tiles by the drawable resource their first child was created from.
        return shadowOf(((ImageView) tile(cc, slot).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void draggedOrderIsSavedAndShownInTheCentre() throws Exception {
        // "Screen Recording" (8th) is dragged by its handle above "Battery".
        RecyclerView list = settings.get().rcView;
        // Position 7 is the eighth row; the touch starts at the centre of its move handle, in list
        // coordinates.
        View handle = row(list, 7, R.id.activity_settings_cc_item_icMove);
        // The handle's grandparent is the row, whose top places the handle within the list.
        View item = (View) handle.getParent().getParent();
        // Dragging up 1.6 row heights moves the row one place up, so the recorder takes slot 6 and
        // Battery, which was above it, drops to slot 7.
        drag(list, handle.getLeft() + handle.getWidth() / 2f, item.getTop() + handle.getTop() + handle.getHeight() / 2f,
                -item.getHeight() * 1.6f, 4);
        settings.pause();
        ControlCenter cc = redraw();
        assertSame(tile(cc, 6), cc.getIvRecorder());
        assertEquals(R.drawable.ic_cc_battery_config_default, icon(cc, 7));
    }

    @Test
    public void removedTileIsGoneAndAddedTileComesLast() throws Exception {
        // "Screen Recording" removed: the centre shows the 11 others.
        row(settings.get().rcView, 7, R.id.activity_settings_cc_item_ivAction).performClick();
        settings.pause();
        ControlCenter cc = redraw();
        assertNull(cc.getIvRecorder());
        assertEquals(R.drawable.ic_control_center_quick_access_contact_white_24dp, icon(cc, 7));
        // With twelve slots (0 to 11), removing one shifts the later tiles down by one and hides
        // the last slot.
        assertEquals(View.INVISIBLE, tile(cc, 11).getVisibility());

        // "Calculator" (last of the others) added: it takes the free last place.
        settings.resume();
        pump(2);
        RecyclerView more = settings.get().rcMore;
        // The last row of rcMore is the one added, and it fills the free slot 11.
        row(more, more.getAdapter().getItemCount() - 1, R.id.activity_settings_cc_item_ivAction).performClick();
        settings.pause();
        assertEquals(R.drawable.ic_control_center_quick_access_calculator_24dp, icon(redraw(), 11));
    }

    @Test
    public void enableSwitchTurnsTheCentreOff() throws Exception {
        settings.get().swEnable.performClick();
        assertFalse(AppSettings.get().isEnableControlCenter());
        // When the centre is disabled, the redraw leaves no centre, while the notification centre
        // remains.
        assertNull(redraw());
        assertNotNull(host.service.get().notificationCenter);
    }
}
