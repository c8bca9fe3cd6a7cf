/*
 * Coordinates one camera screen: it opens, previews and releases the camera through a
 * CameraHandler, runs touch and center autofocus, takes pictures and records video with an
 * optional countdown, hands each picture to the filter renderer and a background save job, and
 * reports captures to analytics. Camera events come back through small listener classes created in
 * init, for open results, focus status, focus results and zoom changes, and these call the
 * package-private fields and methods here. They share state through the CameraSettings model:
 * focusStatus, countdown, recording, capturing and takePictureAfterFocus. The constructor must be
 * followed by init and by setting uiController, previewOverlay and permissionManager before any
 * open, focus or capture call, because those methods use them without null checks. onResume and
 * onPause start and stop the sensors, location updates and the tick subscription.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Handler;

import com.akata.soma.v7.appcompat.R;
import com.foodcam.selfiefood.camera.camera.model.CameraSettings;
import com.foodcam.selfiefood.camera.camera.model.FlashType;
import com.foodcam.selfiefood.camera.camera.model.FocusMode;
import com.foodcam.selfiefood.camera.camera.model.TimerOption;
import com.foodcam.selfiefood.camera.camera.record.model.RecordStopReason;
import com.foodcam.selfiefood.camera.camera.utils.ExifInfo;
import com.foodcam.selfiefood.camera.camera.utils.ExifLocation;
import com.foodcam.selfiefood.camera.camera.view.CaptureUiController;
import com.foodcam.selfiefood.camera.camera.view.PreviewOverlay;
import com.foodcam.selfiefood.camera.utils.DialogBuilder;
import com.foodcam.selfiefood.camera.utils.OrientationDetector;

import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * 카메라 촬영 관련한 컨트롤러 클래스
 */
public final class CameraCaptureController {

    /**
     * Shared with the listener classes in this package, which log through
     * CameraCaptureController.LOG.
     */
    protected final static AppLogger LOG = AppLoggers.DEFAULT;

    final Activity activity;
    final VideoRecorder videoRecorder;
    final CameraSettings cameraModel;
    final AngleSensor sensorListener;
    public final StatusPresenter statusPresenter;

    private final OrientationDetector orientationListener;
    private final LocationProvider locationProvider;

    private volatile CancelableTask cancelableFocusTask = null;
    private FocusListener focusListener = new ControllerFocusListener(this);
    /**
     * Upper bound for retryCount. CameraOpenConsumer compares retryCount with it before
     * incrementing, so with 4 a failing camera is reopened up to four times before the error
     * dialog appears.
     */
    static int maxOpenRetryCount = 4;
    /**
     * Volatile counter of failed opens. openCamera resets it to 0 for each new open request, and
     * CameraOpenConsumer increments it on each failure.
     */
    volatile int retryCount = 0;

    /**
     * Posted on handler 2000 ms after runAutoFocus starts a focus. FocusResultConsumer removes it
     * when a result arrives, so it runs only when no result came in time.
     */
    Runnable focusResetTask = new FocusResetRunnable(this);
    Handler handler = new ControllerHandler(this);
    /**
     * A single reused instance. Its captureMode decides between picture and video when the count
     * reaches zero, and cancelCountdown removes pending posts of this same object.
     */
    CountdownTask countdownTask = new CountdownTask();
    /**
     * Created in onResume and unsubscribed in onPause.
     */
    SubscriptionHandle locationSubscription;

    /**
     * Created in init rather than in the constructor, so every method that touches the camera
     * needs init to have run first.
     */
    CameraHandler cameraController;
    CameraUi cameraUi;
    CaptureUiController uiController;
    PreviewOverlay previewOverlay;
    public PermissionManager permissionManager;

    /**
     * 생성자
     */
    public CameraCaptureController( Activity context, CameraSettings cameraModel,
                                        VideoRecorder videoRecorder) {
        activity = context;
        this.cameraModel = cameraModel;
        this.videoRecorder = videoRecorder;

        // The constructor builds only the helpers and registers listeners with the global
        // RecordEventHub and with videoRecorder. The camera handler is created later, in init.
        cameraUi = new CameraUi(activity, this, this.cameraModel);

        orientationListener = new OrientationDetector(activity, new OrientationChangeCallback(this));

        sensorListener = new AngleSensor(activity, new AngleChangeCallback(this));
        locationProvider = new LocationProvider(activity);
        statusPresenter = new StatusPresenter(this.cameraModel, this);
        // Stays inactive until onResume activates it.
        statusPresenter.setActive(false);
        RecordEventHub.getInstance().addListener(new RecorderEventListener(this,videoRecorder));
        this.videoRecorder.addListener(new RecordStateListener(this));
    }

