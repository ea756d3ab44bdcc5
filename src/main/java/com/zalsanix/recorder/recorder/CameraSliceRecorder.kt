package com.zalsanix.recorder.recorder

import android.content.Context
import android.hardware.Camera
import android.media.MediaRecorder
import android.view.Surface
import com.zalsanix.recorder.Config
import com.zalsanix.recorder.NamingPlan
import java.io.File

/**
 * 相机 + MediaRecorder 录制，预览画在给定的 Surface 上。每片不超过 [Config.SLICE_MAX_BYTES]：
 * 到上限即封片（[NamingPlan.sliceFile]）并接着录下一片；每封一片交给 [SliceRecorder.Callback.onSlice]。
 */
@Suppress("DEPRECATION")
class CameraSliceRecorder(private val callback: Callback) : SliceRecorder() {
    private var camera: Camera? = null
    private var surface: Surface? = null
    private var recorder: MediaRecorder? = null
    private lateinit var plan: NamingPlan
    private lateinit var outDir: File
    private var seg = 0
    private var sliceStart = 0L
    private var sliceFile: File? = null

    override fun prepare(context: Context, surface: Surface, width: Int, height: Int) {
        this.surface = surface
        try { camera = Camera.open() } catch (e: Exception) { callback.onError(e) }
    }

    override fun start(plan: NamingPlan, outDir: File) {
        this.plan = plan; this.outDir = outDir
        outDir.mkdirs(); seg = 0
        startSlice()
    }

    private fun startSlice() {
        val file = File(outDir, plan.sliceFile(seg))
        try {
            camera?.unlock()
            recorder = MediaRecorder().apply {
                camera?.let { setCamera(it) }
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setMaxFileSize(Config.SLICE_MAX_BYTES.toLong())
                setPreviewDisplay(this@CameraSliceRecorder.surface)
                setOutputFile(file.absolutePath)
                setOnInfoListener { _, what, _ ->
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) { closeSlice(false); seg++; startSlice() }
                }
                prepare()
                start()
            }
            sliceFile = file; sliceStart = System.currentTimeMillis()
        } catch (e: Exception) {
            recorder?.release(); recorder = null
            callback.onError(e)
        }
    }

    /** 停录并交付当前片；没有在录的片时返回 false。 */
    private fun closeSlice(isLast: Boolean): Boolean {
        val r = recorder ?: return false
        recorder = null
        try { r.stop() } catch (e: Exception) { callback.onError(e) }
        r.release()
        try { camera?.reconnect() } catch (_: Exception) {}
        callback.onSlice(sliceFile!!, seg, isLast, sliceStart, System.currentTimeMillis())
        return true
    }

    /** isLast：当前片为末片；没有片可交付时直接报录制结束。 */
    override fun stop(isLast: Boolean) {
        if (!closeSlice(isLast) && isLast) callback.onFinished()
    }

    override fun release() {
        recorder?.release(); recorder = null
        camera?.release(); camera = null
    }
}
