/*
 * Handles an autofocus outcome. It finishes the focus, removes the pending focusResetTask, posts
 * FocusFinishedRunnable when autofocus is supported, and sets focusStatus to FOCUSED on success or
 * IDLE on failure. A shot deferred through takePictureAfterFocus is then taken, with the flag
 * cleared first so that a later result does not repeat it.
 */
package unnamed;

import com.foodcam.selfiefood.camera.camera.model.CameraSettings;

final class FocusResultConsumer implements ValueListener {
    private final CameraCaptureController owner;

    private FocusResultConsumer(CameraCaptureController owner) {
        this.owner = owner;
    }

    public static ValueListener create(CameraCaptureController owner) {
        return new FocusResultConsumer(owner);
    }

    @Override
    public final void onValue(Object value) {

        final Boolean success = (Boolean) value;

        owner.cameraController.finishAutoFocus(true);

        owner.handler.removeCallbacks(owner.focusResetTask);

        if (owner.cameraController.getCameraInfo() != null && owner.cameraController.getCameraInfo().supportsAutoFocus) {
            UiThread.post(new FocusFinishedRunnable(owner));
        }

        owner.cameraModel.focusStatus = success ? CameraSettings.FocusStatus.FOCUSED : CameraSettings.FocusStatus.IDLE;

        if (owner.cameraModel.takePictureAfterFocus) {
            owner.cameraModel.takePictureAfterFocus = false;
            owner.takePictureInternal();
        }
    }

}