    /**
     * CameraCaptureController 초기화
     */
    public final void init() {

        cameraController = new DefaultCameraHandler(activity, this);


        // Open results are delivered on the main thread to CameraOpenConsumer, which configures
        // the camera on success and retries or gives up on failure.
        cameraController.openResult.with(UiSchedulers.mainThread()).subscribe(CameraOpenConsumer.create(this));

        // The first listener receives focus-moving updates (FocusStatusConsumer); the second
        // receives the autofocus outcome (FocusResultConsumer).
        cameraController.setFocusCallbacks(FocusStatusConsumer.create(this), FocusResultConsumer.create(this));

        cameraUi.setFocusListener(focusListener);

        // zoom observer
        cameraModel.zoom.observe().subscribe(ZoomConsumer.create(this));
    }

    public final CameraUi getCameraUi() {
        return cameraUi;
    }

    /**
     * UiController set
     */
    public final void setUiController(CaptureUiController uiController) {
        this.uiController = uiController;
    }

    /**
     * 오버레이뷰 set
     */
    public final void setPreviewOverlay(PreviewOverlay previewOverlay) {
        this.previewOverlay = previewOverlay;
    }

    /**
     * 카메라 정보 get
     */
    public final CameraInfo getCameraInfo() {
        return cameraController.getCameraInfo();
    }

    /**
     * 카메라속성 get
     */
    public final CameraStatus getCamera() {
        return cameraController.getCameraStatus();
    }

    /**
     * 카메라세팅 get
     */
    public final CameraSettings getCameraModel() {
        return cameraModel;
    }

    public final void enablePreview(final boolean enable) {
        cameraController.setPreviewEnabled(true);
    }

    /**
     * 카메라 프리뷰 surfaceTexture 설정
     */
    public final void setPreviewTexture(SurfaceTexture surfaceTexture) {
        cameraController.setPreviewTexture(surfaceTexture);
    }

    /**
     * 전면 카메라와 후면 카메라간 컨트롤
     */
    public final void switchCamera() {
        // Cycles through camera ids and saves the new id to preferences before opening it. For
        // example, with 2 cameras, id 0 goes to 1 and id 1 wraps to 0.
        if (!CameraHandler.canSwitchCamera()) {
            LOG.error("CameraController.switchCamera : canSwitchCamera is false ");
            return;
        }
        int cameraIndex = cameraController.getCameraId();
        int newCameraIndex = (cameraIndex + 1) >= CameraStatus.getNumberOfCameras() ? 0 : cameraIndex + 1;
        CameraPreferences.getInstance().setCameraId(newCameraIndex);
        openCamera(newCameraIndex);
    }

    public final void setFocusMode(FocusMode focusMode) {
        // Acts only on a real change, so repeating the current mode neither rewrites preferences
        // nor refreshes the UI.
        if (cameraModel.getFocusMode() != focusMode) {
            cameraModel.setFocusMode(focusMode);
            CameraPreferences.getInstance().setFocusMode(focusMode);
            cameraUi.onFocusModeChanged();
        }
    }

    /**
     * 카메라 열기
     */
    public final void openCamera(int cameraId) {
        // Ignores the call while an open is in progress, so two quick requests cannot start two
        // opens.
        if (cameraController.getCameraStatus().openState.getValue() == CameraStatus.OpenState.OPENING ) {
            LOG.error("CameraController.openCamera : openingTask is not null ");
            return;
        }
        // DEFAULT_ID is a marker that is replaced by the device's default camera id.
        if (cameraId == CameraIds.DEFAULT_ID) {
            cameraId = CameraIds.getDefaultId();
        }

        uiController.showLoading();

        // Each open requested here starts with a fresh retry budget, which CameraOpenConsumer then
        // counts down.
        retryCount = 0;
        openCameraInternal(cameraId);
    }

    /**
     * Opens without the busy check, the loading indicator or the retryCount reset that openCamera
     * performs.
     */
    final void openCameraInternal(int cameraId) {
        cameraController.openCamera(cameraId);
    }

    public final boolean isReadyToPreview() {
        return cameraController.isReadyToPreview();
    }

    /**
     * 프리뷰 stop
     */
    public final void stopPreview() {
        cameraController.stopPreview();
        uiController.onPreviewStopped();
    }

