/*
 * Exercises ScreenRecorderManager through its entry points: a touch-button double tap for a
 * screenshot, and the control centre's recorder tile for a video. Each test routes the
 * ScreenRecorderActivity it started through permission and consent by hand. It then pumps the main
 * looper so delayed work runs, and checks the written file, its FileProvider URI, the
 * notification, the media scan and the OverlayService starts. The manager's static data and
 * statusRecorder are reset before every test because they live across tests in one process. The
 * host's service is destroyed after each test.
 */
package com.taldevio.launcheros14.manager;

import static com.taldevio.launcheros14.LauncherHost.drag;
import static com.taldevio.launcheros14.LauncherHost.pump;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.LauncherHost;
import com.taldevio.launcheros14.activity.FinishRecorderActivity;
import com.taldevio.launcheros14.activity.ScreenRecorderActivity;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.AppSettings;
import com.taldevio.launcheros14.util.EventBusEventItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Screenshot and screen recording from the launcher's entry points. The test plays the system:
 * consent answers with a projection (Robolectric has no shadow of it), a frame is drawn into the
 * capture surface, and the file ShadowMediaRecorder was told to write is made.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRecorderManagerTest {
    private Application app;
    private LauncherHost host;
    /**
     * An absolute folder set as external storage; every expected file path is built beneath it.
     */
    private File storage;

    /** The system's side of a projection: it reports its stop back. */
    static class Projection extends IMediaProjection.Stub {
        /**
         * Kept by start so that stop can report back through it.
         */
        private IMediaProjectionCallback callback;
        public void start(IMediaProjectionCallback c) { callback = c; }
        public void stop() throws android.os.RemoteException { callback.onStop(); }
        /**
         * The remaining members answer with fixed values. Audio and video are allowed and secure
         * video is not. Flags pass through unchanged. There is no task (-1) and no launch cookie,
         * the projection is always valid, and callback registration is ignored.
         */
        public boolean canProjectAudio() { return true; }
        public boolean canProjectVideo() { return true; }
        public boolean canProjectSecureVideo() { return false; }
        public int applyVirtualDisplayFlags(int flags) { return flags; }
        public void registerCallback(IMediaProjectionCallback c) { }
        public void unregisterCallback(IMediaProjectionCallback c) { }
        public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        public int getTaskId() { return -1; }
        public void setLaunchCookie(ActivityOptions.LaunchCookie c) { }
        public void setTaskId(int id) { }
        public boolean isValid() { return true; }
        public void notifyVirtualDisplayCreated(int id) { }
    }

    @Before
    public void launch() throws Exception {
        app = Application.get();
        // Cleared so that the refused-consent check finds data null only because of that refusal.
        // statusRecorder returns to 0, the idle value the recording test expects again after
        // stopping.
        ScreenRecorderManager.data = null;
        ScreenRecorderManager.statusRecorder = 0;
        // As on a device, Pictures and Movies lie in the storage the FileProvider serves; one
        // folder for all tests, as FileProvider keeps the roots it resolved for the process.
        storage = new File("target/test-storage").getAbsoluteFile();
        // Both directories point at the same folder, so Pictures and Movies resolve under storage
        // exactly where the assertions look.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        host = new LauncherHost();
    }

    @After
    public void stop() {
        host.service.destroy();
    }

    /** The capture activity the launcher started. */
    private static ScreenRecorderActivity open(Intent started) {
        // setup() takes the activity through create, start and resume, after which it has already
        // made the permission or consent request that the tests read back.
        return Robolectric.buildActivity(ScreenRecorderActivity.class, started).setup().get();
    }

    /** Answers the activity's capture consent request. */
    private void consent(ScreenRecorderActivity activity, int result) {
        // receiveResult matches the answer to the request the activity started for a result. A
        // projection binder is attached under EXTRA_MEDIA_PROJECTION even when the result is a
        // cancellation.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Projection().asBinder());
        shadowOf(activity).receiveResult(request, result, data);
        assertTrue(activity.isFinishing());
    }

    private Intent nextService(String action) {
        // Drains recorded service starts until one has the action. Starts passed over are
        // consumed, so a later call won't see them. Returns null if none matches.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private Notification notification(int id) {
        // Looks the notification up by id in the shadow NotificationManager.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void screenshotWritesItsFileAndPostsItsNotification() throws Exception {
        // The touch button's double tap set to "screenshot".
        AppSettings.get().touchCustomActions(1, 8);
        // The event goes out on the default EventBus; the test expects its subscriber to start
        // ScreenRecorderActivity from the application.
        EventBus.getDefault().post(new EventBusEventItem("action_double_click_touch_button"));
        ScreenRecorderActivity activity = open(shadowOf(app).getNextStartedActivity());
        // Without storage permission only the permission dialog comes up.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The grant is made before the result is delivered, so the activity's own check of the
        // permission agrees with the result array.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1234, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});

        consent(activity, Activity.RESULT_OK);
        pump(4);
        // imageReader is a private static of the manager. It is read by reflection to reach the
        // surface a real projection would fill.
        Field reader = ScreenRecorderManager.class.getDeclaredField("imageReader");
        reader.setAccessible(true);
        Surface surface = ((ImageReader) reader.get(null)).getSurface();
        // Drawing one blue frame and posting it gives the manager an image to save as the
        // non-empty .jpg checked below. The second pump lets that saving run.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.BLUE);
        surface.unlockCanvasAndPost(canvas);
        pump(4);

        // The notification opens the image through the FileProvider.
        Notification notification = notification(1236);
        assertTrue(notification.contentIntent.isImmutable());
        Uri uri = shadowOf(notification.contentIntent).getSavedIntent().getData();
        // The authority is the package name plus ".provider". The first path segment "screenshots"
        // resolves to Pictures/Screenshots under storage, where the file is found by the URI's
        // last segment.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertEquals("screenshots", uri.getPathSegments().get(0));
        File shot = new File(storage, "Pictures/Screenshots/" + uri.getLastPathSegment());
        assertTrue(shot.getName().endsWith(".jpg") && shot.length() > 0);
        // The saved path must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getPath()));
        assertEquals(app.getString(R.string.screen_shot_notification_title),
                nextService(OverlayService.ACTION_NOTIFICATION).getStringExtra("title"));
    }

    @Test
    public void recordingStoppedFromStatusBarOpensFinishScreenWithItsFile() throws Exception {
        // Both permissions are granted up front, so only consent is asked for in this test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The control centre's recorder tile asks for consent; refused, nothing records.
        host.openCentre().getIvRecorder().performClick();
        consent(open(shadowOf(app).getNextStartedActivity()), Activity.RESULT_CANCELED);
        assertNull(ScreenRecorderManager.data);
        assertEquals(app.getString(R.string.screen_shot_cap_fail), ShadowToast.getTextOfLatestToast());

        host.centre().getIvRecorder().performClick();
        consent(open(shadowOf(app).getNextStartedActivity()), Activity.RESULT_OK);
        // The 3-2-1 countdown runs in the status bar (the centre has closed), then it records.
        assertEquals(1, ScreenRecorderManager.statusRecorder);
        pump(20);
        assertEquals(2, ScreenRecorderManager.statusRecorder);
        // The shadow of the manager's static recorder exposes its state and the output path it was
        // given.
        ShadowMediaRecorder recorder = shadowOf(ScreenRecorderManager.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File video = new File(recorder.getOutputPath());
        assertEquals(new File(storage, "Movies/ScreenRecorder"), video.getParentFile());
        assertNotNull(nextService(OverlayService.ACTION_DRAW_WATERMARK));
        // createNewFile returns true only if the file did not exist yet, so the output path must
        // be new within the shared storage folder.
        assertTrue(video.createNewFile());

        View button = host.home.get().findViewById(R.id.view_status_bar_recorder);
        // The stop comes from a touch on the status bar at the recorder button's centre line, not
        // from a click on the button view.
        drag(host.home.get().getStatusBar(), button.getX() + button.getWidth() / 2f, 5, 0, 0);
        pump(2);
        assertEquals(0, ScreenRecorderManager.statusRecorder);
        // STATE_INITIAL means the recorder was stopped and reset, not just paused.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        assertNotNull(nextService(OverlayService.ACTION_REMOVE_WATERMARK));
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(FinishRecorderActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(video.getPath(), finish.getStringExtra("filePath"));
        // A second notification, under its own id, is expected for the finished video.
        assertNotNull(notification(1237));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));

        // The finish screen names the file and opens it through the FileProvider.
        Activity screen = Robolectric.buildActivity(FinishRecorderActivity.class, finish).setup().get();
        assertEquals(video.getName(), ((TextView) screen.findViewById(R.id.activity_finish_recorder_tvName)).getText().toString());
        screen.findViewById(R.id.activity_finish_recorder_tvOpen).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        // The view intent carries a FileProvider URI under "screen_recorder" plus the file name,
        // and grants read access to whichever app opens it.
        assertEquals(Arrays.asList("screen_recorder", video.getName()), view.getData().getPathSegments());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
