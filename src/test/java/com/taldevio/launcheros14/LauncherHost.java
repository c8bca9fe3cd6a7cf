/*
 * Brings up Home and then the OverlayService that Home starts, for tests of the control centre.
 * The constructor reads the service intent that Home queued, so Home must be created first. The
 * centre is then reached through the service's field. pump and drag are the looper and touch
 * helpers these tests share.
 */
package com.taldevio.launcheros14;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.customview.ControlCenter;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * The launcher as started with the overlay permission: Home, then the OverlayService it asks for,
 * which draws the control centre. Tests destroy the service when done.
 */
public final class LauncherHost {
    public final ActivityController<Home> home;
    public final ServiceController<OverlayService> service;

    public LauncherHost() throws InterruptedException {
        // Clears the settings and service singletons so that the new Home and service build their
        // own.
        AppSettings.instance = null;
        OverlayService.overlayService = null;
        // Makes the overlay-permission check report true for everything built after this line.
        ShadowSettings.setCanDrawOverlays(true);
        // Waits at most 100 × 20 ms = 2 s of real time for the database helper, and carries on
        // even if it is still null.
        for (int i = 0; i < 100 && Application.get().dbHelper == null; i++) {
            Thread.sleep(20);
        }
        home = Robolectric.buildActivity(Home.class).setup();
        // Reuses the intent Home passed to startService, so the service sees whatever extras Home
        // gave it; startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(OverlayService.class, shadowOf(Application.get()).getNextStartedService())
                .create().startCommand(0, 1);
        // 8 rounds of 250 ms give 2 s of looper time.
        pump(8);
    }

    public ControlCenter centre() {
        return service.get().controlCenter;
    }

    /** Opens the centre as a finished pull-down does. */
    public ControlCenter openCentre() throws InterruptedException {
        centre().setVisibility(View.VISIBLE);
        centre().visibleOrGone(true);
        // 4 rounds give the opening 1 s of looper time to run.
        pump(4);
        return centre();
    }

    /** Runs the main looper, letting the app's worker threads post back meanwhile. */
    public static void pump(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(30);
        }
    }

    /** A finger put down at (x, y), moved to y + dy in the given steps, then lifted. */
    public static void drag(View view, float x, float y, float dy, int steps) {
        // Moves are 20 ms apart and the lift comes 20 ms after the last move. Example: dy 400 in 4
        // steps moves to y + 100, 200, 300 and 400, then lifts at t + 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With steps 0 no move is sent, only the down and the lift.
        for (int step = 1; step <= steps; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 20 + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