    /**
     * 카메라 프리뷰 시작
     */
    public final void startPreview() {
        float offset = cameraModel.previewOffset;
        // PreviewRefreshConsumer tells uiController once the handler reports that the preview has
        // started.
        cameraController.startPreview(PreviewRefreshConsumer.create(this));

        // Assert throws AssertionFailedError when the offset read before the start lies outside
        // [-1, 1], for example 1.5. By then startPreview has already been requested.
        Assert.assertTrue(-1.f <= offset && offset <= 1.f);
    }

    /**
     * 카메라 해제
     */
    public final void releaseCamera() {
        // Cancels focus work and clears the overlay before releasing the camera. It also resets
        // focusStatus to IDLE, so that a FOCUSING state left over from an earlier focus does not
        // make runAutoFocus return early.
        LOG.info("=== releaseCamera reserved");
        cancelFocusTask();
        previewOverlay.clear();

        cameraUi.onCameraReleased();

        cameraModel.cameraOpened = false;
        cameraController.release();
        cameraModel.focusStatus = CameraSettings.FocusStatus.IDLE;
    }

    private void cancelFocusTask() {
        // An exception from cancel is logged and swallowed. In that case the field is not cleared,
        // because the null assignment comes after cancel.
        if (cancelableFocusTask != null) {
            try {
                cancelableFocusTask.cancel(true);
                cancelableFocusTask = null;
            } catch (Exception e) {
                LOG.error(e);
            }
        }
    }

    /**
     * Starts one autofocus on the overlay's touch area, after three checks: the camera is ready,
     * autofocus is supported (missing camera info counts as supported), and no focus is already
     * running. Only focusPoint reaches the UI; the focus itself uses the overlay's stored touch
     * area.
     */
    public final void runAutoFocus(final Point focusPoint, final boolean isTouchFocus) {

        LOG.info("=== runAutoFocus BEGIN ===");


        // 카메라프리뷰 체크
        if (!cameraController.isReady()) {
            LOG.warn("runAutoFocus : it's not ready");
            return;
        }

        if (cameraController.getCameraInfo() != null && !cameraController.getCameraInfo().supportsAutoFocus) {
            LOG.warn("runAutoFocus : it's not support autoFocus");
            return;
        }

        if (cameraModel.focusStatus == CameraSettings.FocusStatus.FOCUSING) {
            LOG.warn("runAutoFocus : focusStatus is FOCUSING");
            return;
        }

        UiThread.post(new FocusStartRunnable(this,focusPoint));
        try {
            // TOUCH_FOCUSED makes takePictureNow shoot without waiting for focus. FOCUSING blocks
            // further runAutoFocus calls until FocusStatusConsumer or FocusResultConsumer
            // overwrites it.
            cameraModel.focusSource = CameraSettings.CaptureState.TOUCH_FOCUSED;
            cameraModel.focusStatus = CameraSettings.FocusStatus.FOCUSING;
            cameraController.autoFocus(previewOverlay.getTouchFocusArea());

            // Removing before posting keeps at most one pending reset.
            handler.removeCallbacks(focusResetTask);
            handler.postDelayed(focusResetTask, 2000);

            LOG.info("=== runAutoFocus call : autoFocus ===");
        } catch (Exception e) {
            // On failure the focus is finished and the overlay cleared. The reset task is not
            // posted, because the exception skips those lines.
            cameraController.finishAutoFocus(true);
            previewOverlay.clear();
            LOG.error("cannot_connect_camera : runAutoFocus", e);
        }
        return;
    }


    /**
     * Returns true only when the screen mode is not PICTURE_ONLY, recording is supported,
     * RECORD_AUDIO is granted and free space is at least 300. The unsupported and low-storage
     * cases also show a dialog that cannot be cancelled, while a missing permission returns false
     * without a dialog.
     */
    public final boolean canStartVideoRecord() {

        boolean canRecordAudio = false;

        if (cameraModel.screenMode == CameraSettings.ScreenMode.PICTURE_ONLY) {
            canRecordAudio = false;
        } else if (!VideoRecorder.isSupported()) {

            new DialogBuilder.Builder(activity)
                    .setMessage(R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle).
                    setPositiveButton(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new RecordUnsupportedDialogListener(this)).setCancelable(false).show();

            canRecordAudio = false;
        } else if (permissionManager.hasPermission(android.Manifest.permission.RECORD_AUDIO)) {
            // For example, a reported 299 shows the low-storage dialog, while 300 passes.
            if (DeviceUtils.getFreeSpaceMb() < 300) {
                new DialogBuilder.Builder(activity).
                        setMessage(com.facebook.R.drawable.abc_vector_test).
                        setPositiveButton(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new LowStorageDialogListener(this)).
                        setCancelable(false).show();

                canRecordAudio = false;
            } else {
                canRecordAudio = true;
            }
        }

        return canRecordAudio;
    }

