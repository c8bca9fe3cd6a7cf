/*
 * Subscribed to cameraModel.zoom in init. It passes each new zoom level to the camera only when
 * the level lies within 0..maxZoom, so values such as -1 or maxZoom + 1 are dropped.
 */
package unnamed;

final class ZoomConsumer implements ValueListener {
    private final CameraCaptureController owner;

    private ZoomConsumer(CameraCaptureController owner) {
        this.owner = owner;
    }

    public static ValueListener create(CameraCaptureController owner) {
        return new ZoomConsumer(owner);
    }

    @Override
    public final void onValue(Object value) {
        final Integer zoom = (Integer) value;
        if (zoom >= 0 && zoom <= owner.cameraModel.maxZoom.getValue()) {
            owner.cameraController.setZoom(zoom);
        }
    }
}
