/*
 * Runnable that calls onPreviewStop on each listener of the given hub.
 * CameraListenerHub.notifyPreviewStop posts it to the UI thread through wrap.
 */
package unnamed;

final class DispatchPreviewStopRunnable
		implements Runnable {

	private DispatchPreviewStopRunnable(CameraListenerHub hub)
	{
		this.hub = hub;
		return;
	}

	public static Runnable wrap(CameraListenerHub hub)
	{
		return new DispatchPreviewStopRunnable(hub);
	}

	@Override
	public final void run()
	{
		java.util.Iterator<CameraEventListener> iterator = this.hub.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onPreviewStop();
		}
		return;
	}

	private final CameraListenerHub hub;
}