    /**
     * Works as a toggle: while recording it stops instead. When a timer is set, a press during a
     * running countdown cancels it; otherwise the countdown starts from the timer's seconds and
     * CountdownTask starts recording when it reaches zero.
     */
    public final void startVideoRecord() {

        if (DebugConfig.isDebug()) {
            LOG.debug("startVideoRecord");
        }

        if (cameraModel.recording || videoRecorder.isRecording()) {
            this.stopVideoRecord();
            return;
        }

        // The filter is saved before either path starts recording.
        CameraPreferences.getInstance().setLastFilter(cameraModel.getFilter());


        if (CameraSettings.getTimerOption() != TimerOption.OFF) {

            // A positive countdown means a countdown is already running.
            if (cameraModel.countdown > 0) {
                cancelCountdown();
            } else {
                cameraModel.countdown = CameraSettings.getTimerOption().second;

                cameraUi.showCountdown();
                cameraUi.updateCountdown(cameraModel.countdown);
                countdownTask.captureMode = CameraSettings.CaptureMode.VIDEO;
                UiThread.postDelayed(countdownTask, 1000);
            }
        } else {
            startRecordingInternal();
        }

        /* Keep the screen On from starting video-record until stopped */
        DeviceUtils.setKeepScreenOn(activity, true);
    }

    /**
     * Focuses on the preview center, records location, angle and device orientation into
     * cameraModel, then starts videoRecorder with that same orientation. The capture sound player
     * is disabled for the recording.
     */
    private void startRecordingInternal() {
        cameraController.autoFocus(previewOverlay.getCenterFocusArea());

        cameraModel.capturing = true;

        cameraModel.recordCanceled = false;


        if (AppSettings.getInstance().isLocationEnabled()) {
            // Location is set to null when location is disabled, so no location from an earlier
            // capture is reused.
            cameraModel.location = locationProvider.getLastLocation();
        } else {
            cameraModel.location = null;
        }

        cameraModel.angle = sensorListener.getAngle();
        cameraModel.recording = true;
        cameraUi.onRecordStarted();

        CaptureSoundPlayer.getInstance().setEnabled(false);

        // The orientation is read once and passed to both the model and the recorder, so both see
        // the same value.
        int deviceOrientation = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(deviceOrientation);

        videoRecorder.start(deviceOrientation);
    }

    /**
     * Does nothing unless the recorder is recording. A recording longer than 500 ms stops normally
     * and is reported to analytics as video (MT:1). A shorter one, for example 300 ms, goes
     * through cancelVideoRecord and is not reported.
     */
    public final void stopVideoRecord() {

        if (DebugConfig.isDebug()) {
            LOG.debug("stopVideoRecord");
        }

        if (CameraSettings.getTimerOption() != TimerOption.OFF) {
            cameraUi.hideCountdown();
        }

        if (videoRecorder.isRecording()) {
            long recordedTimeMs = videoRecorder.getRecordInfo().getDurationMs();
            if (recordedTimeMs > 500) {
                cameraModel.recordCanceled = false;
                videoRecorder.stop(RecordStopReason.NORMAL);
                if (DebugConfig.isDebug()) {
                    LOG.debug("call stop");
                }
                reportCaptureEvent(true);
            } else {
                if (DebugConfig.isDebug()) {
                    LOG.debug("call cancelForce before");
                }
                cancelVideoRecord();
            }
        }
    }

    /**
     * Acts only while cameraModel.recording is set. It cancels the recorder, flags the cancel,
     * clears recording, reapplies camera parameters and resets the record button, then posts
     * RecordCanceledRunnable to the UI thread.
     */
    public final void cancelVideoRecord() {

        if (cameraModel.recording) {

            videoRecorder.cancel(true);
            cameraModel.recordCanceled = true;
            cameraModel.recording = false;

            cameraController.applyParameters();

            cameraUi.setRecordingState(false);

            UiThread.post(new RecordCanceledRunnable(this));
        }
    }

    public final boolean isFrontCamera() {
        return cameraController.isFrontCamera();
    }

