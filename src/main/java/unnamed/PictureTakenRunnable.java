/*
 * Runs after the camera delivers a picture. It marks the step, hides the controls and stops the
 * preview. Empty or null data recovers the preview. If the feature check passes and a picture is
 * already being processed, the new one is dropped. Otherwise it sets the processing flag and runs
 * a PictureProcessingTask on the shared single-thread executor.
 */
package unnamed;

final class PictureTakenRunnable
		implements Runnable {

	private PictureTakenRunnable(PictureTakenCallback callback, byte[] data)
	{
		this.callback = callback;
		this.data = data;
		return;
	}

	public static Runnable wrap(PictureTakenCallback callback, byte[] data)
	{
		return new PictureTakenRunnable(callback, data);
	}

	@Override
	public final void run()
	{
		this.callback.settings.logger.mark("takePicture:onPictureTakenCallback");
		this.callback.cameraController.uiController.hideControls();
		this.callback.cameraController.stopPreview();
		if ((this.data == null) || (this.data.length == 0)) {
			this.callback.cameraController.recoverPreview();
		} else if ((CameraFeatureChecker.isSupported()) && (this.callback.settings.processing)) {
			// a picture is already being processed
			return;
		} else {
			// The flag is set before the task is queued, so a second callback arriving meanwhile
			// sees it.
			this.callback.settings.processing = true;
			new AsyncTask2(this.callback.new PictureProcessingTask(this.data)).executeOn(PictureTakenCallback.executor, new Void[0]);
		}
		return;
	}

	private final PictureTakenCallback callback;
	private final byte[] data;
}
