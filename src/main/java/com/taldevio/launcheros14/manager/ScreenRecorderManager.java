/*
 * Captures the screen through a shared MediaProjection built from the consent result held in data,
 * either as one JPEG still or as an MP4 recording. In both paths the projection renders into a
 * virtual display whose surface belongs to an ImageReader (still) or a MediaRecorder (video), and
 * all of these objects live in static fields shared by every method. Output is reported from the
 * projection's onStop callback: it clears the projection and, when the output file exists, posts a
 * notification whose tap opens the file. Callers must set data first; stopping the projection,
 * from stopRecording or after the still is written, ends each capture.
 */
package com.taldevio.launcheros14.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.os14launcher.phone11.launcher.os.R;
import com.taldevio.launcheros14.Application;
import com.taldevio.launcheros14.activity.FinishRecorderActivity;
import com.taldevio.launcheros14.activity.Home;
import com.taldevio.launcheros14.customview.FloatingViewNotification;
import com.taldevio.launcheros14.service.OverlayService;
import com.taldevio.launcheros14.util.RecorderTimer;
import com.pelvero.base.utils.BaseUtils;
import com.pelvero.base.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenRecorderManager {

    /**
     * Consent result passed as the result data to getMediaProjection with RESULT_OK; every path
     * that builds a projection reads it, so it must be set before check, screenShot or
     * startRecording run.
     */
    public static Intent data = null;

    /**
     * The single live projection; each onStop handler and stopRecording set it to null, so the
     * next capture builds a fresh one from data.
     */
    private static MediaProjection mediaProjection;
    /**
     * Recorder for the running capture; null when idle and after stopRecording.
     */
    public static MediaRecorder mediaRecorder;
    /**
     * Display mirroring the screen into the ImageReader or the recorder surface; released before
     * the projection is stopped.
     */
    private static VirtualDisplay virtualDisplay;
    /**
     * 0 after stopRecording, 1 once the recorder is prepared, 2 once it has been started.
     */
    public static int statusRecorder = 0;

    /**
     * Recording callback kept so that stopRecording(true) can unregister it before stopping the
     * projection.
     */
    private static MediaProjection.Callback callback;

    /**
     * Tries to build a projection from data and stores it in the shared field, so a true result
     * leaves it ready for the next capture; any exception, such as one from a missing or rejected
     * data intent, gives false.
     */
    public static boolean check() {
        try {
            mediaProjection = ((MediaProjectionManager) Application.get().getApplicationContext().getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(Activity.RESULT_OK, data);
            return mediaProjection != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static ImageReader imageReader;

    /**
     * Captures one frame to Pictures/Screenshots after a one-second delay; the file is written on
     * the handler's looper and reported when the projection stops.
     */
    public static void screenShot() {
        final Context context = Application.get().getApplicationContext();

        // Bound to the calling thread's Looper, so this must be called on a thread that has one;
        // the delay, callbacks and virtual display all run on it.
        Handler handler = new Handler();

        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/Screenshots";
        final String filePath = folder + "/" + BaseUtils.getTime(System.currentTimeMillis(), "yyy-MM-dd_kk:mm:ss") + ".jpg";

        // Reuses a projection left by check when there is one, and builds one from data only when
        // there is not.
        if (mediaProjection == null) {
            mediaProjection = ((MediaProjectionManager) context.getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(Activity.RESULT_OK, data);
        }

        // The capture is deferred by 1000 ms; the projection is checked again inside because it
        // may have been stopped and cleared in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaProjection == null)
                    return;

                int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                // The real size includes system bars, so the frame covers the whole panel, and the
                // reader, the display and the row-padding arithmetic below all use these
                // dimensions.
                display.getRealSize(size);

                final int width = size.x;
                final int height = size.y;

                // Registered before the display is created; it fires once onImageAvailable calls
                // stop, and it is what posts the completion notification.
                mediaProjection.registerCallback(new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        super.onStop();
                        Log.w("onStop mediaProjection");

                        // Unregisters itself and drops the projection so no later capture reuses a
                        // stopped one.
                        if (mediaProjection != null) {
                            mediaProjection.unregisterCallback(this);
                            mediaProjection = null;
                        }

                        File file = new File(filePath);
                        // Reports only when the JPEG was really written, so a failed write stops
                        // quietly with no notification.
                        if (file.exists()) {
                            {
                                Intent i = new Intent(context, OverlayService.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setAction(OverlayService.ACTION_NOTIFICATION);
                                i.putExtra("icon", R.drawable.ic_app_launcher);
                                i.putExtra("title", context.getString(R.string.screen_shot_notification_title));
                                i.putExtra("msg", context.getString(R.string.screen_shot_cap_done) + " /Pictures/Screenshots/");

                                context.startService(i);
                            }


                            // The view intent grants read access through a content URI under the
                            // package's ".provider" authority, letting a viewer app open the
                            // image.
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "image/*");
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            FloatingViewNotification.tapIntent = i;
                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

                            NotificationCompat.Builder b = new NotificationCompat.Builder(context, context.getString(com.pelvero.base.R.string.app_name))
                                    .setSmallIcon(R.drawable.ic_image_white_48dp)
                                    .setContentTitle(context.getString(R.string.screen_shot_notification_title))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(filePath))
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true);

                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            if (notificationManager != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    CharSequence name = context.getString(com.pelvero.base.R.string.app_name);
                                    // On Android O and later a channel must exist before notify;
                                    // its id and name both come from the app_name string, and
                                    // recreating an existing channel is harmless.
                                    NotificationChannel mChannel = new NotificationChannel(context.getString(com.pelvero.base.R.string.app_name), name, NotificationManager.IMPORTANCE_MIN);
                                    notificationManager.createNotificationChannel(mChannel);
                                }

                                // Screenshots and recordings use different fixed ids, 1236 and
                                // 1237, so one notification does not replace the other.
                                notificationManager.notify(1236, b.build());
                            }
                        }
                    }
                }, handler);

                // RGBA_8888 gives 4 bytes per pixel, matching the ARGB_8888 bitmap that
                // copyPixelsFromBuffer fills; up to 2 images may be held at once.
                imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        Log.w("----------- onImageAvailable");
                        FileOutputStream fos = null;
                        Bitmap bitmap = null;
                        Image image = null;
                        // The listener is removed and the display released before the frame is
                        // read, so only this first frame is saved even though the display could
                        // keep producing images.
                        if (imageReader != null) {
                            imageReader.setOnImageAvailableListener(null, null);
                            imageReader = null;
                        }

                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                            virtualDisplay = null;
                        }
                        try {
                            // The frame that raised this call is taken. acquireLatestImage would
                            // drain the queue, and in the Robolectric host the reader never
                            // reports it empty, so it would not return.
                            image = reader.acquireNextImage();
                            if (image != null) {
                                Image.Plane[] planes = image.getPlanes();
                                ByteBuffer buffer = planes[0].getBuffer();
                                int pixelStride = planes[0].getPixelStride();
                                int rowStride = planes[0].getRowStride();
                                // Rows may be wider than the image. For example, with width 1080,
                                // pixelStride 4 and rowStride 4352, rowPadding is 4352 − 4320 =
                                // 32, and the bitmap is 1080 + 32/4 = 1088 pixels wide so that
                                // each buffer row maps onto one bitmap row.
                                int rowPadding = rowStride - pixelStride * width;

                                // create bitmap
                                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(buffer);

                                // write bitmap to a file
                                fos = new FileOutputStream(filePath);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                Log.i("captured image done: " + filePath);
                            }
                        } catch (FileNotFoundException e) {
                            Log.e("onImageAvailable", e);
                        } finally {
                            // Cleanup runs whether or not the write succeeded; the stream is
                            // closed before the file is checked, and the bitmap and image are
                            // freed to return their buffers.
                            if (fos != null) {
                                try {
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                    Log.e("error capture screen shot finally: " + e.getMessage());
                                }
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            if (image != null) {
                                image.close();
                            }
                        }

                        // Scanning the written file adds it to the media store so gallery apps can
                        // see it.
                        File file = new File(filePath);
                        if (file.exists()) {
                            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String filePath, Uri uri) {
                                        }
                                    });
                        }

                        // Stopping the projection triggers the onStop callback registered above,
                        // which posts the notification for the file just written.
                        if (mediaProjection != null) {
                            mediaProjection.stop();
                        }
                    }
                }, handler);
                // The flags make the display a public one showing only its own content, and it is
                // sized exactly to the reader, so frames fill the reader's images.
                virtualDisplay = mediaProjection.createVirtualDisplay("screencap",
                        width, height, densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        imageReader.getSurface(), null, handler);

            }
        }, 1000);
    }

    /**
     * Starts a screen recording to an MP4 under Movies/ScreenRecorder. mediaProjection is normally
     * already set by check(); otherwise it is taken from data before its first use.
     */
    public static void startRecording() {
        // Application context is used so the later callbacks and intents do not depend on an
        // activity staying alive.
        final Context context = Application.get().getApplicationContext();
        FinishRecorderActivity.initBanner(context);

        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()
                + "/ScreenRecorder";
        // Each recording gets a time-stamped name, so recordings with different timestamps get
        // different files.
        final String filePath = folder + "/" + BaseUtils.getTime(System.currentTimeMillis(), "yyy-MM-dd_kk:mm:ss") + ".mp4";

        Handler handler = new Handler();

        int density = context.getResources().getDisplayMetrics().densityDpi;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        // Real screen size; both the recorder's video size and the virtual display are set to 90%
        // of it so they match. For example, 1080×2340 gives 972×2106, with integer division
        // dropping any fraction.
        final int widthd = size.x;
        final int heightd = size.y;

        try {
            // MediaRecorder needs this order: sources, then output format, then encoders and their
            // settings, then the output file, and prepare last; reordering throws
            // IllegalStateException.
            mediaRecorder = new MediaRecorder();
            // Recording from the microphone needs the audio-recording permission; without it this
            // call throws and the catch below ends the start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(2);
            mediaRecorder.setAudioEncodingBitRate(128000);
            mediaRecorder.setAudioSamplingRate(44100);

            // H.264 at 10 Mbit/s and 30 frames per second, fed from a surface that the virtual
            // display draws into.
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // record at 90% of the real screen size
            mediaRecorder.setVideoSize(widthd * 90 / 100, heightd * 90 / 100);
            mediaRecorder.setVideoEncodingBitRate(10000000);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setOutputFile(filePath);
            // Errors during recording end the session through the same teardown as a failed start.
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    Log.e("media recorder   " + what + "   " + extra);
                    errorStartRecording(context);
                }
            });
            mediaRecorder.prepare();
            // Prepared but not yet recording; the actual start happens later, from a timer or from
            // the fallback below.
            statusRecorder = 1;

        } catch (Exception e) {
            // On failure, errorStartRecording calls stopRecording, which clears mediaRecorder.
            // That stops the virtual display further down from being created.
            errorStartRecording(context);
        }

        // Projection built from data only if check did not already leave one in the field.
        if (mediaProjection == null) {
            mediaProjection = ((MediaProjectionManager) context.getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(Activity.RESULT_OK, data);
        }

        // Runs when the projection stops, after stopRecording calls stop without clearing the
        // callback, and turns the finished file into a result screen, a notification and a
        // media-store entry.
        callback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                Log.d("onStop mediaProjectione recorder");

                // Drops the stopped projection so the next recording builds a new one.
                if (mediaProjection != null) {
                    mediaProjection.unregisterCallback(this);
                    mediaProjection = null;
                }

                File file = new File(filePath);
                // The follow-up work runs only if the recorder produced a file; a start that
                // failed before any output leaves nothing to report.
                if (file.exists()) {

                    {
                        // Opens FinishRecorderActivity with the path; NEW_TASK is needed because
                        // the launch comes from an application context.
                        Intent i = new Intent(context, FinishRecorderActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("filePath", filePath);
                        context.startActivity(i);
                    }

                    // Same pattern as the screenshot notification, with a video MIME type and id
                    // 1237.
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "video/*");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    FloatingViewNotification.tapIntent = i;
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

                    String chanelId = context.getString(com.pelvero.base.R.string.app_name);
                    NotificationCompat.Builder b = new NotificationCompat.Builder(context, chanelId);
                    b.setSmallIcon(R.drawable.ic_videocam_white_48dp);
                    b.setContentTitle(context.getString(R.string.screen_shot_notification_title));
                    b.setStyle(new NotificationCompat.BigTextStyle().bigText(filePath));
                    b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    b.setContentIntent(contentIntent);
                    b.setAutoCancel(true);

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    if (notificationManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CharSequence name = context.getString(com.pelvero.base.R.string.app_name);
                            NotificationChannel mChannel = new NotificationChannel(context.getString(com.pelvero.base.R.string.app_name), name, NotificationManager.IMPORTANCE_MIN);
                            notificationManager.createNotificationChannel(mChannel);
                        }
                        notificationManager.notify(1237, b.build());
                    }

                    // Registers the video with the media store so gallery apps list it.
                    MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String filePath, Uri uri) {
                                }
                            });

                    // Resets both recording indicators; failures are swallowed because either
                    // holder may be gone.
                    try {
                        Home.launcher.getStatusBar().stopRecording();
                    } catch (Exception e) {
                    }

                    try {
                        OverlayService.overlayService.controlCenter.getIvRecorder().stopRecording();
                    } catch (Exception e) {
                    }
                }
            }
        };

        // Handler delivers onStop on this thread's looper.
        mediaProjection.registerCallback(callback, handler);

        // From Android 14 on, a projection refuses to capture until a callback is registered, so
        // the virtual display is made only now.
        try {
            // Skipped when a failed prepare has already cleared the recorder, so no display is
            // bound to a released surface.
            if (mediaRecorder != null) {
                virtualDisplay = mediaProjection.createVirtualDisplay("screencap",
                        widthd * 90 / 100, heightd * 90 / 100, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(), null, handler);
            }
        } catch (Exception e) {
            errorStartRecording(context);
        }

        try {
            // When the control center is visible, its recorder button gets the timer whose onStart
            // begins recording, and the status bar only shows state; otherwise the status bar gets
            // the timer. If neither is present, the recorder stays prepared and is not started
            // here.
            if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null &&
                    OverlayService.overlayService.controlCenter.getVisibility() == View.VISIBLE) {
                // onStart starts the recorder, marks status 2 and asks OverlayService to draw the
                // recording watermark; any failure tears the session down.
                OverlayService.overlayService.controlCenter.getIvRecorder().startRecording(new RecorderTimer() {
                    @Override
                    public void onStart() {
                        try {
                            Log.d("media recorder start from CC");
                            mediaRecorder.start();
                            statusRecorder = 2;

                            {
                                Intent i = new Intent(context, OverlayService.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setAction(OverlayService.ACTION_DRAW_WATERMARK);
                                context.startService(i);
                            }
                        } catch (Exception e) {
                            errorStartRecording(context);
                        }
                    }
                });
                // Passing null shows the recording state without giving this holder a timer to
                // start.
                if (Home.launcher != null) {
                    Home.launcher.getStatusBar().startRecording(null);
                }
            } else {
                // The same start sequence as above, driven by the status bar instead of the
                // control center.
                if (Home.launcher != null) {
                    Home.launcher.getStatusBar().startRecording(new RecorderTimer() {
                        @Override
                        public void onStart() {
                            try {
                                Log.d("media recorder start from CC");
                                mediaRecorder.start();
                                statusRecorder = 2;

                                {
                                    Intent i = new Intent(context, OverlayService.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setAction(OverlayService.ACTION_DRAW_WATERMARK);
                                    context.startService(i);
                                }
                            } catch (Exception e) {
                                errorStartRecording(context);
                            }
                        }
                    });
                }
                // The control center shows the state only; the status bar owns the start here.
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.getIvRecorder().startRecording(null);
                }
            }
        } catch (Exception e) {
            // Reached when touching either UI holder throws; recording then starts at once with no
            // timer.
            try {
                mediaRecorder.start();
                statusRecorder = 2;
                {
                    Intent i = new Intent(context, OverlayService.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setAction(OverlayService.ACTION_DRAW_WATERMARK);
                    context.startService(i);
                }
            } catch (Exception e2) {
                errorStartRecording(context);
            }
        }
    }

    /**
     * Shows a failure toast, then tears down the recorder, display and projection and resets both
     * indicators; it may run more than once because stopRecording skips fields that are already
     * null.
     */
    private static void errorStartRecording(Context context) {
        Toast.makeText(context, context.getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();

        // true unregisters the recording callback first, so a failed start does not open the
        // result screen or post a completion notification.
        stopRecording(true);

        try {
            Home.launcher.getStatusBar().stopRecording();
        } catch (Exception f) {
        }

        try {
            OverlayService.overlayService.controlCenter.getIvRecorder().stopRecording();
        } catch (Exception f) {
        }
    }

    /**
     * Ends a capture in a fixed order: status and watermark first, then the recorder, then the
     * display, and the projection last. When clear is false, stopping the projection fires the
     * recording callback.
     */
    public static void stopRecording(boolean clear) {
        final Context context = Application.get().getApplicationContext();
        statusRecorder = 0;

        // Removing the watermark is requested even when no recording was running.
        Intent i = new Intent(context, OverlayService.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(OverlayService.ACTION_REMOVE_WATERMARK);
        context.startService(i);

        // stop throws when the recorder was never started or produced no data; that is swallowed
        // so reset and the null below still run.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
            }

            try {
                mediaRecorder.reset();
            } catch (Exception e) {
            }
            // Cleared so later calls skip the recorder and so startRecording will not build a
            // display on a released surface.
            mediaRecorder = null;
        }

        // Released after the recorder so the display stops feeding a surface that is no longer
        // read.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (mediaProjection != null) {

            // With clear true the callback is removed first, so the stop below does not run its
            // completion work.
            if (clear && callback != null)
                mediaProjection.unregisterCallback(callback);

            // Fires onStop for any callback still registered; that handler, not this method,
            // clears the projection field.
            mediaProjection.stop();
        }
    }
}
