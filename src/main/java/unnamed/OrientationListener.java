/*
 * Stores the device orientation in the camera model and tells every hub listener about it. Changes
 * that arrive while a capture or processing is in progress are dropped, not queued, so the
 * orientation stays as it was when the shot began.
 */
package unnamed;

import com.foodcam.selfiefood.camera.utils.OrientationWatcher;

final class OrientationListener
		implements OrientationWatcher.OrientationChangeListener {

	OrientationListener(CameraCaptureController controller)
	{
		this.controller = controller;
		return;
	}

	public final void onOrientationChanged(int orientation)
	{
		if ((this.controller.cameraModel.capturing)
				|| (this.controller.cameraModel.processing)) {
			return;
		} else {
			this.controller.cameraModel.deviceOrientation = orientation;
			this.controller.cameraUi.notifyOrientationChangedAll();
			return;
		}
	}

	final CameraCaptureController controller;
}
