/*
 * Watches an elapsed count that arrives as a Long. Once it passes 5, it stops the location
 * subscription and refreshes the UI. Whenever a location is known, it shows that location,
 * unsubscribes and updates the status presenter.
 */
package unnamed;

final class ElapsedTimeListener
		implements ValueListener<Long> {

	ElapsedTimeListener(CameraCaptureController controller)
	{
		this.controller = controller;
		return;
	}

	@Override
	public final void onValue(Object value)
	{
		// The value must be a Long, or the cast throws ClassCastException. Exactly 5 does not
		// trigger the cutoff; 6 does.
		if (((((Long) value).longValue())) > 5L) {
			this.controller.locationSubscription.unsubscribe();
			this.controller.getCameraUi().notifyUiRefresh();
		}
		if (this.controller.getLastLocation() != null) {
			this.controller.statusPresenter.showLocation(this.controller.getLastLocation());
			this.controller.locationSubscription.unsubscribe();
			this.controller.statusPresenter.update();
		}
		return;
	}

	final CameraCaptureController controller;
}
