/*
 * Runs on the background executor for each preview frame: empty frames trigger preview recovery,
 * the first skipFrameCount frames are dropped, and the next frame stops the preview and is queued
 * for decoding as a BitmapTask on the capture's single-thread executor.
 */
package unnamed;

import android.hardware.Camera;

final class PreviewFrameTask implements Runnable {
    private final CameraShotCapture capture;
    private final byte[] data;
    private final Camera camera;

    private PreviewFrameTask(final CameraShotCapture capture, final byte[] data, final Camera camera) {
        this.capture = capture;
        this.data = data;
        this.camera = camera;
    }

    public static Runnable create(final CameraShotCapture capture, final byte[] data, final Camera camera) {
        return new PreviewFrameTask(capture, data, camera);
    }

    @Override
    public final void run() {
        if (DebugConfig.isVerbose()) {
            CameraShotCapture.LOG.info("onPreviewFrame");
        }
        if (data == null || data.length == 0) {
            capture.cameraController.recoverPreview();
            return;
        }
        // Post-increment: with skipFrameCount 3, counts 0, 1 and 2 return here and the frame seen
        // at count 3 is captured.
        if (capture.count++ < CameraShotCapture.skipFrameCount) {
            return;
        }

        capture.cameraController.restartPreviewState();
        capture.previewSize = camera.getParameters().getPreviewSize();
        capture.cameraController.overlay.clearOverlay();
        capture.cameraController.stopPreview();

        new AsyncTask2(capture.new BitmapTask(data)).executeOnExecutor(CameraShotCapture.executor, new Void[0]);
    }
}
