// Stand-in for androidx.camera:camera-view (not served; a camera device): the view that the monitor
// layout holds; it shows a plain dark area where the camera picture would be.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
  private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

  public PreviewView(Context context) {
    this(context, null);
  }

  public PreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0xFF000000);
  }

  public Preview.SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }
}
