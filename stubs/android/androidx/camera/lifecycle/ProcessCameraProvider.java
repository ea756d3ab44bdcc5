// Stand-in for androidx.camera:camera-lifecycle (not served; a camera device): a provider that is
// ready at once and records which use cases are bound to which lifecycle.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public final class ProcessCameraProvider {
  private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
  private final List<UseCase> bound = new ArrayList<>();

  private ProcessCameraProvider() {}

  /** The provider as a future that is already complete. */
  public static ProviderFuture getInstance(Context context) {
    return new ProviderFuture();
  }

  public void unbindAll() {
    bound.clear();
  }

  public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
    bound.addAll(Arrays.asList(useCases));
  }

  public static final class ProviderFuture {
    public void addListener(Runnable listener, Executor executor) {
      executor.execute(listener);
    }

    public ProcessCameraProvider get() {
      return INSTANCE;
    }
  }
}
