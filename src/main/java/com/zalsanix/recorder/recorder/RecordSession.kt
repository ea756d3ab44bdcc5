/*
 * Records camera slices through CameraSliceRecorder, uploads each finished slice to the tablet,
 * then uploads one metadata summary with slice timings and score events. The recorder callback
 * sends finished slices to uploadSlice, the end of recording to uploadMeta, and errors to the
 * session callback. All uploads run on a scope limited to one task at a time, in launch order, so
 * slices and retained are not written concurrently. start resets per-recording state; release
 * cancels the scope.
 */
package com.zalsanix.recorder.recorder

import android.content.Context
import android.os.Environment
import android.view.Surface

import com.zalsanix.recorder.Config
import com.zalsanix.recorder.RecordingNaming
import com.zalsanix.recorder.Session
import com.zalsanix.recorder.model.ScoreEvent
import com.zalsanix.recorder.model.SliceInfo
import com.zalsanix.recorder.model.VideoMeta
import com.zalsanix.recorder.net.ApiException
import com.zalsanix.recorder.net.TabletUploader

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 录制会话编排：录制切片 → 上传平板 → 结束后上传元数据。
 *
 * 依赖：
 *  - [SliceRecorder]（摄像头录制）
 *  - [TabletUploader]（HTTP 上传）
 *
 * 每完成一段立即上传；上传成功的切片文件保留在本地，供缺段重传使用。
 */
class RecordSession(
    private val ctx: Context,
    private val matchId: String,
    private val matchupId: String,
    private val callback: SessionCallback
) {
    interface SessionCallback {
        /** 某段上传成功。 */
        fun onSliceUploaded(seg: Int, isLast: Boolean)
        /** 录制或上传出错（供 UI 提示）。 */
        fun onError(msg: String)
        /** 元数据上传成功。 */
        fun onMetaUploaded()
    }

    /**
     * Built once per session, so every start reuses the same naming plan, and its rand goes into
     * the metadata.
     */
    private val plan = RecordingNaming.plan(matchId, matchupId)
    private val outDir = File(ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES), Config.RECORD_DIR_NAME)

    /**
     * Both onFinished and an uploaded last slice call uploadMeta; the metaUploaded flag makes the
     * second call return at once.
     */
    private val recorder = CameraSliceRecorder(object : SliceRecorder.Callback {
        override fun onSlice(file: File, seg: Int, isLast: Boolean, startMs: Long, endMs: Long) {
            uploadSlice(file, seg, isLast, startMs, endMs)
        }
        override fun onFinished() { uploadMeta() }
        override fun onError(e: Exception) { callback.onError(e.message ?: "录制错误") }
    })

    // 一次只跑一个任务、按提交顺序：切片与元数据依次上传，slices/retained 不被并发改写
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    // 元数据用
    private var recStartAt = 0L
    /**
     * The most recent reported scores become the final score in the metadata.
     */
    private var lastSa = 0; private var lastSb = 0
    internal val slices = mutableListOf<SliceInfo>()
    private val events = mutableListOf<ScoreEvent>()
    private var seg = 0
    internal val retained = mutableMapOf<Int, File>()   // 已上传片段：seg → 本地文件
    private var metaUploaded = false

    /** 准备录制（绑定预览 Surface） */
    fun prepare(context: Context, surface: Surface, width: Int, height: Int) {
        recorder.prepare(context, surface, width, height)
    }

    fun start() {
        recStartAt = System.currentTimeMillis()
        // Clearing metaUploaded lets uploadMeta run again for this new recording.
        seg = 0; slices.clear(); events.clear(); metaUploaded = false
        recorder.start(plan, outDir)
    }

    /** 计分变更时记事件 */
    fun onScoreChange(sa: Int, sb: Int) {
        lastSa = sa; lastSb = sb
        // The timestamp is an offset from recStartAt, e.g. a change 90 s after start is stored as
        // 90000. The lock is needed because uploadMeta copies events on an IO thread.
        synchronized(events) { events.add(ScoreEvent(System.currentTimeMillis() - recStartAt, sa, sb)) }
    }

    /** 结束录制并将最后片段关闭上传 */
    fun stopAndUpload() {
        // A slice delivered with isLast=true triggers uploadMeta once its upload succeeds.
        recorder.stop(isLast = true)
    }

    private fun uploadSlice(file: File, seg: Int, isLast: Boolean, startMs: Long, endMs: Long) {
        val base = Session.tabletBaseUrl
        // With no tablet address the slice is dropped and never enters retained, so
        // reuploadMissing cannot resend it.
        if (base.isBlank()) { callback.onError("未找到平板地址，无法上传"); return }
        scope.launch {
            try {
                val name = file.name
                TabletUploader.uploadSlice(base, matchupId, seg, seg + 1, isLast, file,
                    name)
                // Added only after a successful upload, so the metadata lists uploaded slices in
                // upload order.
                slices.add(SliceInfo(seg, name, startMs, endMs))
                retained[seg] = file       // 保留本地副本，供缺段重传
                callback.onSliceUploaded(seg, isLast)
                // 末段确认后上传元数据
                if (isLast) uploadMeta()
            } catch (e: ApiException) {
                // Only ApiException is reported. The SupervisorJob keeps a failed child from
                // cancelling the queued uploads.
                callback.onError(e.message ?: "上传失败")
            }
        }
    }

    private fun uploadMeta() {
        if (metaUploaded) return
        // Set before launching, so the flag stays set even if the upload fails or no base URL
        // exists.
        metaUploaded = true
        val base = Session.tabletBaseUrl
        if (base.isBlank()) return
        scope.launch {
            try {
                val meta = VideoMeta(matchId, matchupId, plan.rand, recStartAt,
                    System.currentTimeMillis(), lastSa, lastSb, slices, synchronized(events) { events.toList() })
                TabletUploader.uploadMeta(base, matchupId, meta.toJson().toString())
                callback.onMetaUploaded()
            } catch (e: ApiException) {
                callback.onError(e.message ?: "元数据上传失败")
            }
        }
    }

    /** 缺段重传（仅重传本地仍保留的片段） */
    fun reuploadMissing(missing: List<Int>) {
        val base = Session.tabletBaseUrl
        if (base.isBlank()) return
        // Segments missing from retained are skipped silently. Each one found is queued as its own
        // task with isLast=false.
        missing.forEach { s ->
            retained[s]?.let { file ->
                scope.launch {
                    try {
                        TabletUploader.uploadSlice(base, matchupId, s, s + 1, false, file,
                            file.name)
                        callback.onSliceUploaded(s, false)
                    } catch (e: ApiException) {
                        callback.onError(e.message ?: "缺片重传失败")
                    }
                }
            }
        }
    }

    fun release() {
        recorder.release()
        // Cancelling the scope's job stops queued and running uploads, and later launches on this
        // scope will not run.
        scope.coroutineContext[Job]?.cancel()
    }
}
