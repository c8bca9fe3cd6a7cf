/*
 * Runnable that calls onFilterRefresh on each hub listener. notifyFilterRefresh posts it to the UI
 * thread for applyFilter and selectFilterType.
 */
package unnamed;

final class DispatchFilterRefreshRunnable
		implements Runnable {

	private DispatchFilterRefreshRunnable(CameraListenerHub hub)
	{
		this.hub = hub;
		return;
	}

	public static Runnable wrap(CameraListenerHub hub)
	{
		return new DispatchFilterRefreshRunnable(hub);
	}

	@Override
	public final void run()
	{
		java.util.Iterator<CameraEventListener> iterator = this.hub.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onFilterRefresh();
		}
		return;
	}

	private final CameraListenerHub hub;
}
