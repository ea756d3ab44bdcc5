/*
 * Drives one recording run from a single screen. It takes the matchup and court from the launching
 * intent, falling back to Session and writing them back, and uses the matchup id as the match id
 * when Session holds none. Recording starts only once the preview surface exists and both
 * permissions are granted. After that, a coroutine mirrors the backend score into the UI and the
 * session. Stopping goes through a confirmation, a countdown, stopAndUpload and a loop that asks
 * the tablet for missing segments and hands them to the session for re-upload.
 */
package com.zalsanix.recorder.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import androidx.lifecycle.lifecycleScope
import com.zalsanix.recorder.Session
import com.zalsanix.recorder.databinding.ActivityRecordBinding
import com.zalsanix.recorder.net.BackendApi
import com.zalsanix.recorder.net.TabletUploader
import com.zalsanix.recorder.recorder.RecordSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Recording screen: camera preview, score panel and upload completeness check.
 *
 * Lifecycle:
 *   onCreate  → gather permissions, build RecordSession, wait for the SurfaceView
 *   surfaceCreated → prepare + start recording
 *   score poll every 2 s while recording
 *   onDestroy → release the session
 */
class RecordActivity : BaseActivity() {

    private lateinit var binding: ActivityRecordBinding

    /**
     * An empty id means there is no matchup, and startScoreSync then skips polling entirely.
     */
    private var matchupId = ""
    private var surfaceReady = false
    private var permsReady = false
    /**
     * Set once tryStart gets past its guards, so later surface recreations or permission results
     * never prepare and start the session a second time.
     */
    private var started = false
    private lateinit var session: RecordSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Session.ensureDeviceId(this)
        matchupId = intent.getStringExtra("matchup_id") ?: Session.currentMatchupId
        Session.currentMatchupId = matchupId
        // If Session has no match id, the matchup id stands in, so RecordSession gets a non-empty
        // match id whenever matchupId is non-empty.
        val matchId = Session.currentMatchId.ifEmpty { matchupId }
        val court = intent.getIntExtra("court", Session.court)
        Session.court = court

        binding.tvConn.text = "已连接 · ${court}号场"
        binding.tvScore.text = "A 0 : 0 B"

        session = RecordSession(
            ctx = this,
            matchId = matchId,
            matchupId = matchupId,
            callback = object : RecordSession.SessionCallback {
                override fun onSliceUploaded(seg: Int, isLast: Boolean) {
                    runOnUiThread {
                        binding.tvStatus.text = "已上传片段 #${seg}${if (isLast) " (末片)" else ""}"
                    }
                }
                override fun onMetaUploaded() {
                    runOnUiThread { binding.tvStatus.text = "元数据已上传" }
                }
                override fun onError(msg: String) {
                    runOnUiThread { binding.tvStatus.text = "错误：$msg" }
                }
            }
        )

        binding.surface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The surface and the permissions are the two gates, and either can come first.
                // tryStart is called from both places, so whichever arrives last starts recording.
                surfaceReady = true
                tryStart()
            }
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {}
            // Clearing the flag does not stop a session that has already started; it only blocks a
            // start that has not happened yet.
            override fun surfaceDestroyed(holder: SurfaceHolder) { surfaceReady = false }
        })

        ensurePerms()
        binding.btnStop.text = "结束本局"
        binding.btnStop.setOnClickListener {
            confirm("结束本局", "结束后有 50 秒宽限录完尾段，再停止并上传？", onYes = { runGraceThenStop() })
        }
    }

    private fun tryStart() {
        if (started || !surfaceReady || !permsReady) return
        started = true
        val h = binding.surface.holder
        // Each dimension is clamped to at least 1, so a surface reported as 0×0 still passes
        // positive sizes to prepare.
        val w = h.surfaceFrame.width().coerceAtLeast(1)
        val hh = h.surfaceFrame.height().coerceAtLeast(1)
        session.prepare(this, h.surface, w, hh)
        session.start()
        binding.tvTimer.start()
        startScoreSync()
    }

    /**
     * Stores in permsReady whether both permissions are already granted. If they are not, it
     * requests them with code 1001, and onRequestPermissionsResult handles the answer.
     */
    private fun ensurePerms(): Boolean {
        val req = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val ok = req.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        permsReady = ok
        if (!ok) requestPermissions(req, 1001)
        return ok
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as denied.
            permsReady = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (!permsReady) binding.tvStatus.text = "需要相机/录音权限才能录制"
            tryStart()
        }
    }

    /** 50 s grace window: keep recording, then stop & upload. */
    private fun runGraceThenStop() {
        // Disabled so a second tap cannot launch another countdown coroutine while one is running.
        binding.btnStop.isEnabled = false
        // Show 50s countdown then actually stop
        lifecycleScope.launch(Dispatchers.Main) {
            var sec = 50
            // The loop ticks once per second for 50 iterations, so stopAndUpload runs about 50 s
            // after confirmation. The coroutine is cancelled if the activity is destroyed first.
            while (sec > 0) {
                binding.tvStatus.text = "结束本局：${sec}s 后停止录像"
                delay(1000)
                sec--
            }
            binding.tvStatus.text = "停止录像并上传末段 + JSON…"
            session.stopAndUpload()
            watchCompleteness()
        }
    }

    private fun watchCompleteness() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Poll tablet until no segments are missing; re-upload missing ones meanwhile
            repeat(40) {
                delay(3000)
                val missing = TabletUploader.getMissing(Session.tabletBaseUrl, matchupId)
                if (missing.isEmpty()) {
                    runOnUiThread { binding.tvStatus.text = "平板确认视频完整 ✓" }
                    return@launch
                }
                runOnUiThread {
                    binding.tvStatus.text = "缺片 $missing，本地留档重传中…"
                }
                // The missing list goes back to the session, and the next round checks again after
                // its delay.
                session.reuploadMissing(missing)
            }
            runOnUiThread { binding.tvStatus.text = "完整度轮询结束（仍缺片请检查网络）" }
        }
    }

    /** Poll the backend score every 2 s and mirror it into the UI and the session. */
    private fun startScoreSync() {
        if (matchupId.isBlank()) return
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs until lifecycleScope is cancelled. A failed fetch is only logged, and the next
            // attempt follows 2 s later.
            while (true) {
                try {
                    val s = BackendApi.fetchScore(matchupId)
                    runOnUiThread {
                        binding.tvScore.text = "${s.nameA} ${s.scoreA} : ${s.scoreB} ${s.nameB}"
                        // The session update runs on the main thread together with the label
                        // update, so the session receives scores in the same order they are shown.
                        session.onScoreChange(s.scoreA, s.scoreB)
                    }
                } catch (e: Exception) {
                    Log.d("zalsanix-score", "sync failed: ${e.message}")
                }
                delay(2000)
            }
        }
    }

    override fun onDestroy() {
        // Releases the session before the superclass teardown.
        session.release()
        super.onDestroy()
    }
}
