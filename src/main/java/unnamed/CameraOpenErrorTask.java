/*
 * Handles a camera-open error by opening the same camera id again through the controller. If the
 * activity has already finished it only logs a warning and does not retry.
 */
package unnamed;

import com.foodcam.selfiefood.camera.utils.AppUtils;

final class CameraOpenErrorTask
		extends CameraOpenTask {

	CameraOpenErrorTask(CameraCaptureController controller)
	{
		super();
		this.controller = controller;
		return;
	}

	@Override
	public final void openCamera()
			throws Exception {
		if (AppUtils.isActivityFinished(this.controller.activity)) {
			CameraCaptureController.LOG.warn(new StringBuilder("onCameraOpenError: finished ").append(this.controller.activity).toString());
		} else {
			this.controller.openCameraInternal(this.controller.cameraController.getCameraId());
		}
		return;
	}

	final CameraCaptureController controller;
}
