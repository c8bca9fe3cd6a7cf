/*
 * Starts OverlayService through Robolectric's ServiceController (built with an intent, created,
 * then sent start commands) and inspects the windows it adds through the Overlays helpers. Before
 * each test the AppSettings singleton is cleared and overlay drawing and the touch setting are
 * allowed; tearDown destroys whichever controllers a test created. Tests that need Home build it
 * first and take the plain start it requested from the shadow application. Home bar tests connect
 * AccessibilityServiceExt by hand to see which global actions the swipes perform. Timing relies on
 * pump moving the paused main looper's clock past delayed drawing and hiding.
 */
package com.taldevio.launcheros14.service;

import static com.taldevio.launcheros14.service.Overlays.drag;
import static com.taldevio.launcheros14.service.Overlays.find;
import static com.taldevio.launcheros14.service.Overlays.pump;
import static com.taldevio.launcheros14.service.Overlays.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.os14launcher.phone11.launcher.os.R;
import com.pelvero.base.utils.Settings;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.customview.ControlCenter;
import com.taldevio.launcheros14.customview.FloatingViewDialog;
import com.taldevio.launcheros14.customview.FloatingViewHelp;
import com.taldevio.launcheros14.customview.FloatingViewHelpExt;
import com.taldevio.launcheros14.customview.FloatingViewWatermark;
import com.taldevio.launcheros14.customview.HomeBarNew;
import com.taldevio.launcheros14.customview.NotificationCenter;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.EventBusEventItem;
import com.taldevio.launcheros14.widget.TouchButton;
import com.taldevio.launcheros14.widget.TouchPanel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;

