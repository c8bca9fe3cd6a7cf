/*
 * Runnable that calls onShutter on each listener of the given hub. CameraListenerHub.notifyShutter
 * posts it to the UI thread through wrap.
 */
package unnamed;

final class DispatchShutterRunnable
		implements Runnable {

	private DispatchShutterRunnable(CameraListenerHub hub)
	{
		this.hub = hub;
		return;
	}

	public static Runnable wrap(CameraListenerHub hub)
	{
		return new DispatchShutterRunnable(hub);
	}

	@Override
	public final void run()
	{
		java.util.Iterator<CameraEventListener> iterator = this.hub.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onShutter();
		}
		return;
	}

	private final CameraListenerHub hub;
}
