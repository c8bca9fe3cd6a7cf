/*
 * Saves a captured bitmap as a background task. It combines the image orientation with a rotation
 * offset and rotates the bitmap when the device needs it. It then either writes a JPEG with EXIF
 * data and registers it with MediaScanner, or, in EXTRA_OUTPUT mode, writes the JPEG to the
 * "output" Uri from the activity's intent. onTaskFinished closes the activity with a result after
 * an EXTRA_OUTPUT save, and shows a retry dialog on failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.akata.soma.v7.appcompat.R;
import com.foodcam.selfiefood.camera.camera.model.CameraSettings;
import com.foodcam.selfiefood.camera.camera.utils.ExifInfo;
import com.foodcam.selfiefood.camera.camera.utils.ExifWriter;
import com.foodcam.selfiefood.camera.utils.DialogBuilder;
import com.foodcam.selfiefood.camera.utils.FileNamer;
import com.foodcam.selfiefood.camera.utils.MediaScanner;
import com.foodcam.selfiefood.camera.utils.StreamCloser;

import java.io.OutputStream;

final class SaveTakenBitmapTask
		implements ProcessingTaskCallback {

	SaveTakenBitmapTask(CameraCaptureController controller, Bitmap sourceBitmap, Bitmap backupBitmap)
	{
		this.controller = controller;
		this.sourceBitmap = sourceBitmap;
		this.backupBitmap = backupBitmap;
		return;
	}

	@Override
	public final boolean runTask()
			throws Exception, Error {
		Bitmap bitmap = (this.sourceBitmap);
		int imageOrientation = this.controller.cameraModel.getImageOrientation();
		// Example: an offset of 90 and an image orientation of 180 give 270. The sum is not
		// reduced modulo 360.
		int rotation = (this.controller.cameraModel.getRotationOffset() + imageOrientation);
		this.controller.cameraModel.setImageRotation(rotation);
		// The bitmap is left unrotated only when auto-rotate and mirroring are both on. Otherwise
		// it is rotated, but only on devices that report a need for bitmap rotation.
		if (!(this.controller.cameraModel.isAutoRotate())
				|| !(this.controller.cameraModel.mirrorEnabled)) {
			if (DeviceCapabilities.getInstance().needsBitmapRotation()) {
				bitmap = CameraCaptureController.rotateBitmap(this.controller, this.sourceBitmap, rotation);
			}
		} else {
			bitmap = (this.sourceBitmap);
		}
		String path = FileNamer.nextImagePath();
		if (this.controller.cameraModel.captureMode != CameraSettings.CaptureMode.EXTRA_OUTPUT) {
			// JPEG quality is 95. A failed save returns false, which leads to the error dialog in
			// onTaskFinished.
			if (!(BitmapSaver.save(bitmap, Bitmap.CompressFormat.JPEG, 95, path))) {
				return false;
			} else {
				ExifInfo exifInfo = CameraCaptureController.buildExifInfo(this.controller);
				ExifWriter.write(path, exifInfo);
				this.controller.cameraModel.savedUri = MediaScanner.scan(path, exifInfo.getOrientation(), this.controller.cameraModel.location);
				if (DeviceCapabilities.getInstance().supportsBitmapRotation()) {
					// also keep the unfiltered picture
					String backupPath = FileNamer.nextBackupImagePath();
					if ((BitmapSaver.save(this.backupBitmap, Bitmap.CompressFormat.JPEG, 95, backupPath))) {
						// The rotation is set again before the backup's EXIF info is built, since
						// buildExifInfo reads it from the model.
						this.controller.cameraModel.setImageRotation(rotation);
						ExifWriter.write(backupPath, CameraCaptureController.buildExifInfo(this.controller));
						MediaScanner.scan(backupPath, exifInfo.getOrientation(), this.controller.cameraModel.location);
					}
				}
			}
		} else {
			// the calling app asked for the picture to be written to its own uri
			Uri outputUri = ((Uri) this.controller.activity.getIntent().getParcelableExtra("output"));
			// With no "output" extra nothing is written, yet the task still reports success.
			if (outputUri != null) {
				OutputStream stream = (this.controller.activity.getContentResolver().openOutputStream(outputUri));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
				StreamCloser.closeQuietly(stream);
			}
		}
		// The bitmap is recycled after saving and may be the source bitmap itself, so callers must
		// not use sourceBitmap after this task runs.
		bitmap.recycle();
		CameraCaptureController.setTakingPicture(this.controller, false);
		return true;
	}

	@Override
	public final void onTaskFinished(boolean success, Exception error)
	{
		if ((success) && (error == null)) {
			this.controller.cameraModel.logger.mark("takePicture:saveTakenBitmap finish");
			if (this.controller.cameraModel.captureMode == CameraSettings.CaptureMode.EXTRA_OUTPUT) {
				// -1 is Activity.RESULT_OK. The calling app gets its result and the camera
				// activity closes.
				this.controller.activity.setResult(-1);
				this.controller.activity.finish();
			}
		} else {
			CameraCaptureController.LOG.error(error);
			int messageId = (R.style.Base_V21_Theme_AppCompat);
			// The dialog text depends on whether a capture is still marked as in progress.
			if (!(this.controller.cameraModel.capturing)) {
				messageId = (R.style.Base_Theme_AppCompat);
			}
			new DialogBuilder.Builder(this.controller.activity).setTheme(messageId).setButton(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new SaveErrorRetryListener(this)).setCancelable(false).show();
		}
		return;
	}

	final Bitmap backupBitmap;
	final CameraCaptureController controller;
	final Bitmap sourceBitmap;
}
