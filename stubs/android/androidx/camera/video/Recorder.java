// Stand-in for androidx.camera:camera-video (not served; a camera device): the recorder output of a
// VideoCapture, which prepares recordings into MediaStore entries.
package androidx.camera.video;

import android.content.Context;

public final class Recorder {
  private Recorder() {}

  public PendingRecording prepareRecording(Context context, MediaStoreOutputOptions options) {
    return new PendingRecording(context, options);
  }

  public static final class Builder {
    public Recorder build() {
      return new Recorder();
    }
  }
}
