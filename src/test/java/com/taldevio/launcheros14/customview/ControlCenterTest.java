/*
 * Drives the control centre through a LauncherHost. The test opens it by dragging on the status
 * bar or on the overlay strip, then checks its visibility, its slide offset, and what its tiles
 * and buttons draw and switch. Each test gets a fresh host in launch and ends by destroying the
 * host's service, so no overlay window is carried into the next test. shows reads a tile's icon
 * back through Robolectric's drawable shadow, which records the resource id a drawable was created
 * from.
 */
package com.taldevio.launcheros14.customview;

import static com.taldevio.launcheros14.LauncherHost.drag;
import static com.taldevio.launcheros14.LauncherHost.pump;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.LauncherHost;
import com.taldevio.launcheros14.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The control centre as OverlayService lays it over the screen, with its 12 tiles from the
 * control_center table.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    private LauncherHost host;

    @Before
    public void launch() throws Exception {
        host = new LauncherHost();
    }

    @After
    public void stop() {
        // Running in @After means this happens after every test, even a failing one, so each test
        // starts with no overlay left from the last.
        host.service.destroy();
    }

    /** Whether the tile shows the drawable res (an ImageView child draws it). */
    static boolean shows(CCItemDb tile, int res) {
        // Both checks are needed: a tile whose first child is not an ImageView, such as the
        // recorder tile, makes the result false instead of failing on the cast.
        return tile.getChildAt(0) instanceof ImageView
                && shadowOf(((ImageView) tile.getChildAt(0)).getDrawable()).getCreatedFromResId() == res;
    }

    @Test
    public void pullsDownFromStatusBarRightHalfAndTopStrip() throws Exception {
        ControlCenter cc = host.centre();
        // The panel starts hidden. Its height is read once and used as the unit for every pull
        // depth below.
        assertEquals(View.INVISIBLE, cc.getVisibility());
        StatusBar statusBar = host.home.get().getStatusBar();
        int height = cc.getHeight();

        // A short pull on the right half springs back; the left half belongs to the notifications.
        drag(statusBar, statusBar.getWidth() * 0.8f, 2, height / 4f, 1);
        // Even a pull to the full panel height at 20% of the width opens nothing, so depth alone
        // does not decide.
        drag(statusBar, statusBar.getWidth() * 0.2f, 2, height, 1);
        pump(4);
        assertEquals(View.INVISIBLE, cc.getVisibility());

        // The same full-height pull at 80% of the width opens the panel and leaves it fully slid
        // in, with translation 0.
        drag(statusBar, statusBar.getWidth() * 0.8f, 2, height, 1);
        pump(4);
        assertEquals(View.VISIBLE, cc.getVisibility());
        assertEquals(0f, cc.getTranslationY(), 0f);
        // The table's tiles in its order; the recorder tile draws its own button.
        assertTrue(shows(cc.dbIv0, R.drawable.ic_flash_white));
        assertTrue(shows(cc.dbIv11, R.drawable.ic_control_center_quick_access_mail_white_24dp));
        // getIvRecorder returns the tile itself, the eighth in table order, not a child of it.
        assertSame(cc.dbIv7, cc.getIvRecorder());
        assertTrue(cc.dbIv7.getChildAt(0) instanceof CCItemDbRecorder);

        // Leaving the launcher closes the panel and lays the top strip over the other apps.
        host.home.pause().stop();
        pump(4);
        assertEquals(View.INVISIBLE, cc.getVisibility());
        View strip = null;
        WindowManager windowManager = (WindowManager) Application.get().getSystemService(Context.WINDOW_SERVICE);
        // The strip is picked as a visible window whose class is exactly View, so the panel and
        // other View subclasses are skipped. If several match, the last one wins.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.getClass() == View.class && view.getVisibility() == View.VISIBLE) {
                strip = view;
            }
        }
        // From the strip, a pull to 90% of the height opens the panel fully.
        drag(strip, strip.getWidth() * 0.8f, 2, height * 0.9f, 1);
        pump(4);
        assertEquals(View.VISIBLE, cc.getVisibility());
        assertEquals(0f, cc.getTranslationY(), 0f);
        // A shallower pull after a deep one is judged on its own depth.
        cc.visibleOrGone(false);
        pump(4);
        // Here 65% of the height is still deep enough to open the panel completely.
        drag(strip, strip.getWidth() * 0.8f, 2, height * 0.65f, 1);
        pump(4);
        assertEquals(0f, cc.getTranslationY(), 0f);

        // Switched off, the panel no longer opens.
        cc.visibleOrGone(false);
        // With the setting off, host.openCentre leaves the panel at -height, parked wholly above
        // the screen.
        AppSettings.get().setEnableControlCenter(false);
        host.openCentre();
        assertEquals(-height, cc.getTranslationY(), 0f);
    }

    @Test
    public void flashlightTileTurnsTheTorchOnAndOff() throws Exception {
        CameraManager cameraManager = (CameraManager) Application.get().getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" is registered with the shadow camera manager so that its torch state can be
        // read back below.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ControlCenter cc = host.openCentre();

        // Each click flips the torch and swaps the tile's icon between the plain drawable and the
        // _b drawable.
        cc.dbIv0.performClick();
        pump(6);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertTrue(shows(cc.dbIv0, R.drawable.ic_flash_white_b));

        cc.dbIv0.performClick();
        pump(6);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertTrue(shows(cc.dbIv0, R.drawable.ic_flash_white));
    }

    @Test
    public void wifiButtonTogglesWifi() throws Exception {
        WifiManager wifi = (WifiManager) Application.get().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first so the first click starts from a known state.
        wifi.setWifiEnabled(false);
        ControlCenter cc = host.openCentre();
        cc.ivWifi.performClick();
        pump(4);
        assertTrue(wifi.isWifiEnabled());
        // The on state shows on the button's own drawable, not on a tile child.
        assertEquals(R.drawable.ic_wifi_whiteb, shadowOf(cc.ivWifi.getDrawable()).getCreatedFromResId());

        cc.ivWifi.performClick();
        pump(4);
        assertFalse(wifi.isWifiEnabled());

        // A long press, for the Wi-Fi settings, closes the panel and leaves Wi-Fi as it was.
        long t = SystemClock.uptimeMillis();
        // The down and up land on the same point 1000 ms apart, so the gesture is a press in
        // place, not a drag. The pump between them lets work queued by the down run first.
        cc.ivWifi.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pump(4);
        cc.ivWifi.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        pump(4);
        // The panel is hidden and Wi-Fi is still off, so the long press did not count as a click.
        assertEquals(View.INVISIBLE, cc.getVisibility());
        assertFalse(wifi.isWifiEnabled());
    }
}
