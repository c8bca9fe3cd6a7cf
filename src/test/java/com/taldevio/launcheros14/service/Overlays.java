/*
 * Static helpers for the overlay tests. startService and deliverStartedService start
 * OverlayService and hand it the start the app requested. windows and find read what the shadow
 * WindowManager holds, and drag delivers a touch gesture. No time passes on its own in these
 * tests: pump advances the paused main looper's clock, so every helper that triggers delayed work
 * ends by pumping.
 */
package com.taldevio.launcheros14.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * What the overlay tests share: the windows on screen, the paused main looper and touches.
 */
public final class Overlays {
    private Overlays() {
    }

    /** A plain start of the overlay service, allowed to draw, with its windows drawn. */
    public static ServiceController<OverlayService> startService() {
        ShadowSettings.setCanDrawOverlays(true);
        // No intent is given, so this is a plain start with start id 1.
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        pump(1500);
        return service;
    }

    /** Hands the service the start the app asked for last, as Android would. */
    public static void deliverStartedService(ServiceController<OverlayService> service) {
        // Uses start id 2, following startService's 1. If the app recorded no start, the intent
        // passed is null.
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        pump(1500);
    }

    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // The views added through the application's WindowManager, as the shadow recorded them.
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
    }

    /** The window of exactly that class, or null. */
    public static <T> T find(Class<T> type) {
        for (View view : windows()) {
            // Only an exact class match counts, so subclasses are skipped; the first match wins.
            if (view.getClass() == type) {
                return type.cast(view);
            }
        }
        return null;
    }

    public static void pump(long millis) {
        // Runs the tasks that fall due within the given time while advancing the looper clock;
        // nothing here waits in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses at (5, 5), moves by (dx, dy), lets go there and waits 1 s: (0, 0) is a tap. */
    public static void drag(View view, float dx, float dy) {
        // All three events share the down time, with the move at +50 ms and the release at +100
        // ms. Coordinates are in the view's own space.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
        pump(1000);
    }
}
