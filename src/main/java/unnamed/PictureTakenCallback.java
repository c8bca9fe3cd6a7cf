/*
 * Receives JPEG bytes from the camera and turns them into a bitmap for the controller.
 * onPictureTaken hands the bytes to PictureTakenRunnable on a background executor. That runnable
 * starts a PictureProcessingTask on a single-thread executor. The task decodes the JPEG and parses
 * its EXIF data into the settings. It then either rotates and crops the bitmap at once or, on
 * devices without bitmap-rotation support, leaves it as decoded with a transform matrix. It
 * finally passes the bitmap and matrix to CameraCaptureController.onPictureTaken, or calls
 * recoverPreview on failure.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.foodcam.selfiefood.camera.camera.model.AspectRatio;
import com.foodcam.selfiefood.camera.camera.model.CameraSettings;
import com.foodcam.selfiefood.camera.camera.model.CropMode;
import com.foodcam.selfiefood.camera.camera.utils.ExifWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PictureTakenCallback
		implements Camera.PictureCallback {

	public PictureTakenCallback(Activity activity, CameraSettings settings, CameraCaptureController cameraController, int orientation)
	{
		this.activity = activity;
		this.settings = settings;
		this.cameraController = cameraController;
		// Read once here, so switching cameras after the shutter fires does not change how this
		// picture is rotated or flipped.
		this.frontFacing = this.cameraController.isFrontCamera();
		this.orientation = orientation;
		return;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera)
	{
		// Returns at once; decoding never runs on the camera callback thread.
		BackgroundExecutor.execute(PictureTakenRunnable.wrap(this, data));
		return;
	}

	protected static final Logger LOG = Loggers.DEFAULT;
	/**
	 * A single thread, so picture-processing tasks run one at a time in submission order.
	 */
	static ExecutorService executor;
	final protected Activity activity;
	final protected CameraCaptureController cameraController;
	protected boolean frontFacing;
	protected boolean mirrored;
	final protected int orientation;
	protected CameraSettings settings;

	static {
		PictureTakenCallback.executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder(5));
	}

	protected final class PictureProcessingTask
			implements ProcessingTaskCallback {

		protected PictureProcessingTask(byte[] data)
		{
			this.timer = new CameraLogger(PictureTakenCallback.LOG);
			this.data = data;
			return;
		}

		/**
		 * Returns the bitmap to use, or null if decoding or transforming throws. On success the
		 * settings' image rotation is reset to 0, because the orientation is now either baked into
		 * the pixels or held in the matrix.
		 */
		private Bitmap decodeAndRotate(byte[] jpegData)
		{
			this.timer.start();
			// EXIF data is parsed from the raw JPEG before decoding, because the decoded bitmap no
			// longer carries it.
			PictureTakenCallback.this.settings.exifInfo = ExifWriter.parse(jpegData);
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
				this.timer.step("takeCallback : decodeByteArray");
				if (!(DeviceCapabilities.getInstance().supportsBitmapRotation())) {
					// the bitmap stays as decoded; the matrix is applied later
					int rotation = -PictureTakenCallback.this.orientation;
					Matrix matrix = new Matrix();
					matrix.postRotate(((float) rotation));
					if (PictureTakenCallback.this.frontFacing) {
						matrix.postScale(-1.0f, 1.0f);
					}
					this.matrix = matrix;
				} else {
					this.matrix = new Matrix();
					// Example: orientation 90 rotates by 90 for the back camera. For the front
					// camera it rotates by -90 and then flips horizontally.
					int rotation = PictureTakenCallback.this.orientation;
					if (PictureTakenCallback.this.frontFacing) {
						rotation = (-rotation);
					}
					Matrix rotateMatrix = new Matrix();
					rotateMatrix.postRotate(((float) rotation));
					if (PictureTakenCallback.this.frontFacing) {
						rotateMatrix.postScale(-1.0f, 1.0f);
						// When the front shot is also mirrored, a further 180 degree turn is
						// applied after the flip.
						if (PictureTakenCallback.this.mirrored) {
							rotateMatrix.postRotate(180.0f);
						}
					}
					Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
					// The decoded bitmap is recycled once the rotated copy exists, unless
					// createBitmap returned the decoded bitmap itself.
					if (rotated != bitmap) {
						bitmap.recycle();
					}
					PictureTakenCallback.LOG.error(new StringBuilder("TakeCallback imageOrientation:").append(PictureTakenCallback.this.settings.getImageOrientation()).toString());
					this.timer.step("takeCallback : rotateImage");
					// Square cropping applies only in SQUARE crop mode. SQUARE_TOP and
					// SQUARE_BOTTOM crop a centered square, FULL_SQUARE crops from the top-left
					// corner, and any other ratio keeps the rotated image whole.
					if (PictureTakenCallback.this.settings.getCropMode() == CropMode.SQUARE) {
						if ((AspectRatio.getCurrent() != AspectRatio.SQUARE_TOP)
								&& (AspectRatio.getCurrent() != AspectRatio.SQUARE_BOTTOM)) {
							if (AspectRatio.getCurrent() == AspectRatio.FULL_SQUARE) {
								// Example: a 1080x1920 image becomes the 1080x1080 region starting
								// at (0, 0).
								int size = Math.min(rotated.getHeight(), rotated.getWidth());
								bitmap = Bitmap.createBitmap(rotated, 0, 0, size, size);
								rotated.recycle();
								this.timer.step("takeCallback : croppedImage");
							} else {
								bitmap = rotated;
							}
						} else {
							// crop a centered square
							int top = Math.max(0, ((rotated.getHeight() - rotated.getWidth()) / 2));
							int left = Math.max(0, ((rotated.getWidth() - rotated.getHeight()) / 2));
							int size = Math.min(rotated.getHeight(), rotated.getWidth());
							bitmap = Bitmap.createBitmap(rotated, left, top, size, size);
							rotated.recycle();
							this.timer.step("takeCallback : croppedImage");
						}
					} else {
						bitmap = rotated;
					}
				}
				PictureTakenCallback.this.settings.setImageRotation(0);
				return bitmap;
			} catch (Exception e) {
				PictureTakenCallback.LOG.error(e);
				return null;
			}
		}

		@Override
		public final boolean runTask()
		{
			boolean populated = false;
			PictureTakenCallback.this.settings.logger.mark("takePicture:populateTargetImage start");
			this.targetBitmap = this.decodeAndRotate(this.data);
			if ((this.targetBitmap != null) && (!(this.targetBitmap.isRecycled()))) {
				PictureTakenCallback.this.settings.logger.mark("takePicture:populateTargetImage finish");
				populated = true;
			}
			return populated;
		}

		@Override
		public final void onTaskFinished(boolean success, Exception error)
		{
			// On failure the preview is recovered, so the camera does not stay stopped after
			// PictureTakenRunnable called stopPreview.
			if ((!(success)) || ((this.targetBitmap == null) || (this.targetBitmap.isRecycled()))) {
				PictureTakenCallback.LOG.error(error);
				PictureTakenCallback.this.cameraController.recoverPreview();
			} else {
				PictureTakenCallback.this.cameraController.onPictureTaken(this.targetBitmap, this.matrix);
			}
			return;
		}

		/**
		 * Holds the deferred transform on devices without bitmap-rotation support. Otherwise it is
		 * an identity matrix, because the pixels are already transformed.
		 */
		private Matrix matrix;
		private final byte[] data;
		private CameraLogger timer;
		/**
		 * Volatile so that the write in runTask is visible to onTaskFinished if that runs on
		 * another thread.
		 */
		private volatile Bitmap targetBitmap;
	}
}
