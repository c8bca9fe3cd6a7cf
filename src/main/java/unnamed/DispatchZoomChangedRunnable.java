/*
 * Runnable that calls onZoomChanged on each listener of the given hub.
 * CameraListenerHub.notifyZoomChanged posts it to the UI thread through wrap.
 */
package unnamed;

final class DispatchZoomChangedRunnable
		implements Runnable {

	private DispatchZoomChangedRunnable(CameraListenerHub hub)
	{
		this.hub = hub;
		return;
	}

	public static Runnable wrap(CameraListenerHub hub)
	{
		return new DispatchZoomChangedRunnable(hub);
	}

	@Override
	public final void run()
	{
		java.util.Iterator<CameraEventListener> iterator = this.hub.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onZoomChanged();
		}
		return;
	}

	private final CameraListenerHub hub;
}
