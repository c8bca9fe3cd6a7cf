/*
 * Listens to the system notification stream and to media sessions, and pushes what it learns to
 * the overlay views held by OverlayService. Posted and removed notifications that Utils.checkSbn
 * marks as shown are forwarded to the overlay. After every change, a background thread rebuilds a
 * count of active notifications per package. On API 21 and later, changes to the active sessions
 * select one MediaController and attach a single shared callback to it; each playback, metadata or
 * teardown event then asks the control center and both notification adapters to refresh. The
 * static myService is how other code reaches the running listener, and it is cleared on disconnect
 * and destroy.
 */
package com.taldevio.launcheros14.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.taldevio.launcheros14.util.Utils;
import com.pelvero.base.utils.Log;

import java.util.HashMap;
import java.util.List;

public class NotificationServiceCustom extends NotificationListenerService {
    /**
     * Set again in the create, connect, start and notification callbacks so that it points at the
     * live instance. genNewHashMap reads it from its worker thread; when it is null there, the
     * resulting exception is caught and logged.
     */
    public static NotificationServiceCustom myService;

    /**
     * Maps a package name to its number of active notifications. For example, two notifications
     * from app a and one from app b give {a=2, b=1}. The map is static, so it outlives any one
     * service instance.
     */
    private static HashMap<String, Integer> hashMapNotification = new HashMap<>();
    /**
     * Returns the same map object that the rebuild thread clears and refills while holding a lock
     * on that map.
     */
    public HashMap<String, Integer> getHashMapNotification() {
        return hashMapNotification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myService = this;
    }

    @Override
    public void onListenerConnected() {
        Log.d("onListenerConnected");
        super.onListenerConnected();
        myService = this;

        // Asks a notification center that is already built to initialise again now that the
        // listener is connected.
        if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
            OverlayService.overlayService.notificationCenter.initNotification();
        }
        genNewHashMap();

