/*
 * Turns sensor values into a zoom level and keeps the model's sensor-active flag in step. Example:
 * values[0] = -50 gives tilt 50, so the zoom is 90*50/100/100 = 0.45. A reading sets the flag
 * false and an idle callback sets it true; each change posts a single state refresh, and repeated
 * events with no change post none.
 */
package unnamed;

import com.foodcam.selfiefood.camera.camera.model.ZoomSettings;

final class SensorListener
		implements SensorWatcher.SensorEventListener {

	SensorListener(CameraCaptureController controller)
	{
		this.controller = controller;
		return;
	}

	public final void onSensorChanged(float[] values)
	{
		float tilt = Math.abs(values[0]);
		ZoomController.setZoom(90.0f * tilt / 100.0f / 100.0f);
		ZoomSettings.currentZoom = tilt;
		if (this.controller.cameraModel.isSensorActive()) {
			this.controller.cameraModel.setSensorActive(false);
			this.controller.cameraUi.notifyStateRefresh();
		}
		return;
	}

	public final void onSensorIdle()
	{
		if (!(this.controller.cameraModel.isSensorActive())) {
			this.controller.cameraModel.setSensorActive(true);
			this.controller.cameraUi.notifyStateRefresh();
		}
		return;
	}

	final CameraCaptureController controller;
}
