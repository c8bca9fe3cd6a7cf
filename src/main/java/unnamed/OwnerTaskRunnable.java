/*
 * Runnable that, when run, passes the CameraScreen it was built with to CameraScreen.access$2800.
 */
package unnamed;

final class OwnerTaskRunnable implements Runnable {
  private final CameraScreen owner;

  private OwnerTaskRunnable(CameraScreen owner) {
    this.owner = owner;
  }

  public static Runnable create(CameraScreen owner) {
    return new OwnerTaskRunnable(owner);
  }

  @Override
  public final void run() {
    CameraScreen.access$2800(owner);
  }
}