        // Media session access needs API 21. The callback is built first so that it exists before
        // any controller is registered with it.
        if (Build.VERSION.SDK_INT >= 21) {
            initCallback();
            try {
                MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);

                // The ComponentName names this listener, which the session manager needs in order
                // to serve session lists. Any exception here is logged, and the connection still
                // completes.
                manager.addOnActiveSessionsChangedListener(new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> controllers) {
                        updateMpController(controllers);
                    }
                }, new ComponentName(getPackageName(), this.getClass().getName()));
                // Seeds the choice with the sessions that already exist, because the listener
                // above fires only on later changes.
                updateMpController(manager.getActiveSessions(new ComponentName(getPackageName(), this.getClass().getName())));
            } catch (Exception e) {
                Log.e("MediaSessionManager", e);
            }
        }
    }

    /**
     * Holds the one controller being followed and the one callback attached to it. Both are
     * static, so the callback's own methods and updateMpController see the same pair.
     */
    private static MediaController mediaController;
    private static MediaController.Callback callback;

    private void initCallback() {
        try{
            callback = new MediaController.Callback() {
                @Override
                public void onSessionDestroyed() {
                    // When the followed session ends, the callback is detached and the controller
                    // dropped. The next updateMpController therefore takes any new controller,
                    // instead of waiting for one that is playing.
                    super.onSessionDestroyed();
                    if (mediaController != null) {
                        mediaController.unregisterCallback(callback);
                        mediaController = null;
                    }
                    notifyNotificationMedia();
                }

                @Override
                public void onPlaybackStateChanged(PlaybackState state) {
                    super.onPlaybackStateChanged(state);
                    // State and metadata changes only trigger a view refresh; they leave the
                    // choice of controller alone.
                    notifyNotificationMedia();
                }

                @Override
                public void onMetadataChanged(MediaMetadata metadata) {
                    super.onMetadataChanged(metadata);
                    notifyNotificationMedia();
                }
            };
        }catch (Exception e) {

        }

    }

    /**
     * Chooses which session to follow, one second after a change is reported. With no current
     * controller, the first in the list is taken; the loop then keeps scanning, and the first
     * later controller that is playing replaces it and ends the scan. With a current controller,
     * the first playing controller in the list replaces it, and if none is playing the current one
     * is kept. For example, [A paused, B playing] with nothing followed ends on B, and [A paused,
     * C paused] ends on A.
     */
    private void updateMpController(final List<MediaController> controllers) {
        // new Handler() binds to the Looper of the calling thread, so the calling thread must have
        // one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(controllers != null && controllers.size() != 0) {
                    for (final MediaController controller : controllers) {
                        if (callback == null) {
                            initCallback();
                        }
                        if (mediaController == null) {
                            mediaController = controller;
                            mediaController.registerCallback(callback);
                        } else {
                            if (controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                if (mediaController != null) {
                                    mediaController.unregisterCallback(callback);
                                }
                                mediaController = controller;
                                mediaController.registerCallback(callback);
                                break;
                            }
                        }
                    }
                    notifyNotificationMedia();
                }else{
                    // An empty or null list means no sessions remain, so the callback is detached
                    // and the controller is cleared before the views refresh.
                    if (mediaController != null) {
                        mediaController.unregisterCallback(callback);
                        mediaController = null;
                    }
                    notifyNotificationMedia();
                    return;
                }
            }
        }, 1000);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        myService = this;
        // START_STICKY asks the system to restart the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        myService = null;
    }

    @Override
    public void onDestroy() {
        myService = null;
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        myService = this;
        // Only notifications that Utils.checkSbn rates SBN_SHOW reach the overlay, but the counts
        // are rebuilt after every change whatever the rating.
        if (OverlayService.overlayService != null && Utils.checkSbn(getApplicationContext(), sbn) == Utils.SBN_SHOW) {
            OverlayService.overlayService.addNotification(sbn);
        }
        genNewHashMap();

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        myService = this;
        if (OverlayService.overlayService != null && Utils.checkSbn(getApplicationContext(), sbn) == Utils.SBN_SHOW) {
            OverlayService.overlayService.removeNotification(sbn);
        }
        genNewHashMap();
    }

    /**
     * Each call starts a new thread; threads from calls close together take turns on the map by
     * locking it.
     */
    private void genNewHashMap() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (hashMapNotification) {
                    try {
                        // The map is rebuilt from scratch rather than adjusted, so a package with
                        // no notifications left simply disappears. Notifications with an empty
                        // package name are not counted.
                        hashMapNotification.clear();
                        StatusBarNotification[] notes = myService.getActiveNotifications();
                        if (notes != null && notes.length > 0) {
                            for (StatusBarNotification note : notes) {
                                if(!TextUtils.isEmpty(note.getPackageName())) {
                                    if (hashMapNotification.get(note.getPackageName()) == null) {
                                        hashMapNotification.put(note.getPackageName(), 1);
                                    } else {
                                        int number = hashMapNotification.get(note.getPackageName()) + 1;
                                        hashMapNotification.put(note.getPackageName(), number);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Log.e("genNewHashMap", e);
                    }
                }
            }
        }.start();

    }

    public MediaController getMediaController(){
        return mediaController;
    }

    public static  boolean isGoneMpController = false;//Flag đánh dấu hết controller chưa

    /**
     * Resets the gone flag and posts a refresh to each of the three views that exists, so each
     * update runs on that view's own thread. The null checks are repeated inside each Runnable
     * because a view can be cleared between posting and running.
     */
    private static void notifyNotificationMedia() {
        isGoneMpController = false;
        if (OverlayService.overlayService != null) {
            if (OverlayService.overlayService.controlCenter != null) {
                OverlayService.overlayService.controlCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        if (OverlayService.overlayService.controlCenter != null) {
                            OverlayService.overlayService.controlCenter.updateMpControllerNew();
                        }
                    }
                });
            }

            if (OverlayService.overlayService.notificationCenter != null && OverlayService.overlayService.notificationCenter.getNotificationAdapter() != null) {
                OverlayService.overlayService.notificationCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        if (OverlayService.overlayService.notificationCenter != null && OverlayService.overlayService.notificationCenter.getNotificationAdapter() != null) {
                            OverlayService.overlayService.notificationCenter.getNotificationAdapter().updateMpControllerNew();
                        }
                    }
                });
            }

            if (OverlayService.overlayService.lockScreenNew != null && OverlayService.overlayService.lockScreenNew.getNotificationAdapter() != null) {
                OverlayService.overlayService.lockScreenNew.post(new Runnable() {
                    @Override
                    public void run() {
                        if (OverlayService.overlayService.lockScreenNew != null && OverlayService.overlayService.lockScreenNew.getNotificationAdapter() != null) {
                            OverlayService.overlayService.lockScreenNew.getNotificationAdapter().updateMpControllerNew();
                        }
                    }
                });
            }
        }
    }

    //Tắt controller, báo ở màn hình là hết media controller
    public void closeMpController() {
        // Detaches the callback but keeps mediaController, so registerCallbackAgain can reattach
        // to the same session. The views are told directly, on the calling thread, instead of
        // through a post.
        if (mediaController != null) {
            mediaController.unregisterCallback(callback);
        }
        // Stays true until the next media event runs notifyNotificationMedia, which sets it back
        // to false.
        isGoneMpController = true;
        if (OverlayService.overlayService != null) {
            if (OverlayService.overlayService.controlCenter != null) {
                OverlayService.overlayService.controlCenter.goneMpController();
            }

            if (OverlayService.overlayService.notificationCenter != null && OverlayService.overlayService.notificationCenter.getNotificationAdapter() != null) {
                OverlayService.overlayService.notificationCenter.getNotificationAdapter().goneMpController();
            }

            if (OverlayService.overlayService.lockScreenNew != null && OverlayService.overlayService.lockScreenNew.getNotificationAdapter() != null) {
                OverlayService.overlayService.lockScreenNew.getNotificationAdapter().goneMpController();
            }
        }
    }

    //Đăng ký lại callBack nếu nó vẫn còn live
    public void registerCallbackAgain(){
        // Does nothing once the session has been destroyed or when none was chosen, because
        // mediaController is null in both cases.
        if (mediaController != null) {
            if (callback == null) {
                initCallback();
            }
            mediaController.registerCallback(callback);
        }
    }



}
