/*
 * Runs the match-recording screen: it binds a back-camera preview and a video recorder, then hands
 * a set of camera operations to RecorderEngine, which decides when segments start, stop or are
 * aborted. Each segment is written into the Downloads media collection, and when CameraX finalizes
 * it the file's size, width, height and frame rate are reported back to the engine. Aborted
 * segments are deleted instead of reported. Engine state arrives through onView and drives the
 * status bar, the recording and waiting overlays, the live score and a row of schedule chips. A
 * one-second ticker adds elapsed time while recording.
 */
package com.zalsanix.luzhi

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import com.zalsanix.luzhi.databinding.ActivityMonitorBinding
import kotlin.math.roundToInt

/**
 * 比赛监控主界面：相机预览、分段录像、局比分与本场地排期显示。
 */
class MonitorActivity : AppCompatActivity(), RecorderEngine.Listener {

    private lateinit var vb: ActivityMonitorBinding
    private var videoCapture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null
    /**
     * Set only by abortSegment and cleared by stopSegment and the next Finalize event; it tells
     * onRecordEvent to delete the file instead of reporting it.
     */
    private var discardNext = false                 // 弃局停录后丢弃产物
    /**
     * Camera binding, segment control and recording events all run on this main-thread executor,
     * so recording and discardNext are changed from the main thread.
     */
    private val mainExec by lazy { ContextCompat.getMainExecutor(this) }
    private val ui = Handler(Looper.getMainLooper())

    // 刷新录制器时间
    private val uiTick = object : Runnable {
        // Re-posts itself every 1000 ms; it is first posted at the end of onCreate and removed in
        // onDestroy.
        override fun run() { refreshTicker(); ui.postDelayed(this, 1000) }
    }

