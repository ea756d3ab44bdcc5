// Stand-in for androidx.camera:camera-core (not served; a camera device): the selector that
// MonitorActivity binds.
package androidx.camera.core;

public final class CameraSelector {
  public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

  private CameraSelector() {}
}
