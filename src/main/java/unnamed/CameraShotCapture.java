/*
 * Captures one still image from the camera preview stream. Each preview frame is passed to a
 * background task, which drops the first few frames, then stops the preview and queues a
 * BitmapTask on a single-thread executor. BitmapTask turns the NV21 frame into a JPEG and decodes
 * it to an ARGB_8888 bitmap. Depending on the device, it then either rotates, mirrors and
 * optionally square-crops the pixels, or leaves them as they are and builds a Matrix for the
 * controller to apply. The result goes to the controller's onPictureTaken, and a failure calls
 * recoverPreview.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.foodcam.selfiefood.camera.camera.model.CameraSettings;
import com.foodcam.selfiefood.camera.camera.model.CaptureMode;
import com.foodcam.selfiefood.camera.camera.model.CropMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraShotCapture implements Camera.PreviewCallback {
    /**
     * Number of frames dropped before capture; with 3, the frames seen at counts 0, 1 and 2 are
     * ignored and the fourth frame is used.
     */
    static int skipFrameCount = 3;
    /**
     * Incremented by PreviewFrameTask for every non-empty frame; set to 0 only when the object is
     * built.
     */
    int count = 0;
    /**
     * Written by PreviewFrameTask before a BitmapTask is queued; decodeAndRotate reads it as the
     * frame's width and height.
     */
    Camera.Size previewSize;
    /**
     * Single thread, so frame decodes run one at a time in submission order.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder(5));
    protected final CameraCaptureController cameraController;
    protected CameraSettings cameraModel;
    protected final Activity activity;
    protected final int orientation;
    protected boolean mirrored;
    protected boolean upsideDown;
    protected static final Logger LOG = LogFactory.MAIN;

    public CameraShotCapture(final Activity activity, final CameraSettings cameraModel, final CameraCaptureController cameraController, final int orientation) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.cameraController = cameraController;
        this.orientation = orientation;
        // Front camera output is mirrored, which negates the rotation angle and adds a horizontal
        // flip below.
        this.mirrored = cameraController.isFrontCamera();
        this.count = 0;
    }

    @Override
    public final void onPreviewFrame(final byte[] bytes, final Camera camera) {
        // Hands the frame off so the camera callback returns at once; the byte buffer is passed on
        // without copying here.
        BackgroundExecutor.submit(PreviewFrameTask.create(CameraShotCapture.this, bytes, camera));
    }

    /**
     * process builds the bitmap and onFinished delivers it; value is volatile so the bitmap
     * written in process is visible to onFinished if the two run on different threads.
     */
    protected final class BitmapTask implements ProcessingTaskCallback {
        private Matrix transform;
        private final byte[] data;
        private CameraLogger stepLogger = new CameraLogger(LOG);
        private volatile Bitmap value;

        protected BitmapTask(final byte[] data) {
            this.data = data;
        }

        @Override
        public final boolean process() {
            value = decodeAndRotate(data);
            // Success means a usable bitmap: neither null nor already recycled.
            return (value != null) && (!value.isRecycled());
        }

        private Bitmap decodeAndRotate(final byte[] b) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The buffer must hold an NV21 frame of exactly previewSize; null strides let
                // YuvImage use its default row layout.
                YuvImage image = new YuvImage(b, ImageFormat.NV21, previewSize.width, previewSize.height, null);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Quality-100 JPEG of the full frame; this JPEG round trip is how the YUV data
                // becomes a decodable Bitmap.
                image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 100, baos);

                byte[] rawImage = baos.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                if (DeviceCapabilities.getInstance().supportsRotation()) {
                    transform = new Matrix();
                    int angle = CameraShotCapture.this.orientation;
                    if (CameraShotCapture.this.mirrored)
                        angle = -angle;
                    final Matrix tempTransform = new Matrix();
                    tempTransform.postRotate(angle);
                    if (CameraShotCapture.this.mirrored) {
                        tempTransform.postScale(-1, 1);

                        if (CameraShotCapture.this.upsideDown) {
                            tempTransform.postRotate(180);
                        }
                    }
                    // filter=true smooths the rotated pixels.
                    Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), tempTransform, true);
                    // The source is recycled only when createBitmap has produced a new bitmap from
                    // it.
                    if (temp != bitmap) {
                        bitmap.recycle();
                    }
                    LOG.error("TakeCallback imageOrientation:" + cameraModel.getImageOrientation());
                    stepLogger.logStep("takeCallback : rotateImage");

                    if (cameraModel.getCaptureMode() == CaptureMode.SQUARE) {
                        // Crop a square of the shorter side, shifted down by half the size difference
                        if (CropMode.current() == CropMode.CENTER_CROP_A || CropMode.current() == CropMode.CENTER_CROP_B) {
                            // Half the height and width difference, e.g. 1080x1920 gives a cutSize
                            // of 420 and a 1080x1080 square from y=420. The shift applies only to
                            // portrait output; in landscape the height is the shorter side and y
                            // stays 0.
                            int cutSize = Math.abs((temp.getHeight() - temp.getWidth()) / 2);
                            // Side of the square is the shorter dimension, e.g. 1080 for a
                            // 1080x1920 bitmap.
                            int m = Math.min(temp.getHeight(), temp.getWidth());
                            bitmap = Bitmap.createBitmap(temp, 0, temp.getHeight() > temp.getWidth() ? cutSize : 0, m, m);
                            temp.recycle();
                            stepLogger.logStep("takeCallback : croppedImage");
                        } else if (CropMode.current() == CropMode.PREVIEW_CROP) {
                            int m = Math.min(temp.getHeight(), temp.getWidth());
                            // The square is taken from the top-left corner, e.g. 1080x1920 gives a
                            // 1080x1080 square starting at y=0.
                            bitmap = Bitmap.createBitmap(temp, 0, 0, m, m);
                            temp.recycle();
                            stepLogger.logStep("takeCallback : croppedImage");
                        } else {
                            // Other crop modes keep the rotated bitmap uncropped.
                            bitmap = temp;
                        }
                    } else {
                        bitmap = temp;
                    }
                } else {
                    // The pixels stay unrotated here and transform holds the pending turn instead;
                    // this path always negates the orientation, e.g. 90 becomes -90, and adds the
                    // flip for the front camera.
                    int angle = -CameraShotCapture.this.orientation;
                    final Matrix tempTransform = new Matrix();
                    tempTransform.postRotate(angle);
                    if (CameraShotCapture.this.mirrored) {
                        tempTransform.postScale(-1, 1);
                    }
                    transform = tempTransform;
                }
                // Reached on both branches after a successful decode; if an exception is thrown,
                // this is skipped and null is returned.
                cameraModel.setCaptureState(0);
                return bitmap;
            } catch (Exception e) {
                // The exception is logged and not rethrown, so process reports failure and
                // onFinished takes the recovery branch.
                Log.w("hh", e);
            }
            return null;
        }

        @Override
        public final void onFinished(final boolean success, final Exception exception) {
            if (success && (value != null) && (!value.isRecycled())) {
                // On the rotation path transform is an identity Matrix because the pixels are
                // already turned; on the other path it carries the rotation still to be applied.
                cameraController.onPictureTaken(value, transform);
            } else {
                LOG.error(exception);
                // Failure restarts the preview that was stopped before the task was queued.
                cameraController.recoverPreview();
            }
        }
    }
}
