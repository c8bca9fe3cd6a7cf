/*
 * Finishes a photo capture once the GL renderer reports a filtered bitmap. It logs the step,
 * restarts the preview and prepares the camera for the next shot. It then hands the stored bitmap
 * and the filtered one to CameraCaptureController.saveTakenPicture and sets the capture state back
 * to IDLE.
 */
package unnamed;

import android.graphics.Bitmap;

import com.foodcam.selfiefood.camera.camera.model.CameraSettings;
import com.foodcam.selfiefood.camera.camera.view.GLSurfaceRenderer;

final class ApplyFilterCallback
		implements GLSurfaceRenderer.OnFilterAppliedListener {

	ApplyFilterCallback(CameraCaptureController controller, Bitmap bitmap)
	{
		this.controller = controller;
		this.bitmap = bitmap;
		return;
	}

	public final void onFilterApplied(Bitmap filteredBitmap)
	{
		this.controller.cameraModel.logger.mark("takePicture:applyFilter finish");
		this.controller.startPreview();
		this.controller.cameraController.prepareCapture();
		CameraCaptureController.saveTakenPicture(this.controller, this.bitmap, filteredBitmap);
		this.controller.cameraModel.captureState = CameraSettings.CaptureState.IDLE;
		return;
	}

	final Bitmap bitmap;
	final CameraCaptureController controller;
}