    public final void takePictureWithTimer() {

        // capturing is set even when this call only cancels a running countdown, but
        // cancelCountdown clears it again in that case.
        cameraModel.capturing = true;

        if (CameraSettings.getTimerOption() != TimerOption.OFF) {
            if (cameraModel.countdown > 0) {
                cancelCountdown();
            } else {
                // For a 3-second timer, the countdown starts at 3 and the first tick is posted
                // 1000 ms later.
                cameraModel.countdown = CameraSettings.getTimerOption().second;

                cameraUi.showCountdown();
                cameraUi.updateCountdown(cameraModel.countdown);

                countdownTask.captureMode = CameraSettings.CaptureMode.PICTURE;
                UiThread.postDelayed(countdownTask, 1000);
            }
        } else {
            takePictureNow();
        }
    }

    /**
     * Works when no countdown is pending, because removing a task that was never posted has no
     * effect. onPause and onResume call it unconditionally.
     */
    public final void cancelCountdown() {
        cameraModel.countdown = 0;
        cameraModel.capturing = false;

        UiThread.removeCallbacks(countdownTask);
        cameraUi.hideCountdown();
    }

    /**
     * 카메라 줌 설정
     */
    public final void setZoom(final int value) {
        // No clamping happens here; ZoomConsumer drops values outside 0..maxZoom.
        cameraModel.zoom.setValue(value);
    }

    /**
     * 카메라 줌인
     */
    public final void zoomIn() {
        // Clamped at maxZoom: at zoom 10 with a maximum of 10 it stays 10.
        int value = Math.min(cameraModel.zoom.getValue() + 1, cameraModel.maxZoom.getValue());
        cameraModel.zoom.setValue(value);
    }

    /**
     * 카메라 줌아웃
     */
    public final void zoomOut() {
        // Clamped at 0, so zooming out at 0 keeps 0.
        int value = Math.max(cameraModel.zoom.getValue() - 1, 0);
        cameraModel.zoom.setValue(value);
    }


    public final void onPictureTaken(Bitmap rotatedBitmap, Matrix matrix) {

        cameraModel.profiler.tick("takePicture:onCompleteTakePicture");

        new StopWatch(LOG);

        if (CameraSettings.getTimerOption() != TimerOption.OFF) {
            cameraUi.hideCountdown();
        }

        // When the picture needs rotating, builds a small rotated thumbnail. The existing
        // thumbnail, or the taken bitmap if none exists, is scaled to 32 dp wide with a 4:3
        // height, for example 96 × 128 px at 3 px per dp, and then rotated by pictureRotation.
        if (cameraModel.getPictureRotation() != 0) {
            Bitmap output = cameraModel.thumbnail;

            if (output == null) {
                output = rotatedBitmap;
            }

            int presurvNewWidth = DisplayUtils.dpToPx(32);
            int presurvNewHeight = (4 * presurvNewWidth) / 3;

            Bitmap imagePreBitmap = Bitmap.createScaledBitmap(output, presurvNewWidth, presurvNewHeight, false);

            Matrix imageMatrix = new Matrix();
            imageMatrix.postRotate(cameraModel.getPictureRotation());
            output = Bitmap.createBitmap(imagePreBitmap, 0, 0,imagePreBitmap.getWidth(),imagePreBitmap.getHeight() , imageMatrix, false);
            cameraModel.thumbnail = output;
        }

        cameraUi.onPictureTaken();

        System.gc();
        cameraModel.profiler.tick("takePicture:applyFilter start");

        // The filter runs on the full bitmap. The second argument is true when the original is not
        // being saved, and FilterAppliedCallback receives the result along with rotatedBitmap.
        uiController.getFilterRenderer()
                .applyFilter(rotatedBitmap, !AppSettings.getInstance().isSaveOriginal(), matrix,
                        new FilterAppliedCallback(this,rotatedBitmap));
    }

