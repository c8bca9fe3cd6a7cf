/*
 * Reacts to video recording events from VideoTimer. On start it sets up the camera session,
 * records the session id and prepares the camera, then posts onRecording(true) to the UI thread
 * and runs RecordingStartTask in the background. Each time update is stored in the model before it
 * is forwarded to the hub.
 */
package unnamed;

final class RecordingListener
		implements VideoTimer.RecordingStateListener {

	RecordingListener(CameraCaptureController controller)
	{
		this.controller = controller;
		return;
	}

	public final void onRecordingStarted()
	{
		CameraSessionSetup.setup(this.controller.activity, this.controller.cameraModel, this.controller);
		this.controller.cameraModel.sessionId = this.controller.videoRecorder.getRecordingInfo().getSessionId();
		this.controller.cameraModel.capturing = false;
		this.controller.cameraModel.recording = false;
		this.controller.cameraController.prepareCapture();
		this.controller.cameraUi.notifyRecording(true);
		BackgroundExecutor.execute(new RecordingStartTask(this));
		return;
	}

	public final void onRecordingTimeChanged(long recordingTime)
	{
		this.controller.cameraModel.recordingTime = recordingTime;
		this.controller.cameraUi.onRecordingTime(recordingTime);
		return;
	}

	final CameraCaptureController controller;
}