    /** 相机 + 录音权限申请；未授予时提示 */
    private val permLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Only camera and microphone decide whether binding goes ahead; a denied notification or
        // storage permission does not block recording.
        if (hasCorePerm()) bindAndStart() else toast("需要相机与录音权限才能录像")
    }

    private fun hasCorePerm(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    private fun needPerms(): Array<String> {
        val l = mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (Build.VERSION.SDK_INT >= 33) l += Manifest.permission.POST_NOTIFICATIONS
        if (Build.VERSION.SDK_INT <= 28) l += Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Only ungranted permissions are returned, so an empty array means nothing to ask and
        // onCreate binds straight away.
        return l.filter { perm ->
            ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityMonitorBinding.inflate(layoutInflater)
        setContentView(vb.root)

        // ── 标题 + 场地信息 ──────────────
        vb.topTitle.text = if (Session.hasBind()) "${Session.tournamentName.ifBlank { "比赛" }} · ${Session.court} 号场" else "未绑定比赛"
        vb.menuBind.text = "    场地 ${Session.court} 号 · 已绑定\n    ${Session.tournamentName.ifBlank { "未知比赛" }}"
        vb.menuStats.text = ""
        vb.hudSpec.text = "720P · 30fps"
        vb.hudPath.text = "下载/court-video.example/video/  ← 本机录像目录（按天分夹）"

        // ── 菜单 ────────────────────────────
        vb.menuFiles.setOnClickListener { startActivity(Intent(this, FilesActivity::class.java)) }
        vb.menuShutdown.setOnClickListener { confirmShutdown() }

        // 注册引擎监听并推送当前状态
        RecorderEngine.setListenerAndPush(this)
        // The service is started here on every create and stopped only in shutdown().
        RecorderService.start(this)

        val perms = needPerms()
        if (perms.isEmpty()) bindAndStart() else permLauncher.launch(perms)

        ui.post(uiTick)
    }

    /** 绑定 CameraX：预览 + VideoCapture */
    private fun bindAndStart() {
        val providerF = ProcessCameraProvider.getInstance(this)
        // The listener runs on mainExec once the provider future completes; any failure in binding
        // ends up in the catch and is only shown as a toast.
        providerF.addListener({
            try {
                val provider = providerF.get()
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(vb.preview.surfaceProvider)
                }
                val recorder = Recorder.Builder().build()
                videoCapture = VideoCapture.withOutput(recorder)
                // Unbinding first keeps a repeated bindAndStart from stacking a second set of use
                // cases on the same lifecycle.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, videoCapture)
                // 开始监听守录
                RecorderEngine.start(cameraOps)
                vb.hudWait.visibility = View.VISIBLE
            } catch (e: Exception) { toast("相机初始化失败：${e.message}") }
        }, mainExec)
    }

    // ── 对引擎暴露的相机能力（操作 CameraX）───────────────────────────

    private val cameraOps = object : RecorderEngine.CameraOps {
        override fun startSegment(baseName: String, dateFold: String) {
            mainExec.execute {
                // If binding has not finished, the request is dropped silently and no recording
                // starts.
                val vc = videoCapture ?: return@execute
                try {
                    // The file is named baseName plus ".mp4", so baseName "A1" gives "A1.mp4"; its
                    // folder and other columns come from Store.videoContentValues with dateFold.
                    val out = MediaStoreOutputOptions
                        .Builder(contentResolver, MediaStore.Downloads.EXTERNAL_CONTENT_URI)
                        .setContentValues(Store.videoContentValues("$baseName.mp4", dateFold))
                        .build()
                    // recording becomes non-null at once, so isRecording reports true from here
                    // until stop or abort clears it, before the Finalize event arrives.
                    recording = vc.output.prepareRecording(this@MonitorActivity, out)
                        .withAudioEnabled()
                        .start(mainExec) { ev -> onRecordEvent(ev) }
                } catch (e: Exception) {
                    toast("开始录像失败：${e.message}")
                    RecorderEngine.onSegmentFinalized(false)   // 段未开录：引擎下一轮重试
                }
            }
        }

        override fun stopSegment() {
            mainExec.execute { discardNext = false; recording?.stop(); recording = null }
        }

        override fun abortSegment() {
            // The flag is raised before stop so the Finalize event that follows sees it and
            // deletes the file.
            mainExec.execute { discardNext = true; recording?.stop(); recording = null }
        }

        override fun isRecording(): Boolean = recording != null
    }

    /** CameraX 录制事件 → 引擎 */
    private fun onRecordEvent(ev: VideoRecordEvent) {
        // Only Finalize matters: it carries the output URI and whether the file was written
        // without error.
        if (ev is VideoRecordEvent.Finalize) {
            val ok = !ev.hasError()
            val uri = ev.outputResults.outputUri
            // On error the size is 0 and the metadata is three zeros, so the engine still receives
            // a callback with ok false.
            val size = if (ok) querySize(uri) else 0L
            if (discardNext) {
                // 弃局：丢弃产物，不回调完成
                discardNext = false
                // A discarded segment never reaches onSegmentFinalized, so the engine hears
                // nothing about it.
                deleteByUri(uri)
                return
            }
            val meta = if (ok) queryVideoMeta(uri) else Triple(0, 0, 0)
            RecorderEngine.onSegmentFinalized(ok, size, meta.first, meta.second, meta.third)
        }
        // 其他事件不处理（UI 状态由引擎 view + ticker 驱动）
    }

    /** 查询录像文件的宽、高与拍摄帧率 */
    private fun queryVideoMeta(uri: Uri): Triple<Int, Int, Int> {
        return try {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(this, uri)
            val w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            val h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            // A capture rate such as "29.97" is rounded; normal video has none, so the rate is
            // taken from the frame count over the duration, and 0 when neither is known.
            val frames = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toLongOrNull() ?: 0
            val durMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
            val fps = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)?.toFloatOrNull()?.roundToInt()
                ?: if (durMs > 0) Math.round(frames * 1000.0 / durMs).toInt() else 0
            mmr.release()
            Triple(w, h, fps)
        } catch (_: Exception) { Triple(0, 0, 0) }
    }

    /**
     * A null cursor, an empty cursor or any exception all give 0.
     */
    private fun querySize(uri: Uri): Long = try {
        contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
            ?.use { c -> if (c.moveToFirst()) c.getLong(0) else 0L } ?: 0L
    } catch (e: Exception) { 0L }

    private fun deleteByUri(uri: Uri) {
        try { contentResolver.delete(uri, null, null) } catch (_: Exception) {}
    }

    // ── 引擎回调 ─────────────────────────────────────────────────

    override fun onView(v: RecorderEngine.View) {
        // 顶栏服务状态
        vb.topNet.text = if (v.netOk) "服务正常 · 2 秒轮询" else "网络异常，自动重连"
        // The label and its colour follow the same netOk flag.
        vb.topNet.setTextColor(ContextCompat.getColor(this, if (v.netOk) R.color.green else R.color.red))

        // 场次统计
        vb.menuStats.text = "场地 ${v.court} 号\n本场地 ${v.courtDone}/${v.courtCount} 局完成"

        // 预览层 HUD：录像/等待
        val recording = v.phase == "rec" || v.phase == "tailing"
        // This local flag shadows the recording field; both "rec" and "tailing" count as recording
        // for the overlays.
        vb.hudRec.visibility = if (recording) View.VISIBLE else View.GONE
        vb.hudWait.visibility = if (recording) View.GONE else View.VISIBLE
        vb.hudWait.text = v.phaseText
        // Once set here, refreshTicker overwrites this text each second with elapsed time added.
        if (recording) vb.hudRecText.text = v.phaseText

        // 预览层 HUD：局比分（ongoing/coin/paused 且有队名时显示）
        if ((v.curStatus == "ongoing" || v.curStatus == "coin" || v.curStatus == "paused") && v.leftName.isNotBlank()) {
            vb.hudScore.visibility = View.VISIBLE
            vb.hudScoreText.text = "${v.leftName}  ${v.scoreLeft} : ${v.scoreRight}  ${v.rightName}"
            vb.hudScoreSub.text = "实时比分 · 随裁判端刷新"
        } else {
            vb.hudScore.visibility = View.GONE
        }

        // 本场地排期
        renderSegs(v)
    }

    private fun renderSegs(v: RecorderEngine.View) {
        vb.segsRow.removeAllViews()
        val list = v.segs
        // With no matches scheduled, a single grey placeholder chip is shown.
        if (list.isEmpty()) { addChip("暂无比赛排期", 0x2EFFFFFF); return }
        list.forEachIndexed { i, m ->
            val st = m.status ?: "pending"
            val bg = when (st) {
                "ongoing", "coin", "paused" -> 0x33EF4444
                "done" -> 0x334ADE80
                else -> 0x2EFFFFFF
            }
            // Only statuses that carry a score show teams; names are cut to 6 characters, so
            // "Northside Club" shows as "Norths", and a missing name shows as "?".
            val text = if (st in setOf("done", "ongoing", "coin", "paused"))
                "${i + 1}. ${m.leftTeamName?.take(6) ?: "?"} ${m.scoreLeft}:${m.scoreRight} ${m.rightTeamName?.take(6) ?: "?"} · ${stText(st)}"
            else "${i + 1}. ${stText(st)}"
            addChip(text, bg)
        }
    }

    private fun addChip(text: String, bgColor: Int) {
        vb.segsRow.addView(TextView(this).apply {
            this.text = text
            textSize = 12f
            setTextColor(0xFFDDDDDD.toInt())
            setPadding(dp(8), dp(3), dp(8), dp(3))
            setBackgroundColor(bgColor)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { marginEnd = dp(6) }
        })
    }

    /**
     * Converts dp to pixels and truncates: at density 2.75, dp(8) is 22 and dp(3) is 8.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /** 只刷新录制器时间（秒级） */
    private fun refreshTicker() {
        val v = RecorderEngine.view()
        if (v.phase == "rec") {
            val sec = RecorderEngine.elapsedNow() / 1000
            // Elapsed milliseconds become minutes and zero-padded seconds, so 125000 ms shows as
            // "2:05".
            vb.hudRecText.text = "${v.phaseText} · ${sec / 60}:${"%02d".format(sec % 60)}"
            vb.hudPath.text = "下载/court-video.example/video/${Store.dateFolder()}/  ← 正在写入"
        } else if (v.phase == "tailing") {
            val sec = RecorderEngine.elapsedNow() / 1000
            // Tailing keeps counting the same elapsed time but leaves the path line unchanged;
            // other phases keep whatever text onView set.
            vb.hudRecText.text = "尾录中 · ${sec / 60}:${"%02d".format(sec % 60)}"
        }
    }

    // ── 回调 ────────────────────────────────────────────────

    override fun onAllDone() {
        // The dialog cannot be dismissed, so one of the two buttons must be chosen; "继续监听" just
        // closes it and leaves the engine running.
        AlertDialog.Builder(this)
            .setTitle("本场地全部比赛已结束")
            .setMessage("检测到本场地 ${RecorderEngine.view().courtCount} 局已全部录完。\n可以收工，或继续监听以防新增比赛。")
            .setPositiveButton("收工") { _, _ -> shutdown() }
            .setNegativeButton("继续监听", null)
            .setCancelable(false).show()
    }

    override fun onSegmentDone(base: String, ok: Boolean, msg: String) {
        toast(if (ok) "已保存：$base\n$msg" else "$base\n$msg")
    }

    override fun onError(msg: String) { toast(msg) }

    // ── 收工 ────────────────────────────────────────────────

    private fun confirmShutdown() {
        val v = RecorderEngine.view()
        // A non-blank recMid is taken to mean a segment is in progress, which adds the stop
        // warning.
        val warn = if (v.recMid.isNotBlank()) "\n当前有录像正在进行，收工会立即停录。" else ""
        AlertDialog.Builder(this)
            .setTitle("确认收工？")
            .setMessage("本场地 ${v.courtDone}/${v.courtCount} 局已录。$warn")
            .setPositiveButton("收工") { _, _ -> shutdown() }
            .setNegativeButton("取消", null).show()
    }

    private fun shutdown() {
        // The engine is shut down before the service stops and the activity finishes.
        RecorderEngine.shutdown()
        RecorderService.stop(this)
        Toast.makeText(this, "已收工，录像已保存", Toast.LENGTH_LONG).show()
        finish()
    }

    private fun toast(s: String) { Toast.makeText(this, s, Toast.LENGTH_LONG).show() }

    override fun onResume() {
        super.onResume()
        // Registering again on resume pushes the current engine state, so the screen is up to date
        // after returning to the foreground.
        RecorderEngine.setListenerAndPush(this)   // 回到前台立即刷新
    }

    override fun onDestroy() {
        // Removing the ticker stops it from posting to the main looper after the views are gone.
        ui.removeCallbacks(uiTick)
        super.onDestroy()
    }

    override fun onBackPressed() { confirmShutdown() }   // 返回键走收工确认，不直接退出
}
