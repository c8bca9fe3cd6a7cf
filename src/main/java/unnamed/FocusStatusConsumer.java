/*
 * Maps focus-moving updates from the camera handler onto the shared focusStatus: true becomes
 * MOVING and false becomes FOCUSED. Either write replaces the FOCUSING state set by runAutoFocus,
 * which lets a new autofocus start.
 */
package unnamed;

import com.foodcam.selfiefood.camera.camera.model.CameraSettings;

final class FocusStatusConsumer implements ValueListener {

    private final CameraCaptureController owner;

    private FocusStatusConsumer(CameraCaptureController owner) {
        this.owner = owner;
    }

    public static ValueListener create(CameraCaptureController owner) {
        return new FocusStatusConsumer(owner);
    }

    @Override
    public final void onValue(Object value) {
        final Boolean focusing = (Boolean) value;
        if (!focusing) {
            owner.cameraModel.focusStatus = CameraSettings.FocusStatus.FOCUSED;
        } else {
            owner.cameraModel.focusStatus = CameraSettings.FocusStatus.MOVING;
        }
    }
}
