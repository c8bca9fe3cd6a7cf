/*
 * Passed to startPreview by CameraCaptureController. Whatever value the handler delivers, it tells
 * uiController that the preview has started.
 */
package unnamed;

final class PreviewRefreshConsumer implements ValueListener {
    private final CameraCaptureController owner;

    private PreviewRefreshConsumer(CameraCaptureController owner) {
        this.owner = owner;
    }

    public static ValueListener create(CameraCaptureController owner) {
        return new PreviewRefreshConsumer(owner);
    }

    @Override
    public final void onValue(Object value) {
        owner.uiController.onPreviewStarted();
    }

}
