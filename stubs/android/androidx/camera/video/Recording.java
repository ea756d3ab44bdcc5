// Stand-in for androidx.camera:camera-video (not served; a camera device): stopping a recording
// delivers VideoRecordEvent.Finalize with the entry's Uri on the executor given to start.
package androidx.camera.video;

import android.net.Uri;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public final class Recording {
  private final Uri entry;
  private final Executor executor;
  private final Consumer<VideoRecordEvent> listener;
  private boolean stopped;

  Recording(Uri entry, Executor executor, Consumer<VideoRecordEvent> listener) {
    this.entry = entry;
    this.executor = executor;
    this.listener = listener;
  }

  public void stop() {
    if (stopped) return;
    stopped = true;
    executor.execute(() -> listener.accept(new VideoRecordEvent.Finalize(entry)));
  }
}
