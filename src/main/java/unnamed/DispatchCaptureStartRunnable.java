/*
 * Runnable that calls onCaptureStart on each listener of the given hub.
 * CameraListenerHub.notifyCaptureStart posts it to the UI thread through wrap.
 */
package unnamed;

final class DispatchCaptureStartRunnable
		implements Runnable {

	private DispatchCaptureStartRunnable(CameraListenerHub hub)
	{
		this.hub = hub;
		return;
	}

	public static Runnable wrap(CameraListenerHub hub)
	{
		return new DispatchCaptureStartRunnable(hub);
	}

	@Override
	public final void run()
	{
		java.util.Iterator<CameraEventListener> iterator = this.hub.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onCaptureStart();
		}
		return;
	}

	private final CameraListenerHub hub;
}
