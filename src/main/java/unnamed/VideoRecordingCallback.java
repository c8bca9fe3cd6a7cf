/*
 * Handles video saving events. An error shows a non-cancelable dialog with a retry listener. A
 * saved video is copied from the recorder's file to a new video path and registered with
 * MediaScanner using orientation 0, the model's location and the duration taken from the recorder
 * passed in. The recording timer is then cancelled and the last save time stamped before listeners
 * hear onVideoSaved. The start event does nothing.
 */
package unnamed;

import com.akata.soma.v7.appcompat.R;
import com.foodcam.selfiefood.camera.utils.DialogBuilder;
import com.foodcam.selfiefood.camera.utils.FileNamer;
import com.foodcam.selfiefood.camera.utils.MediaScanner;
import com.foodcam.selfiefood.camera.utils.StreamCloser;

import java.io.File;

final class VideoRecordingCallback
		implements VideoFileSaver.VideoRecordingListener {

	VideoRecordingCallback(CameraCaptureController controller, VideoTimer recorder)
	{
		this.controller = controller;
		this.recorder = recorder;
		return;
	}

	public final void onError()
	{
		new DialogBuilder.Builder(this.controller.activity).setTheme(R.style.Base_V21_Theme_AppCompat).setButton(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new RecordingErrorRetryListener(this)).setCancelable(false).show();
		return;
	}

	public final void onVideoSaved()
	{
		// The file comes from the controller's videoRecorder, but the duration below comes from
		// the recorder given to the constructor.
		File recordedFile = this.controller.videoRecorder.getRecordingInfo().getFile();
		String videoPath = FileNamer.nextVideoPath();
		StreamCloser.copyFile(recordedFile, videoPath);
		long duration = this.recorder.getRecordingInfo().getDuration();
		MediaScanner.scan(videoPath, 0, this.controller.cameraModel.location, duration);
		RecordingTimer.getInstance().cancel();
		RecordingTimer.getInstance().setLastSaveTime(System.currentTimeMillis());
		this.controller.cameraUi.notifyVideoSaved();
		return;
	}

	public final void onVideoStart()
	{
		return;
	}

	final CameraCaptureController controller;
	final VideoTimer recorder;
}
