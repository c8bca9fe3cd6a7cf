/*
 * Starts the overlay service under Robolectric and checks the assistive-touch button through the
 * Overlays helpers find, drag, pump and deliverStartedService. setUp enables touch and starts the
 * service, and tearDown destroys it, so each test begins with a button already drawn. A drag by 0,
 * 0 serves as a tap.
 */
package com.taldevio.launcheros14.widget;

import static com.taldevio.launcheros14.service.Overlays.deliverStartedService;
import static com.taldevio.launcheros14.service.Overlays.drag;
import static com.taldevio.launcheros14.service.Overlays.find;
import static com.taldevio.launcheros14.service.Overlays.pump;
import static com.taldevio.launcheros14.service.Overlays.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Settings;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.settings.SettingsTouch;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The assistive-touch button that the overlay service draws: the actions chosen in SettingsTouch,
 * dragging to an edge, its remembered position and its fading.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchButtonTest {
    private Context app;
    private ServiceController<OverlayService> service;

    @Before
    public void setUp() {
        // Drops any AppSettings left by an earlier test, so the tap action starts from the stored
        // preferences.
        AppSettings.instance = null;
        Settings.touchEnable(true);
        app = RuntimeEnvironment.getApplication();
        service = startService();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void aChosenActionRunsOnATap() {
        // Out of the box a tap opens the panel.
        drag(find(TouchButton.class), 0, 0);
        assertEquals(View.VISIBLE, find(TouchPanel.class).getVisibility());
        find(TouchPanel.class).performClick();
        // pump(1000) lets the work started by the panel click run out before SettingsTouch is
        // built.
        pump(1000);

        SettingsTouch settings = Robolectric.buildActivity(SettingsTouch.class).setup().get();
        settings.findViewById(R.id.activity_settings_touch_tap).performClick();
        pump(500);
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        RecyclerView actions = (RecyclerView) custom.getChildAt(0);
        // Picking list entry 2 in the dialog stores 2 as action slot 0. AppSettingsTest reads that
        // slot as 1 by default.
        actions.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, AppSettings.get().touchCustomActions(0));

        drag(find(TouchButton.class), 0, 0);
        // With action 2, the tap starts Home, and the panel stays gone instead of opening.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(app, Home.class), started.getComponent());
        assertEquals(View.GONE, find(TouchPanel.class).getVisibility());
    }

    @Test
    public void positionSurvivesARedrawAndTheButtonFadesWhenIdle() {
        TouchButton button = find(TouchButton.class);
        float startY = button.getY();
        drag(button, 200, -100);
        // Let go past the middle, it snaps to the right edge.
        int right = app.getResources().getDisplayMetrics().widthPixels - button.getWidth();
        // Dropped right of the middle, the button snaps so that its x is the screen width minus
        // its own width. Its y keeps the 100 px upward move.
        assertEquals(right, button.getX(), 0f);
        assertEquals(startY - 100, button.getY(), 0f);
        assertEquals(1f, button.getAlpha(), 0f);
        pump(2500);
        // After 2.5 s with no touch, alpha drops from 1 to 0.3.
        assertEquals(0.3f, button.getAlpha(), 0.001f);

        SettingsTouch settings = Robolectric.buildActivity(SettingsTouch.class).setup().get();
        CompoundButton enable = settings.findViewById(R.id.activity_settings_touch_swEnable);
        enable.setChecked(false);
        // Switching touch off and handing the service a new start removes the button.
        deliverStartedService(service);
        assertNull(find(TouchButton.class));
        enable.setChecked(true);
        deliverStartedService(service);

        // The redrawn button is a new object, yet it appears at the snapped place, so the position
        // was stored outside the view.
        TouchButton redrawn = find(TouchButton.class);
        assertNotSame(button, redrawn);
        assertEquals(right, redrawn.getX(), 0f);
        assertEquals(startY - 100, redrawn.getY(), 0f);
    }
}
