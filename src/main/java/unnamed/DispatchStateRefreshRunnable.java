/*
 * Runnable that calls onStateRefresh on each listener of the given hub.
 * CameraListenerHub.notifyStateRefresh posts it to the UI thread through wrap.
 */
package unnamed;

final class DispatchStateRefreshRunnable
		implements Runnable {

	private DispatchStateRefreshRunnable(CameraListenerHub hub)
	{
		this.hub = hub;
		return;
	}

	public static Runnable wrap(CameraListenerHub hub)
	{
		return new DispatchStateRefreshRunnable(hub);
	}

	@Override
	public final void run()
	{
		java.util.Iterator<CameraEventListener> iterator = this.hub.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onStateRefresh();
		}
		return;
	}

	private final CameraListenerHub hub;
}
