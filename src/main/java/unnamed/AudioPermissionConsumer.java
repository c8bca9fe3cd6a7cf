/*
 * Receives the result of the RECORD_AUDIO request made in
 * CameraCaptureController.checkAudioPermission and, when the result is false, shows the
 * permission-denied dialog on the controller's activity.
 */
package unnamed;

final class AudioPermissionConsumer implements ValueListener {
    private final CameraCaptureController owner;

    private AudioPermissionConsumer(CameraCaptureController owner) {
        this.owner = owner;
    }

    public static ValueListener create(CameraCaptureController owner) {
        return new AudioPermissionConsumer(owner);
    }

    @Override
    public final void onValue(Object value) {

        final Boolean success = (Boolean)value;

        if (!success) {
            PermissionDialogs.showDenied(owner.activity,
                    android.Manifest.permission.RECORD_AUDIO, false);

        }
    }
}
