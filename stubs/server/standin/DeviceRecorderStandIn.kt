// Stand-ins for the device's camera recording (stubs/), for the Robolectric host, whose own shadows
// write no file and give a SurfaceView no Surface. MediaRecorderStandIn creates the output file when
// prepared and lets the host feed recorded bytes into the recorder that is running, telling its
// listener when the file reaches its size limit, as the device's recorder does. SurfaceViewStandIn
// hands out a Surface (1280×720) for the preview.
package standin

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaRecorder
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSurfaceView

@Implements(MediaRecorder::class)
class MediaRecorderStandIn : ShadowMediaRecorder() {
    @RealObject private lateinit var real: MediaRecorder
    private var info: MediaRecorder.OnInfoListener? = null

    @Implementation override fun setOnInfoListener(listener: MediaRecorder.OnInfoListener?) {
        super.setOnInfoListener(listener); info = listener
    }

    @Implementation override fun prepare() { super.prepare(); File(outputPath).createNewFile() }

    @Implementation override fun start() { super.start(); running = this }

    @Implementation override fun stop() { super.stop(); if (running === this) running = null }

    /** Appends [bytes] recorded bytes to the output file; at the size limit the listener hears of it. */
    fun record(bytes: Int) {
        val file = File(outputPath)
        file.appendBytes(ByteArray(bytes) { (it % 251).toByte() })
        if (maxFileSize in 1..file.length()) info?.onInfo(real, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0)
    }

    companion object {
        /** The recorder that is recording now, if any. */
        @Volatile var running: MediaRecorderStandIn? = null
    }
}

@Implements(SurfaceView::class)
class SurfaceViewStandIn : ShadowSurfaceView() {
    private val holder = object : FakeSurfaceHolder() {
        private val surface = Surface(SurfaceTexture(0))
        override fun getSurface() = surface
        override fun getSurfaceFrame() = Rect(0, 0, 1280, 720)
    }

    @Implementation override fun getHolder(): SurfaceHolder = holder

    override fun getFakeSurfaceHolder(): FakeSurfaceHolder = holder
}
