// Stand-in for androidx.camera:camera-video (not served; a camera device): starting a recording
// creates its entry through the content resolver with the given content values.
package androidx.camera.video;

import android.content.Context;
import android.net.Uri;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public final class PendingRecording {
  private final Context context;
  private final MediaStoreOutputOptions options;

  PendingRecording(Context context, MediaStoreOutputOptions options) {
    this.context = context;
    this.options = options;
  }

  /** The stand-in records no sound (nor picture). */
  public PendingRecording withAudioEnabled() {
    return this;
  }

  public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
    Uri entry = options.contentResolver.insert(options.collectionUri, options.contentValues);
    if (entry == null) throw new IllegalStateException("MediaStore refused " + options.contentValues);
    return new Recording(entry, executor, listener);
  }
}