    /**
     * 사진을 회전하고 로고를 그린다
     */
    Bitmap addWatermark(Bitmap bitmap, int rotation) throws Exception {
        // With a nonzero rotation, the input bitmap is recycled and replaced by a rotated copy,
        // and pictureRotation is reset to 0 because the pixels are now upright. Callers must use
        // the returned bitmap, not the one they passed in.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            cameraModel.setPictureRotation(0);
            bitmap.recycle();
            bitmap = rotated;
        }
        // Drawing into a bitmap through Canvas requires the bitmap to be mutable.
        Canvas canvas = new Canvas(bitmap);
        // logo drawable
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), 2130837813);
        Rect sourceRect = new Rect(0, 0, logo.getWidth(), logo.getHeight());
        // The logo is one eighth of the photo width, with its height scaled to keep the aspect
        // ratio. For example, a 4000 px wide photo and a 400 × 200 logo give 500 × 250.
        int logoWidth = (int) (bitmap.getWidth() / 8.0F);
        int logoHeight = (int) ((float) (logo.getHeight() * logoWidth) / logo.getWidth());
        Rect targetRect = new Rect();
        // GLOBAL places the logo bottom-right and CHINA bottom-left. Any other region leaves
        // targetRect at 0,0,0,0, so nothing visible is drawn.
        switch (RegionConfig.REGION) {
            case GLOBAL:
                targetRect.left = bitmap.getWidth() - logoWidth;
                targetRect.top = bitmap.getHeight() - logoHeight;
                targetRect.right = targetRect.left + logoWidth;
                targetRect.bottom = targetRect.top + logoHeight;
                break;
            case CHINA:
                targetRect.left = 0;
                targetRect.top = bitmap.getHeight() - logoHeight;
                targetRect.right = targetRect.left + logoWidth;
                targetRect.bottom = targetRect.top + logoHeight;
                break;
            default:
                break;
        }
        // Flag 7 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG | DITHER_FLAG (1 + 2 + 4), so the scaled
        // logo is filtered as well as antialiased and dithered.
        Paint paint = new Paint(7);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(7);
        canvas.drawBitmap(logo, sourceRect, targetRect, paint);
        // The logo is decoded for each call and recycled right after drawing.
        logo.recycle();
        return bitmap;
    }

    /**
     * Clears capturing and capturedImage, then passes both bitmaps to a SaveBitmapJob run through
     * BackgroundTask.
     */
    void saveTakenBitmap(Bitmap source, Bitmap result) {
        cameraUi.onSaveStarted();
        cameraModel.capturing = false;
        cameraModel.capturedImage = null;
        cameraModel.profiler.tick("takePicture:saveTakenBitmap start");
        new BackgroundTask(new SaveBitmapJob(this, result, source)).execute();
    }

    void reportPictureSaved(boolean saved) {
        // Reports a picture capture (MT:0).
        reportCaptureEvent(false);
    }

    /**
     * Fills and returns the model's own exifInfo object, so the changes stay on cameraModel.
     * Location is attached only when location is enabled, and maker is left unchanged for regions
     * other than GLOBAL and CHINA.
     */
    ExifInfo buildExifInfo() {
        ExifInfo exifInfo = cameraModel.exifInfo;
        if (AppSettings.getInstance().isLocationEnabled()) {
            exifInfo.location = new ExifLocation(cameraModel.location);
        } else {
            exifInfo.location = null;
        }
        exifInfo.setOrientation(cameraModel.getExifOrientation());
        exifInfo.filterName = activity.getString(cameraModel.getFilter().filterInfo.nameResId);
        switch (RegionConfig.REGION) {
            case GLOBAL:
                exifInfo.maker = "ExampleCorp";
                break;
            case CHINA:
                exifInfo.maker = "SampleCorp";
                break;
            default:
                break;
        }
        exifInfo.model = "Foodie";
        return exifInfo;
    }

    /**
     * Prepares the shutter sound and records angle, orientation and location before shooting.
     */
    private void takePictureNow() {

        CaptureSoundPlayer.getInstance().prepare();

        cameraModel.angle = sensorListener.getAngle();

        int deviceOrientation = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(deviceOrientation);


        if (AppSettings.getInstance().isLocationEnabled()) {
            cameraModel.location = locationProvider.getLastLocation();

        } else {
            cameraModel.location = null;
        }

        if (cameraModel.focusSource == CameraSettings.CaptureState.TOUCH_FOCUSED) {
            takePictureInternal();
        } else {
            if (cameraModel.focusStatus == CameraSettings.FocusStatus.FOCUSED
                    || (cameraController.getCameraInfo() != null && !cameraController.getCameraInfo().supportsAutoFocus)) {
                takePictureInternal();
            } else {
                // Every branch calls takePictureInternal, which clears this flag. If it returns
                // early because the preview is not ready, the flag stays set, and the next
                // FocusResultConsumer result retries the shot.
                cameraModel.takePictureAfterFocus = true;
                takePictureInternal();
            }
        }
    }

    /**
     * Returns with no effect when the preview is not ready. Otherwise it clears the deferred-shot
     * flag and focus state, marks takingPicture and shoots. With silent shutter on a device that
     * cannot mute the shutter, it captures a preview frame instead, with rotation 0 and a fresh
     * ExifInfo.
     */
    final void takePictureInternal() {

        if (!cameraController.isReadyToPreview()) {
            LOG.info("===takePictureWithException : isReadyToPreview is false. === ");
            return;
        }

        LOG.info("=== takePicture ===");

        cameraModel.profiler.start();
        try {
            CaptureTracker.onTakePicture(activity, cameraModel, this);
            cameraModel.takePictureAfterFocus = false;
            cameraModel.focusStatus = CameraSettings.FocusStatus.IDLE;
            previewOverlay.clear();

            cameraModel.takingPicture = true;

            if (AppSettings.getInstance().isSilentShutter()) {
                // if can't disable shutter sound
                if (!CameraCapabilities.canDisableShutterSound) {
                    cameraModel.setPictureRotation(0);
                    cameraModel.exifInfo = new ExifInfo();
                    cameraController.capturePreviewFrame();
                } else {
                    cameraController.takePicture();
                }
            } else {
                cameraController.takePicture();

            }

        } catch (Exception e) {
            LOG.error("cannot_connect_camera : takePictureInternal");
            LOG.error(e);
            // Any failure falls back to restarting the preview.
            recoverPreview();
        }
    }

    public final Location getLastLocation() {
        return locationProvider.getLastLocation();
    }

    /**
     * Sends one comma-separated key:value string: filter name, torch on or off, grid open or
     * closed, focus mode (SINGLE gives 1, anything else 3), angle, the filter strength for the
     * current camera times 100 and truncated (0.755 gives FS:75), camera facing, save-original,
     * grid guide, and MT 1 for video or 0 for picture.
     */
    final void reportCaptureEvent(boolean isHighqual) {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("FN:%s", activity.getString(cameraModel.getFilter().filterInfo.nameResId))).append(",");
        builder.append(String.format("TC:%s", cameraModel.getFlashType()==FlashType.TORCH ? "on" : "off")).append(",");
        builder.append(String.format("BL:%s", GridType.OPEN.equals(cameraModel.getGridConfig().type) ? "o" : "c")).append(",");
        builder.append(String.format("FM:%s", cameraModel.getFocusMode()== FocusMode.SINGLE ? "1" : "3")).append(",");
        builder.append(String.format("AG:%d", cameraModel.angle)).append(",");
        if (cameraController.isFrontCamera()) {
            builder.append(String.format("FS:%d", (int) (100*cameraModel.getFilter().filterInfo.frontStrength))).append(",");
        } else {
            builder.append(String.format("FS:%d", (int) (100*cameraModel.getFilter().filterInfo.backStrength))).append(",");
        }
        builder.append(String.format("CV:%s", cameraController.isFrontCamera() ? "f" : "b")).append(",");
        builder.append(String.format("OS:%s", AppSettings.getInstance().isSaveOriginal() ? "on" : "off")).append(",");
        builder.append(String.format("GR:%s", AppSettings.getInstance().isGridGuideEnabled() ? "on" : "off")).append(",");
        builder.append(String.format("MT:%s", isHighqual ? "1" : "0"));
        Analytics.sendEvent("Camera", "take", "save", builder.toString());

    }

    /**
     * Restarts the preview and ends any autofocus, hides loading, then stops and starts the
     * preview again. This notifies uiController of the stop, and PreviewRefreshConsumer notifies
     * it of the new start.
     */
    public final void recoverPreview() {
        cameraController.restartPreview();
        cameraController.finishAutoFocus(true);
        uiController.hideLoading();
        stopPreview();
        startPreview();
    }

    /**
     * Turns off sensors and location, cancels any recording or countdown (both do nothing when
     * idle), and stops the tick stream. The null check covers a pause with no earlier onResume.
     */
    public final void onPause() {

        orientationListener.disable();
        sensorListener.disable();
        locationProvider.disconnect();
        cancelVideoRecord();
        cancelCountdown();

        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
    }

    public final void onResume() {
        // The angle sensor is not enabled here; CameraOpenConsumer enables it only when the back
        // camera opens.
        orientationListener.enable();

        // Location updates start only when fine-location permission is granted.
        if (permissionManager.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            locationProvider.connect();
        }

        cancelCountdown();

        TimeUnit timeUnit = TimeUnit.SECONDS;
        WorkScheduler timeScheduler = BackgroundSchedulers.computation();

        // A one-second periodic timer is observed on the main thread by TickSubscriber. The handle
        // is kept so that onPause can unsubscribe it.
        locationSubscription = EventStream.create(new PeriodicTimerSource(1, 1, timeUnit, timeScheduler))
                .with(StreamOperators.backpressure())
                .with(UiSchedulers.mainThread())
                .subscribe(new TickSubscriber(this));

        statusPresenter.setActive(true);
    }

    public final void restartPreviewState() {
        cameraController.restartPreview();
    }

    /**
     * Checks TORCH only, and reports false when the check throws CameraException.
     */
    public final boolean isFlashSupported() {
        boolean isFlashSupported = false;
        try {
            isFlashSupported = cameraController.isFlashSupported(FlashType.TORCH);
        } catch (CameraException e) {
            // ignore
        }

        return isFlashSupported;
    }

    /**
     * Switches only between OFF and TORCH, so any mode other than OFF goes to OFF. Handler, model
     * and UI change only when the target mode is supported; otherwise the error is logged and
     * nothing changes.
     */
    public final void toggleFlash() {

        FlashType next = FlashType.OFF;

        if (cameraModel.getFlashType() == FlashType.OFF) {
            next = FlashType.TORCH;
        }

        if (!cameraController.isFlashSupported(next)) {
            LOG.error("is not supported flashType:" + next);
        } else {
            cameraController.setFlashType(next);
            cameraModel.setFlashType(next);
            cameraUi.onFlashChanged();
        }
    }

    /**
     * True when recording is supported, nothing is being recorded, no countdown is running, and
     * either the front camera is active or the model does not block recording.
     */
    private boolean canRecordVideo() {
        return VideoRecorder.isSupported() && !cameraModel.recording
                && cameraModel.countdown <= 0 && (cameraController.isFrontCamera() || !cameraModel.isRecordBlocked());
    }

    public final void checkAudioPermission() {
        if (canRecordVideo()) {
            // The mode switches to VIDEO before permission is asked. AudioPermissionConsumer only
            // shows the denied dialog, so a denial leaves the mode at VIDEO.
            cameraModel.captureMode.setValue(CameraSettings.CaptureMode.VIDEO);

            permissionManager.request(android.Manifest.permission.RECORD_AUDIO)
                    .subscribe(AudioPermissionConsumer.create(this));
        }
    }

    public final void cancelRecordRequest() {
        if (canRecordVideo()) {
            // Switches back to PICTURE under the same conditions that allowed the switch to VIDEO.
            cameraModel.captureMode.setValue(CameraSettings.CaptureMode.PICTURE);
        }
    }

    /**
     * OPEN becomes CLOSED, CLOSED becomes OPEN and NONE becomes OPEN; any other type is kept. The
     * config is changed in place, then written back to the model and preferences.
     */
    public final void toggleGrid() {
        GridConfig gridCfg = cameraModel.getGridConfig();

        if (GridType.OPEN.equals(gridCfg.type)) {
            gridCfg.type = GridType.CLOSED;
        } else if (GridType.CLOSED.equals(gridCfg.type)) {
            gridCfg.type = GridType.OPEN;
        } else if (GridType.NONE.equals(gridCfg.type)) {
            gridCfg.type = GridType.OPEN;
        }

        cameraModel.setGridConfig(gridCfg);
        CameraPreferences.getInstance().setGridType(gridCfg.type);
        cameraUi.onGridChanged();
    }

    /**
     * Runs on the UI thread once per second. While countdown is above 0 it decrements, shows the
     * new value and reposts itself; on reading 0 it starts the capture. With a 3-second timer it
     * shows 2, 1 and 0 at 1, 2 and 3 seconds, and captures at 4 seconds. Any captureMode other
     * than PICTURE starts recording.
     */
    final class CountdownTask implements Runnable {

        CameraSettings.CaptureMode captureMode;

        @Override
        public final void run() {
            if (cameraModel.countdown == 0) {
                cameraUi.updateCountdown(cameraModel.countdown);
                if (captureMode == CameraSettings.CaptureMode.PICTURE) {
                    takePictureNow();
                } else {
                    startRecordingInternal();
                }
            } else {
                cameraModel.countdown--;

                cameraUi.updateCountdown(cameraModel.countdown);

                UiThread.postDelayed(this, 1000);
            }
        }
    }
}
