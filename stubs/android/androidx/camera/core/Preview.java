// Stand-in for androidx.camera:camera-core (not served; a camera device): a preview use case that
// keeps the surface provider it is given; no frames are drawn.
package androidx.camera.core;

public final class Preview extends UseCase {
  /** Where the preview would draw; the PreviewView stand-in hands one out. */
  public interface SurfaceProvider {}

  private SurfaceProvider surfaceProvider;

  private Preview() {}

  public void setSurfaceProvider(SurfaceProvider provider) {
    surfaceProvider = provider;
  }

  public static final class Builder {
    public Preview build() {
      return new Preview();
    }
  }
}