/**
 * The overlay service as Home and the first run start it: the windows of a plain start, the home
 * bar's swipes through AccessibilityServiceExt, its banner actions and the status tick.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    private Context app;
    private ServiceController<OverlayService> service;
    private ServiceController<AccessibilityServiceExt> accessibility;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static instance, so settings changes from one test do not carry into the next
        // through AppSettings.get().
        AppSettings.instance = null;
        // Lets the shadow Settings report overlay permission as granted for every test.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.touchEnable(true);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (accessibility != null) {
            accessibility.destroy();
        }
    }

    @Test
    public void plainStartFromHomeAddsTheWindowsTheSettingsAskFor() {
        AppSettings.get().setEnableAnnoying(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        start(nextService());
        // find compares getClass() with ==, so the FrameLayout and View entries match only windows
        // of exactly those classes, not the subclasses listed before them.
        for (Class<?> type : new Class<?>[]{TouchButton.class, TouchPanel.class, HomeBarNew.class,
                ControlCenter.class, NotificationCenter.class, FrameLayout.class, View.class}) {
            assertNotNull(type.getSimpleName(), find(type));
        }
        // With Home in front the top strip is there but gone.
        assertEquals(View.GONE, find(View.class).getVisibility());

        // With every window setting off, a new plain start leaves only Home's decor view. This
        // shows the service removed every window it had added.
        Settings.touchEnable(false);
        AppSettings.get().setEnableHomeBar(false);
        AppSettings.get().setEnableControlCenter(false);
        AppSettings.get().setEnableNotificationCenter(false);
        AppSettings.get().setEnableAnnoying(false);
        send(new Intent(app, OverlayService.class));
        assertEquals(1, windows().size());
        assertTrue(windows().contains(home.getWindow().getDecorView()));
    }

    @Test
    public void serviceRunningOnlyForTheFirstRunHelpIsAskedToDrawByHome() {
        // A start that carries only the help action draws the help banner without the touch
        // button.
        start(action(OverlayService.ACION_SHOW_HELP));
        assertNotNull(find(FloatingViewHelp.class));
        assertNull(find(TouchButton.class));

        Robolectric.buildActivity(Home.class).setup();
        // Home is expected to request a plain start with no action, which, once delivered, draws
        // the full set.
        Intent plain = nextService();
        assertNull(plain.getAction());
        send(plain);
        assertNotNull(find(TouchButton.class));
        assertNotNull(find(HomeBarNew.class));
    }

    @Test
    public void helpAndDialogActionsShowAndRemoveTheirViews() {
        start(action(OverlayService.ACION_SHOW_HELP));
        assertNotNull(find(FloatingViewHelp.class));
        // The help banner has removed itself by 4000 ms.
        pump(4000);
        assertNull(find(FloatingViewHelp.class));

        // A dialog drawn over a help banner outlives the banner's timer.
        send(action(OverlayService.ACION_SHOW_HELP));
        // With style 2 the dialog hides its disable option, as checked below.
        send(action(OverlayService.ACION_DRAW_DIALOG)
                .putExtra("title", "Title").putExtra("msg", "Message").putExtra("style", 2));
        pump(4000);
        FloatingViewDialog dialog = find(FloatingViewDialog.class);
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.floating_view_dialog_text_tvMsg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.floating_view_dialog_text_tvDisable).getVisibility());
        dialog.findViewById(R.id.floating_view_dialog_text_tvNo).performClick();
        assertNull(find(FloatingViewDialog.class));
    }

    @Test
    public void watermarkStaysOverOtherBannersUntilItsRemoveAction() {
        start(action(OverlayService.ACTION_DRAW_WATERMARK));
        assertNotNull(find(FloatingViewWatermark.class));
        send(action(OverlayService.ACION_SHOW_HELP_EXT2));
        assertNotNull(find(FloatingViewHelpExt.class));
        // REMOVE_ALL_EXT takes down the help banner but not the watermark; only the watermark's
        // own action removes it.
        send(action(OverlayService.ACION_REMOVE_ALL_EXT));
        assertNull(find(FloatingViewHelpExt.class));
        assertNotNull(find(FloatingViewWatermark.class));
        send(action(OverlayService.ACTION_REMOVE_WATERMARK));
        assertNull(find(FloatingViewWatermark.class));
    }

    @Test
    public void tickUpdatesTheStatusBar() throws InterruptedException {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        start(nextService());
        TextView time = home.getStatusBar().findViewById(R.id.view_status_bar_tvTime);
        // Emptied so the loop below can tell when the tick has written the time.
        time.setText("");
        EventBus.getDefault().post(new EventBusEventItem(EventBusEventItem.ACTION_TIK_TAK));
        // The tick works on a thread of its own and posts its result back to the views.
        for (int i = 0; i < 200 && time.length() == 0; i++) {
            Thread.sleep(50);
            pump(50);
        }
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void homeBarSwipesPerformTheirActionsThroughTheAccessibilityService() {
        start(new Intent(app, OverlayService.class));
        connectAccessibility();
        // Read once and checked after the swipes, so the assertions depend on it being the
        // shadow's running record.
        List<Integer> performed = shadowOf(accessibility.get()).getGlobalActionsPerformed();
        // Swiping up the first handle gives RECENTS and the third gives BACK. A 10 px drag on the
        // first handle adds nothing, so the list holds exactly those two.
        swipeUp(R.id.view_home_bar_rl0);
        swipeUp(R.id.view_home_bar_rl2);
        drag(handle(R.id.view_home_bar_rl0), 0, -10);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_BACK), performed);

        // The middle handle starts Home as an activity instead of performing a global action.
        swipeUp(R.id.view_home_bar_rl1);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(app, Home.class), home.getComponent());

        // The reversed style swaps the side handles.
        AppSettings.get().setStyleHomeBar(1);
        send(action(OverlayService.ACION_DRAW_HOME_BAR));
        swipeUp(R.id.view_home_bar_rl0);
        // After the redraw in style 1, the first handle now performs BACK, the third entry in the
        // record.
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, (int) performed.get(2));
    }

    @Test
    public void withTheAccessibilityServiceOffAHomeBarSwipeAsksForIt() {
        start(new Intent(app, OverlayService.class));
        connectAccessibility();
        accessibility.destroy();
        assertNull(AccessibilityServiceExt.instance);

        swipeUp(R.id.view_home_bar_rl2);
        // Without the service, the swipe asks for a dialog through a service start, which send
        // then delivers as Android would.
        Intent ask = nextService();
        assertEquals(OverlayService.ACION_DRAW_DIALOG, ask.getAction());
        send(ask);
        FloatingViewDialog dialog = find(FloatingViewDialog.class);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.floating_view_dialog_text_tvDisable).getVisibility());

        // Yes is expected to remove the dialog and show the extended help banner within 500 ms.
        dialog.findViewById(R.id.floating_view_dialog_text_tvYes).performClick();
        pump(500);
        assertNull(find(FloatingViewDialog.class));
        assertNotNull(find(FloatingViewHelpExt.class));
    }

    @Test
    public void homeBarHidesAfterTheChosenTime() {
        start(new Intent(app, OverlayService.class));
        // With value 1 the bar is still fully shown 4.5 s after onStop and fully hidden 1 s later.
        // With value 4 it is still shown 20 s after onStop.
        AppSettings.get().sethomeBarTimeShow(1);
        View bar = service.get().homeBar.findViewById(R.id.view_home_bar_all);
        // onStop is called directly to start the hiding timer the pumps then run through.
        service.get().onStop();
        pump(4500);
        assertEquals(1f, bar.getAlpha(), 0f);
        pump(1000);
        assertEquals(0f, bar.getAlpha(), 0f);

        AppSettings.get().sethomeBarTimeShow(4);
        service.get().onStop();
        pump(20000);
        assertEquals(1f, bar.getAlpha(), 0f);
    }

    /** Connected as the system does once the user turns the service on. */
    private void connectAccessibility() {
        accessibility = Robolectric.buildService(AccessibilityServiceExt.class).create();
        accessibility.get().onServiceConnected();
    }

    private View handle(int id) {
        return service.get().homeBar.findViewById(id);
    }

    private void swipeUp(int id) {
        drag(handle(id), 0, -200);
    }

    private Intent action(String action) {
        return new Intent(app, OverlayService.class).setAction(action);
    }

    private Intent nextService() {
        // Pumps first, so a start request posted with a delay has been recorded; returns null if
        // none was.
        pump(500);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private void start(Intent intent) {
        // The same intent is used to build the service and as its first start command.
        service = Robolectric.buildService(OverlayService.class, intent).create();
        send(intent);
    }

    /** Delivers a start command and lets its delayed drawing run. */
    private void send(Intent intent) {
        // Every command uses flags 0 and start id 1. The 1500 ms pump covers the service's delayed
        // drawing.
        service.withIntent(intent).startCommand(0, 1);
        pump(1500);
    }
}
