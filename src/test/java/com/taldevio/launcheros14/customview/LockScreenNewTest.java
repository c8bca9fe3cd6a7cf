/*
 * Runs the lock screen against a real OverlayService and the Application's screen-off receiver.
 * Every test starts from fresh settings and overlay statics, creates the service, then waits until
 * the receiver is registered. screenOff sets the power manager's interactive flag and broadcasts
 * ACTION_SCREEN_OFF; afterwards overlay.lockScreenNew holds the added view. The helpers unlock by
 * touch: swipeUp drags the bottom strip, typePin clicks digit views found by their id names, and
 * draw traces pattern dots.
 */
package com.taldevio.launcheros14.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.activity.settings.SettingsPINActivity;
import com.taldevio.launcheros14.activity.settings.SettingsPatternActivity;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * The lock screen: added by the Application's screen-off receiver, unlocked by a swipe up and,
 * with security on, by the PIN or pattern set in the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenNewTest {
    private Context context;
    private OverlayService overlay;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clearing the shared AppSettings and Home.launcher statics keeps state written by one
        // test out of the next.
        AppSettings.instance = null;
        Home.launcher = null;
        // Overlay drawing is allowed so the service may add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        overlay = Robolectric.buildService(OverlayService.class).create().get();
        // The Application registers its screen receiver from a background thread.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)); i++) {
            // The loop gives up after 100 rounds of pump(100), about 4 s of real sleep, rather
            // than hanging if the receiver never appears.
            pump(100);
        }
    }

    @Test
    public void screenOffAddsTheLockScreenOnlyWhenEnabled() throws Exception {
        AppSettings.get().setLockScreenEnable(false);
        screenOff();
        // When disabled, the broadcast leaves the field null, not merely holding a hidden view.
        assertNull(overlay.lockScreenNew);

        // A screen-off broadcast while the device still reports the screen on adds nothing either.
        AppSettings.get().setLockScreenEnable(true);
        screenOff(true);
        assertNull(overlay.lockScreenNew);

        screenOff();
        // The reference is kept so it can still be checked after the service has ended.
        LockScreenNew lockScreen = overlay.lockScreenNew;
        assertTrue(lockScreen.isAttachedToWindow());
        assertEquals(View.VISIBLE, lockScreen.getVisibility());

        // The service takes its lock screen window away when it ends.
        overlay.onDestroy();
        // The looper is pumped before the check, so removal done on the main thread has run.
        pump(500);
        assertFalse(lockScreen.isAttachedToWindow());
    }

    @Test
    public void swipeUpUnlocksWithoutSecurity() throws Exception {
        // With security off one swipe is enough. GONE, not INVISIBLE, is the unlocked state.
        AppSettings.get().setLockScreenSecurityEnable(false);
        screenOff();
        swipeUp();
        assertEquals(View.GONE, overlay.lockScreenNew.getVisibility());
    }

    @Test
    public void pinSetInSettingsUnlocksAndAWrongOneDoesNot() throws Exception {
        SettingsPINActivity settings = Robolectric.buildActivity(SettingsPINActivity.class,
                new Intent(context, SettingsPINActivity.class).putExtra("categoryId", 0)).setup().get();
        // The PIN is typed twice before Done. The lock screen accepting 2580 below shows that this
        // stored it.
        typePin(settings.getWindow().getDecorView(), "2580");
        typePin(settings.getWindow().getDecorView(), "2580");
        settings.findViewById(R.id.activity_settings_pin_btDone).performClick();

        screenOff();
        LockScreenNew lockScreen = overlay.lockScreenNew;
        // With a PIN stored, the swipe alone does not unlock; the view stays visible for the code.
        swipeUp();
        assertEquals(View.VISIBLE, lockScreen.getVisibility());

        // A wrong four-digit code keeps the screen locked and puts the incorrect-PIN string in the
        // message view.
        typePin(lockScreen, "1111");
        assertEquals(View.VISIBLE, lockScreen.getVisibility());
        assertEquals(context.getString(R.string.security_pin_incorrect), message(lockScreen));

        typePin(lockScreen, "2580");
        assertEquals(View.GONE, lockScreen.getVisibility());
    }

    @Test
    public void patternSetInSettingsUnlocksAndAWrongOneDoesNot() throws Exception {
        SettingsPatternActivity settings = Robolectric.buildActivity(SettingsPatternActivity.class,
                new Intent(context, SettingsPatternActivity.class).putExtra("categoryId", 0)).setup().get();
        PatternLockView setupView = settings.findViewById(R.id.activity_settings_pattern_patternLockView);
        // Dots 0, 4, 8, 5 run top left, centre, bottom right, middle right. The pattern is drawn
        // twice before Done.
        draw(setupView, 0, 4, 8, 5);
        draw(setupView, 0, 4, 8, 5);
        settings.findViewById(R.id.activity_settings_pattern_btDone).performClick();

        screenOff();
        LockScreenNew lockScreen = overlay.lockScreenNew;
        swipeUp();
        PatternLockView patternView = lockScreen.findViewById(R.id.view_lock_screen_code_patternLockView);
        assertEquals(View.VISIBLE, patternView.getVisibility());

        // Only the first three of the four stored dots are drawn, and this prefix is rejected like
        // any wrong pattern.
        draw(patternView, 0, 4, 8);
        assertEquals(View.VISIBLE, lockScreen.getVisibility());
        assertEquals(context.getString(R.string.security_pattern_incorrect), message(lockScreen));

        draw(patternView, 0, 4, 8, 5);
        assertEquals(View.GONE, lockScreen.getVisibility());
    }

    private void screenOff() throws Exception {
        screenOff(false);
    }

    private void screenOff(boolean deviceSaysScreenOn) throws Exception {
        // false is the normal case. true makes the device report the screen as on while the
        // broadcast says off.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(deviceSaysScreenOn);
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The long pump gives the receiver's handling time to finish before callers read
        // lockScreenNew.
        pump(2000);
    }

    /**
     * Drags up from the bottom strip of the lock screen.
     */
    private void swipeUp() throws Exception {
        View bottom = overlay.lockScreenNew.findViewById(R.id.view_lock_screen_new_viewBottom);
        long t = SystemClock.uptimeMillis();
        // Each row is an action and a y. The finger starts at y 450 and rises to 50 at x 100, with
        // events 50 ms apart, ending with an UP at the top point.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 450}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}};
        for (int i = 0; i < moves.length; i++) {
            bottom.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, moves[i][0], 100, moves[i][1], 0));
        }
        pump(1000);
    }

    private static void typePin(View root, String pin) throws Exception {
        for (char digit : pin.toCharArray()) {
            // R.id is read by reflection: digit 2 looks up the field ll2, and getInt(null) reads
            // that static id. The same ids are used in the settings screen and in the lock screen.
            // A character with no such field throws NoSuchFieldException.
            root.findViewById(R.id.class.getField("ll" + digit).getInt(null)).performClick();
        }
        pump(1000);
    }

    /**
     * Draws through the dots (0 top left to 8 bottom right) with one finger.
     */
    private static void draw(View patternView, int... dots) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last dot. Step 0 is DOWN, the middle steps are MOVE, and
        // the extra step repeats the last dot as UP.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Each dot maps to the centre of its cell. Dot 5 is column 5 % 3 = 2 and row 5 / 3 =
            // 1, so x = width × 2.5 / 3 and y = height × 1.5 / 3, which is half the height.
            patternView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action,
                    patternView.getWidth() * (dot % 3 + 0.5f) / 3, patternView.getHeight() * (dot / 3 + 0.5f) / 3, 0));
        }
        pump(500);
    }

    private static String message(LockScreenNew lockScreen) {
        return ((TextView) lockScreen.findViewById(R.id.view_lock_screen_code_tvMsg)).getText().toString();
    }

    private static void pump(long millis) throws InterruptedException {
        // Each step advances 50 ms of looper time, rounding up: pump(1000) is 20 steps and
        // pump(30) is one. The 20 ms real sleep per step lets background threads run in between.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
