/*
 * Runnable that calls onRecording with a fixed boolean on each hub listener. The value is captured
 * when wrap is called, so later changes to recording state do not alter what is sent.
 */
package unnamed;

final class DispatchRecordingRunnable
		implements Runnable {

	private DispatchRecordingRunnable(CameraListenerHub hub, boolean value)
	{
		this.hub = hub;
		this.value = value;
		return;
	}

	public static Runnable wrap(CameraListenerHub hub, boolean value)
	{
		return new DispatchRecordingRunnable(hub, value);
	}

	@Override
	public final void run()
	{
		java.util.Iterator<CameraEventListener> iterator = this.hub.listeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onRecording(this.value);
		}
		return;
	}

	private final CameraListenerHub hub;
	private final boolean value;
}
