/*
 * Handles each camera open result on the main thread. On success it enables the angle sensor for
 * the back camera or disables it for the front camera, applies parameters, hides loading, updates
 * the UI, marks the camera opened and resets zoom to 0. On failure it schedules a reopen 500 ms
 * later while retries remain and the activity is not finishing. Once retries run out, it releases
 * the camera and shows an error dialog that cannot be cancelled. The preview overlay is cleared in
 * every case.
 */
package unnamed;

import com.foodcam.selfiefood.camera.utils.AppUtils;
import com.foodcam.selfiefood.camera.utils.DialogBuilder;

import android.os.Handler;

import com.akata.soma.v7.appcompat.R;

final class CameraOpenConsumer implements ValueListener {

    private final CameraCaptureController owner;

    private CameraOpenConsumer(CameraCaptureController owner) {
        this.owner = owner;
    }

    public static ValueListener create(CameraCaptureController owner) {
        return new CameraOpenConsumer(owner);
    }

    @Override
    public final void onValue(Object value) {
        final Boolean isOpenSuccess = (Boolean) value;
        if (isOpenSuccess) {
            if (owner.cameraController.isFrontCamera()) {
                owner.sensorListener.disable();
                owner.cameraModel.setAngleEnabled(false);
                owner.cameraUi.onFrontCameraOpened();
            } else {
                owner.sensorListener.enable();
            }

            owner.cameraController.applyParameters();

            owner.uiController.hideLoading();
            // 카메라 리버스 기능 표시 체크
            owner.cameraUi.updateReverseButton();

            owner.cameraUi.onCameraOpened();
            owner.cameraModel.cameraOpened = true;

            // Each newly opened camera starts unzoomed; ZoomConsumer passes this 0 on to the
            // camera.
            owner.cameraModel.zoom.setValue(0);
        } else {
            CameraException error = new CameraException();
            if (DebugConfig.isDebug()) {
                CameraCaptureController.LOG.error(error);
            }
            // The count is compared before incrementing: with a limit of 4, failures one to four
            // are retried and the fifth gives up.
            if (owner.retryCount++ < owner.maxOpenRetryCount) {

                if (AppUtils.isFinishing(owner.activity)) {
                    CameraCaptureController.LOG.warn("onCameraOpenError: finished " + owner.activity);
                } else {
                    CameraCaptureController.LOG.warn("onCameraOpenError retryCount : " + owner.retryCount);
                    new Handler().postDelayed(new RetryOpenCameraRunnable(owner), 500);
                }

            } else {
                owner.uiController.hideLoading();
                owner.releaseCamera();
                CameraCaptureController.LOG.error("onCameraOpenError releaseCamera");
                new DialogBuilder.Builder(owner.activity).
                        setMessage(R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title).
                        setPositiveButton(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new OpenFailureDialogListener(owner)).
                        setCancelable(false).show();
            }
        }
        owner.previewOverlay.clear();
    }
}
