/*
 * Builds the notification listener service and an overlay service started with an empty intent.
 * Notifications go in through post, which both adds them to the listener's active list and
 * delivers the posted callback. openCentre pulls the centre down by dragging each plain View
 * window. rows and texts read back the RecyclerView's laid-out rows and tell single items from
 * group rows by which view id each row contains. The tests check grouping by age, dismissal by
 * swipe through the listener, and the access banner following the enabled_notification_listeners
 * secure setting.
 */
package com.taldevio.launcheros14.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.service.NotificationServiceCustom;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notification centre fed by the notification listener through the overlay service: grouping,
 * swipe to dismiss, and the banner asking for notification access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NotificationCenterTest {
    /**
     * Milliseconds in one minute, used for post times relative to now.
     */
    private static final long MINUTE = 60 * 1000;

    private Context context;
    /**
     * The listener supplies the active notifications and receives the cancels.
     */
    private NotificationServiceCustom listener;
    private OverlayService overlay;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppSettings.instance = null;
        Home.launcher = null;
        ShadowSettings.setCanDrawOverlays(true);
        listener = Robolectric.buildService(NotificationServiceCustom.class).create().get();
        // An intent without action draws every overlay, the notification centre among them.
        overlay = Robolectric.buildService(OverlayService.class, new Intent()).create().startCommand(0, 1).get();
        // A long pump lets the overlays be added and settle before any test touches them.
        pump(2000);
    }

    @Test
    public void olderNotificationsOfOneAppShowAsOneGroupThatExpands() throws Exception {
        long now = System.currentTimeMillis();
        // Two mail posts, 20 and 30 minutes old, and one chat post a minute old; the test expects
        // age to decide what is grouped.
        post(notification("com.example.mail", 1, "Invoice", now - 20 * MINUTE));
        post(notification("com.example.mail", 2, "Meeting", now - 30 * MINUTE));
        post(notification("com.example.chat", 3, "Hello", now - MINUTE));
        openCentre();

        // The recent one is listed by itself, the two older ones of one app as one group row.
        assertEquals(Arrays.asList("Hello"), texts(R.id.notification_item_tvTitle));
        // The group row is titled by its newest post, Invoice, and counts the rest: two posts with
        // one shown give "1" plus the more string.
        assertEquals(Arrays.asList("Invoice"), texts(R.id.notification_group_tvTitle));
        assertEquals(Arrays.asList("1 " + context.getString(R.string.lock_screen_notification_group_more)),
                texts(R.id.notification_group_tvNumber));

        // Clicking the group row expands it: all three posts become single rows, newest first, and
        // no group row remains.
        rows(R.id.notification_group_tvTitle).get(0).performClick();
        pump(500);
        assertEquals(Arrays.asList("Hello", "Invoice", "Meeting"), texts(R.id.notification_item_tvTitle));
        assertTrue(texts(R.id.notification_group_tvTitle).isEmpty());
    }

    @Test
    public void swipeCancelsTheNotification() throws Exception {
        StatusBarNotification sbn = notification("com.example.chat", 7, "Hello", System.currentTimeMillis());
        post(sbn);
        openCentre();
        View row = rows(R.id.notification_item_tvTitle).get(0);

        // row.getTop() is in the RecyclerView's coordinates, so the drag goes to the row's parent
        // at the row's middle height, from x 20 to x 320.
        float y = row.getTop() + row.getHeight() / 2f;
        drag((View) row.getParent(), 20, y, 320, y);
        pump(500);

        // The dismissal reaches the listener, whose active list is now empty.
        assertEquals(0, listener.getActiveNotifications().length);
        // The system then reports the removal, which takes the row away.
        listener.onNotificationRemoved(sbn);
        pump(1000);
        assertTrue(texts(R.id.notification_item_tvTitle).isEmpty());
    }

    @Test
    public void bannerShowsWithoutAccessAndHidesWithIt() throws Exception {
        View banner = overlay.notificationCenter.findViewById(R.id.view_notification_permission);
        openCentre();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The centre is closed first so the second openCentre is a fresh pull that reads the
        // access state again.
        overlay.notificationCenter.visibleOrGone(false);
        pump(1000);
        // Access is granted here by writing the listener's flattened component name into this
        // secure setting.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationServiceCustom.class).flattenToString());
        openCentre();
        assertEquals(View.GONE, banner.getVisibility());
    }

    private void post(StatusBarNotification sbn) throws Exception {
        // The post is added to the active list before the callback, so a centre that queries
        // getActiveNotifications sees the same post the callback announces.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        pump(500);
    }

    /**
     * Pulls the centre down by the overlay strip along the top edge, on its left half.
     */
    private void openCentre() throws Exception {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Only windows whose class is exactly View are dragged, from (20, 5) down to (20, 900) on
        // the left. Subclass windows, the centre among them, are skipped.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.getClass() == View.class) {
                drag(view, 20, 5, 20, 900);
            }
        }
        // The 0.5 tolerance allows a sub-pixel resting position; 0 means fully pulled in.
        assertEquals(0f, overlay.notificationCenter.getTranslationY(), 0.5f);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Ten MOVE events split the path evenly, 10 ms apart. From x 20 to 320 they land at 50,
        // 80, … 320, and the UP follows at t + 110.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        pump(1000);
    }

    /**
     * The centre's rows holding a view with this id, top to bottom.
     */
    private List<View> rows(int id) {
        // Only attached children are checked, so rows outside the laid-out area would be missed.
        // The tall 1400dp screen set on the class leaves room for the rows these tests post.
        RecyclerView rcView = overlay.notificationCenter.findViewById(R.id.view_notification_center_rcView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rcView.getChildCount(); i++) {
            // A row counts when it contains this id, which is how item rows and group rows are
            // told apart.
            if (rcView.getChildAt(i).findViewById(id) != null) {
                rows.add(rcView.getChildAt(i));
            }
        }
        return rows;
    }

    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(id)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static StatusBarNotification notification(String packageName, int id, String title, long postTime) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "default")
                .setContentTitle(title).setContentText(title + " text").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // The package also serves as the op package, and the tag is null. postTime sets the age
        // that the grouping reads.
        return new StatusBarNotification(packageName, packageName, id, null, 10000, 0, 0, notification,
                Process.myUserHandle(), postTime);
    }

    private static void pump(long millis) throws InterruptedException {
        // Same stepping as above: 50 ms of looper time per step, rounded up, with a 20 ms real
        // sleep so background threads can run.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
