/*
 * Switches the device torch on or off and reports its last known state, using static fields shared
 * by all callers. Below API 23 (M) it drives the flash through the legacy Camera parameters and a
 * preview. From M on it uses CameraManager.setTorchMode, and a torch callback keeps flashlightOn
 * in step with the system. Each public method starts a new thread and returns at once, so any
 * result arrives later on that worker thread.
 */
package com.taldevio.launcheros14.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class FlashlightManager {
    /**
     * Legacy camera held between onFlashLight and offFlashLight; offFlashLight releases it and
     * sets it back to null.
     */
    private static Camera camera;
    /**
     * Last known torch state, written by the worker threads and by the torch callback on the main
     * looper.
     */
    private static boolean flashlightOn;
    private static CameraManager cameraManager;

    /**
     * The listener is called on the background thread, not on the caller's thread.
     */
    public static void isFlashlightOn(Context context, final FlashlightManagerListener flashlightManagerListener) {
        Thread isFlashlightOn = new Thread() {
            @Override
            public void run() {
                super.run();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    try {
                        if (camera == null)
                            camera = Camera.open();
                        if (camera == null) {
                            if (flashlightManagerListener != null)
                                flashlightManagerListener.result(false);
                            return;
                        }
                        Camera.Parameters parameters = camera.getParameters();
                        // Flash modes other than torch or off leave flashlightOn as it was.
                        if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                            flashlightOn = true;
                        }
                        if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                            flashlightOn = false;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // The torch callback is delivered through the main looper, so the value
                    // reported below can be the one stored before the callback arrives.
                    initCameraManager(context);
                }
                // This is also reached after a swallowed exception, and then it reports the
                // previously stored state.
                if (flashlightManagerListener != null)
                    flashlightManagerListener.result(flashlightOn);
            }
        };
        isFlashlightOn.start();
    }

    /**
     * The callback copies every torch change, for any camera id, into flashlightOn.
     */
    private static void initCameraManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                super.onTorchModeChanged(cameraId, enabled);
                FlashlightManager.flashlightOn = enabled;
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public static void onFlashLight(Context context) {
        Thread onFlash = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // CameraManager and its callback are created lazily on first use.
                        if (cameraManager == null)
                            initCameraManager(context);
                        String cameraId = null;
                        // Only the first camera id is used; with an empty list the index throws,
                        // the catch swallows it, and flashlightOn stays unchanged.
                        cameraId = cameraManager.getCameraIdList()[0];
                        cameraManager.setTorchMode(cameraId, true);
                    } else {
                        if (camera == null)
                            camera = Camera.open();
                        if (camera == null) {
                            return;
                        }
                        Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(p);
                        camera.cancelAutoFocus();
                        // The preview is started on an off-screen SurfaceTexture so the torch
                        // parameter takes effect without a visible view.
                        camera.setPreviewTexture(new SurfaceTexture(0));
                        camera.startPreview();
                    }
                    // Set only when no step above threw.
                    flashlightOn = true;
                } catch (Exception e) {
                }

            }
        };
        onFlash.start();
    }

    public static void offFlashLight(Context context) {
        Thread offFlash = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (cameraManager == null)
                            initCameraManager(context);
                        String cameraId = null;
                        cameraId = cameraManager.getCameraIdList()[0];
                        cameraManager.setTorchMode(cameraId, false);
                    } else {
                        // The camera still held from onFlashLight is reused; a new one is opened
                        // only when none is held.
                        if (camera == null)
                            camera = Camera.open();
                        if (camera == null) {
                            return;
                        }
                        Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(p);
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        // Releasing the camera lets other users open it; setting it to null makes
                        // the next call open a fresh one.
                        camera.release();
                        camera = null;
                    }
                    // Set only when every step above succeeded.
                    flashlightOn = false;
                } catch (Exception e) {
                }
            }
        };
        offFlash.start();
    }
}
