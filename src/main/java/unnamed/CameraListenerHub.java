/*
 * Fans camera events out to registered CameraEventListener objects and turns user actions (filter
 * swipes and taps, strength and mirror toggles, the shutter) into changes on the shared
 * CameraSettings. Some notify methods call listeners straight away on the caller's thread. Others
 * go through Activity.runOnUiThread using one small Dispatch*Runnable per event; these read the
 * package-visible listeners list. Filter changes update the settings before notifying listeners,
 * so listeners always see the new filter.
 */
package unnamed;

import android.app.Activity;

import com.akata.soma.v7.appcompat.R;
import com.foodcam.selfiefood.camera.camera.model.CameraSettings;
import com.foodcam.selfiefood.camera.camera.model.FoodFilters;
import com.foodcam.selfiefood.camera.gallery.GalleryActivity;
import com.foodcam.selfiefood.camera.utils.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class CameraListenerHub {

	public CameraListenerHub(Activity activity, CameraCaptureController cameraController, CameraSettings settings)
	{
		this.listeners = new ArrayList<>();
		this.activity = activity;
		this.cameraController = cameraController;
		this.settings = settings;
		return;
	}

	public final void addListener(CameraEventListener listener)
	{
		this.listeners.add(listener);
		return;
	}

	/**
	 * Ignored while a capture or recording is in progress. Otherwise it records the direction and
	 * a pending-navigation flag before calling onClickFilter, so listeners reacting to the change
	 * can read which way the user swiped.
	 */
	public final void nextFilter()
	{
		if ((this.settings.capturing) || (this.settings.recording)) {
			return;
		} else {
			FilterItem currentFilter = this.settings.getCurrentFilter();
			FilterItem nextFilter = this.settings.filterList.getNext(currentFilter);
			this.settings.filterNavForward = true;
			this.settings.filterNavPending = true;
			this.onClickFilter(nextFilter, true);
			return;
		}
	}

	/**
	 * Runs every listener on the caller's thread, in registration order, before returning.
	 */
	public final void notifyCaptureBegin()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onCaptureBegin();
		}
		return;
	}

	public final void notifyCaptureEnd()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onCaptureEnd();
		}
		return;
	}

	public final void notifyCaptureEndDone()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onCaptureEndDone();
		}
		return;
	}

	/**
	 * Posts the dispatch through runOnUiThread. On the UI thread the listeners run at once; from
	 * any other thread they run later, after this method has returned.
	 */
	public final void notifyCaptureStart()
	{
		this.activity.runOnUiThread(DispatchCaptureStartRunnable.wrap(this));
		return;
	}

	public final void notifyFilterChanged()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onFilterChanged();
		}
		return;
	}

	public final void notifyFilterDisplayed()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onFilterDisplayed();
		}
		return;
	}

	public final void notifyFilterSelected()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onFilterSelected();
		}
		return;
	}

	public final void notifyNothing()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next();
		}
		return;
	}

	public final void notifyOrientation(int orientation)
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onOrientation(orientation);
		}
		return;
	}

	public final void notifyOrientationChangedAll()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onOrientationChanged();
		}
		return;
	}

	public final void notifyPreviewReady()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onPreviewReady();
		}
		return;
	}

	public final void notifyRecordStart()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onRecordStart();
		}
		return;
	}

	public final void notifySettingsChanged()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onSettingsChanged();
		}
		return;
	}

	public final void notifyVideoSaved()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onVideoSaved();
		}
		return;
	}

	/**
	 * A filter is applied if it is of type NONE, or if its type or id differs from the current
	 * filter's. Example: if the current filter has id 3 and type T, tapping id 3 type T toggles
	 * the strength panel, while tapping id 4 type T applies the new filter. A NONE filter is
	 * always re-applied and never toggles the panel. swiped only chooses the analytics label.
	 */
	public final void onClickFilter(FilterItem filter, boolean swiped)
	{
		LOG.debug(new StringBuilder("onClickFilter:").append(filter).toString());
		if ((filter.type == FoodFilters.FilterType.NONE)
				|| (this.settings.getCurrentFilter().type != filter.type)
				|| (this.settings.getCurrentFilter().id != filter.id)) {
			AnalyticsTracker.track("Camera", "filterlist", swiped ? "selectSwipe" : "selectClick");
			this.applyFilter(filter);
		} else {
			// tapping the selected filter again toggles its strength panel
			this.settings.setStrengthOpen(!this.settings.isStrengthOpen());
			this.notifyFilterSelected();
			// The analytics event is sent only when the panel has just opened, not when it closes.
			if (this.settings.isStrengthOpen()) {
				AnalyticsTracker.track("Camera", "filterlist", "strengthShow");
			}
		}
		return;
	}

	public final void onRecordingTime(long recordingTime)
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next();
		}
		return;
	}

	public final void openGallery()
	{
		GalleryActivity.start(this.activity);
		this.activity.overridePendingTransition(2131034124, 2131034129);
		return;
	}

	public final void previousFilter()
	{
		if ((this.settings.capturing) || (this.settings.recording)) {
			return;
		} else {
			FilterItem currentFilter = this.settings.getCurrentFilter();
			FilterItem previousFilter = this.settings.filterList.getPrevious(currentFilter);
			this.settings.filterNavForward = false;
			this.settings.filterNavPending = true;
			this.onClickFilter(previousFilter, true);
			return;
		}
	}

	/**
	 * Stores the new type, then posts a filter refresh to the UI thread. No selection event is
	 * sent.
	 */
	public final void selectFilterType(FoodFilters.FilterType type)
	{
		this.settings.setFilterType(type);
		this.notifyFilterRefresh();
		return;
	}

	/**
	 * Flips strength on and off. It is enabled only when it is not locked. Disabling it also closes
	 * the strength panel.
	 */
	public final void toggleFilterStrength()
	{
		boolean enabled;
		if ((this.settings.isStrengthLocked()) || (this.settings.isStrengthEnabled())) {
			enabled = false;
		} else {
			enabled = true;
		}
		// The panel is closed and onFilterSelected is sent before the new enabled value is stored,
		// so those listeners still read the old strength-enabled state.
		if (!enabled) {
			this.settings.setStrengthOpen(false);
			this.notifyFilterSelected();
		}
		this.settings.setStrengthEnabled(enabled);
		this.notifySettingsChanged();
		return;
	}

	/**
	 * Flips mirrorEnabled, saves it to FilterPreferences and refreshes listeners on the caller's
	 * thread.
	 */
	public final void toggleFrontCamera()
	{
		boolean mirrorEnabled;
		if (this.settings.mirrorEnabled) {
			mirrorEnabled = false;
		} else {
			mirrorEnabled = true;
		}
		this.settings.mirrorEnabled = mirrorEnabled;
		FilterPreferences.getInstance().setMirrorEnabled(this.settings.mirrorEnabled);
		this.notifyUiRefresh();
		return;
	}

	/**
	 * Returns false when the shot is refused: settings locked, an animation is running, or the
	 * preview is not ready. Returns true when it has acted, either by showing the zoom dialog or
	 * by starting a timed capture.
	 */
	public final boolean tryTakePicture()
	{
		if ((this.settings.locked) || (ClickUtils.isAnimating())) {
			return false;
		} else if (ZoomLevelProvider.getZoomLevel() < 10.0f) {
			new DialogBuilder.Builder(this.activity).setTheme(com.facebook.R.drawable.abc_vector_test).setButton(R.style.Base_Widget_AppCompat_ActionButton_CloseMode, new ShutterErrorRetryListener(this)).setCancelable(false).show();
			return true;
		} else if (!(this.cameraController.isReadyToPreview())) {
			CameraListenerHub.LOG.info(String.format("%s.onClickShutter(): camera preview is not ready", new Object[]{CameraListenerHub.class.getSimpleName()}));
			return false;
		} else {
			// The current filter is saved before the timed capture starts, so it is stored even if
			// the capture later fails.
			FilterPreferences.getInstance().saveFilter(this.settings.getCurrentFilter());
			this.cameraController.takePictureWithTimer();
			return true;
		}
	}

	/**
	 * The filter refresh is posted through runOnUiThread while onFilterSelected runs directly.
	 * Called off the UI thread, the selection listeners therefore run before the refresh
	 * listeners; on the UI thread the refresh runs first.
	 */
	private void applyFilter(FilterItem filter)
	{
		this.settings.setFilterItem(filter);
		this.notifyFilterRefresh();
		this.notifyFilterSelected();
		// When strength is locked, the chosen filter is also saved as the default filter.
		if (this.settings.isStrengthLocked()) {
			FilterPreferences.getInstance().saveDefaultFilter(filter);
		}
		return;
	}

	private void notifyFilterRefresh()
	{
		this.activity.runOnUiThread(DispatchFilterRefreshRunnable.wrap(this));
		return;
	}

	public final void notifyFocus()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onFocus();
		}
		return;
	}

	public final void notifyPreviewStart()
	{
		this.activity.runOnUiThread(new DispatchPreviewStartRunnable(this));
		return;
	}

	public final void notifyPreviewStop()
	{
		this.activity.runOnUiThread(DispatchPreviewStopRunnable.wrap(this));
		return;
	}

	public final void notifyRecording(boolean recording)
	{
		this.activity.runOnUiThread(DispatchRecordingRunnable.wrap(this, recording));
		return;
	}

	public final void notifyShutter()
	{
		this.activity.runOnUiThread(DispatchShutterRunnable.wrap(this));
		return;
	}

	public final void notifyStateRefresh()
	{
		this.activity.runOnUiThread(DispatchStateRefreshRunnable.wrap(this));
		return;
	}

	public final void notifyUiRefresh()
	{
		java.util.Iterator<CameraEventListener> iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onUiRefresh();
		}
		return;
	}

	public final void notifyZoomChanged()
	{
		this.activity.runOnUiThread(DispatchZoomChangedRunnable.wrap(this));
		return;
	}

	private static final Logger LOG = Loggers.DEFAULT;
	private final Activity activity;
	private final CameraCaptureController cameraController;
	/**
	 * A plain ArrayList shared with the Dispatch runnables. Adding a listener from inside a
	 * callback would make the iterator throw ConcurrentModificationException.
	 */
	List<CameraEventListener> listeners;
	private final CameraSettings settings;
}
