// Stand-in for androidx.camera:camera-video (not served; a camera device): the recording events; only
// Finalize is sent.
package androidx.camera.video;

import android.net.Uri;

public abstract class VideoRecordEvent {
  VideoRecordEvent() {}

  public static final class Finalize extends VideoRecordEvent {
    private final OutputResults outputResults;

    Finalize(Uri outputUri) {
      outputResults = new OutputResults(outputUri);
    }

    public boolean hasError() {
      return false;
    }

    public OutputResults getOutputResults() {
      return outputResults;
    }
  }

  public static final class OutputResults {
    private final Uri outputUri;

    OutputResults(Uri outputUri) {
      this.outputUri = outputUri;
    }

    public Uri getOutputUri() {
      return outputUri;
    }
  }
}
