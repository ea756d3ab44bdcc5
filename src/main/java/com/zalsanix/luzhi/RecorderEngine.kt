/*
 * Records one match per video segment for the current court: an IO coroutine polls the court's
 * current matchup every two seconds, and a small state machine starts a camera segment when a
 * match goes active, records a 60-second tail once it ends, then stops the segment. The camera
 * reports the stop through onSegmentFinalized, which launches a SegmentSaver on the same scope. A
 * throttled board refresh counts finished matches and announces when the whole court is done. All
 * run state lives in this singleton's volatile fields. The UI View snapshot is replaced by copy
 * and posted to the listener on the main looper. start launches the loop, and shutdown cancels it
 * and stops any recording without saving it.
 */
package com.zalsanix.luzhi

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException

/** 巡场录像引擎：轮询当前对局，按 mid 分段录像。 */
object RecorderEngine {

    const val TAG = "luzhi-engine"
    const val POLL_MS = 2000L      // 巡场间隔（pollOnce）
    const val COURT_POLL_MS = 10000L // 看板间隔（fetchCourtList）
    /**
     * Tail length after a match reports end_prompt or done, in milliseconds.
     */
    const val TAIL_MS = 60_000L
    /**
     * Consecutive failed polls before the network is flagged bad; at POLL_MS this is about ten
     * seconds of failures.
     */
    const val NET_FAIL_STREAK_LIMIT = 5

    /** 相机操作抽象 */
    interface CameraOps {
        fun isRecording(): Boolean
        /** dateFold：日期目录名；baseName：本局文件名底座 */
        fun startSegment(baseName: String, dateFold: String)
        fun stopSegment()
        fun abortSegment()
    }

    /** 引擎状态回调 */
    interface Listener {
        fun onView(v: View)
        fun onAllDone()                 // 全场落幕
        fun onError(msg: String)        // 错误提示
        fun onSegmentDone(base: String, ok: Boolean, msg: String)  // 单场录像结束通知
    }

    /**
     * The SupervisorJob keeps a failing save coroutine from cancelling the poll loop that shares
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var pollJob: Job? = null
    internal val main = Handler(Looper.getMainLooper())

    /**
     * Stops the loop when cleared, and makes a second start call a no-op.
     */
    @Volatile internal var active = false
    var camera: CameraOps? = null
    internal var listener: Listener? = null
    /**
     * Always replaced as a whole through updateView and never changed in place, so readers get a
     * consistent snapshot.
     */
    @Volatile private var _view = View()
    fun view(): View = _view

    // 运行态（pollOnce 主循环维护）
    @Volatile internal var lastCur: MatchState? = null
    @Volatile private var recMid: String? = null
    @Volatile private var recBase: String? = null
    @Volatile private var recDateFold: String = ""     // 本场日期目录
    @Volatile private var recStartedMs = 0L
    @Volatile private var tailing = false
    @Volatile private var tailStartedMs = 0L
    @Volatile internal var tailActualSec = 0
    /**
     * True from stopSegment until the camera callback. evaluate ignores polls while it is set, so
     * no new segment starts mid-stop.
     */
    @Volatile private var finalizing = false
    @Volatile private var finalizeMid: String? = null
    private val doneMids = HashSet<String>()
    @Volatile private var courtMatches: List<CourtMatch> = emptyList()  // 上一次 courtMatches 快照
    /**
     * Makes onAllDone fire once for each transition into the all-done state.
     */
    @Volatile private var allDoneNotified = false
    /**
     * Time of the last board fetch, used to throttle fetchCourtList.
     */
    @Volatile private var lastCourtAt = 0L
    @Volatile internal var netStreak = 0

    /** 界面状态快照 */
    data class View(
        val bound: Boolean = false,
        val phase: String = "idle",              // idle/rec/tailing/done_break/allDone
        val phaseText: String = "未启动",
        val recMid: String = "", val recBase: String = "",
        val recElapsedMs: Long = 0,
        val curStatus: String = "", val leftName: String = "", val rightName: String = "",
        val scoreLeft: Int = 0, val scoreRight: Int = 0,
        val court: Int = 0, val courtCount: Int = 0, val courtDone: Int = 0,
        val segs: List<CourtMatch> = emptyList(),  // 当前看板快照
        val allDone: Boolean = false, val netOk: Boolean = true,
        val errText: String = "")

    fun attach(l: Listener?) { listener = l }

    fun start(cam: CameraOps?) {
        if (active) return
        active = true; camera = cam
        _view = _view.copy(bound = true, court = Session.court)
        netStreak = 0
        // The loop runs on the IO dispatcher, so every camera and Api call below happens off the
        // main thread.
        pollJob = scope.launch { pollLoop() }
        updateView { it.copy(bound = true, court = Session.court, segs = courtMatches) }
    }

    /**
     * Clearing recBase below means a stop callback arriving later returns early in
     * onSegmentFinalized, so the forced stop is never saved.
     */
    fun shutdown() {
        active = false
        pollJob?.cancel(); pollJob = null
        doneMids.clear()
        // 录制中直接强停（不入库）
        try { camera?.stopSegment() } catch (_: Exception) {}
        recMid = null; recBase = null; tailing = false; finalizing = false; lastCur = null
        updateView { it.copy(phase = "idle", phaseText = "未启动", recMid = "", recBase = "",
            recElapsedMs = 0, curStatus = "", leftName = "", rightName = "",
            scoreLeft = 0, scoreRight = 0) }
    }

    fun setListenerAndPush(l: Listener?) {
        attach(l)
        // Pushes the current snapshot at once so a newly attached screen does not wait for the
        // next state change.
        main.post { if (l != null) l.onView(_view) }
    }

    // ── poll 主循环 ──
    private suspend fun pollLoop() {
        // Starting at 0 makes the first successful iteration log the heartbeat, then once a
        // minute.
        var lastBeat = 0L
        while (active) {
            // An exception from either call counts as one network failure. A full success resets
            // the streak and restores netOk.
            try {
                pollOnce()
                fetchCourtList()    // 看板独立 10s 刷
                netStreak = 0
                if (!_view.netOk) updateView { it.copy(netOk = true) }
                if (System.currentTimeMillis() - lastBeat > 60_000L) {
                    lastBeat = System.currentTimeMillis()
                    Log.i(TAG, "因果线 recMid=${_view.recMid} phase=${_view.phase}")
                }
            } catch (e: Exception) { netStreak++
                if (netStreak >= NET_FAIL_STREAK_LIMIT) { updateView { it.copy(netOk = false) }; onError("网络异常·重试中") } else Log.w(TAG, "net ${e.message}") }
            // Runs after failures too, so retries keep the same two-second pace.
            delay(POLL_MS)
        }
    }

    internal fun pollOnce() {
        val cm = Api.currentMatchup(Session.court)   // null = 下一场未开始
        // Clearing lastCur means a restart is only detected across consecutive polls that both
        // return the match.
        if (cm == null) { lastCur = null; evaluate(null); return }
        val ms = cm.parseMatchState()
        // 同 mid 重开：done→active 且与 lastCur 同 mid → retake；lastCur 为 done
        if (lastCur?.id == ms.id && lastCur?.status == "done"
            && ms.isActive) {
            Log.w(TAG, "同局重新开始(mid=${ms.id})，作废旧段")
            retakeSameMatchup(ms)
        }
        // Set after the restart check so the comparison uses the previous poll. For example, mid 7
        // done and then mid 7 active triggers a retake, and evaluate below then starts the new
        // segment.
        lastCur = ms
        updateView { it.copy(
            curStatus = ms.status, leftName = ms.leftName, rightName = ms.rightName,
            scoreLeft = ms.scoreLeft, scoreRight = ms.scoreRight) }
        evaluate(ms)
    }

    /** 刷看板（courtMatches，10s 节流） */
    @Throws(JSONException::class)
    internal fun fetchCourtList() {
        val now = System.currentTimeMillis()
        // With two-second polls, the board is fetched roughly on every fifth call.
        if (now - lastCourtAt < COURT_POLL_MS) return
        lastCourtAt = now
        val (raw, segs) = Api.courtMatches(Session.court).parseCourtMatches()
        this.courtMatches = segs
        val name = raw.optString("name", "")
        if (name.isNotBlank()) Session.tournamentName = name
        val doneCnt = segs.count { it.status == "done" }
        // An empty board is never all done. Requiring no open or stopping segment delays the
        // announcement until the last match's tail is saved or stopped.
        val allDone = segs.isNotEmpty() && doneCnt == segs.size
            && recMid == null && !finalizing
        if (allDone && !allDoneNotified) {
            allDoneNotified = true
            updateView { it.copy(segs = segs, courtCount = segs.size, courtDone = doneCnt,
                allDone = true, phase = "allDone", phaseText = "全场落幕") }
            main.post { listener?.onAllDone() }
        } else if (!allDone) {
            allDoneNotified = false
            updateView { it.copy(segs = segs, courtCount = segs.size, courtDone = doneCnt,
                allDone = allDone, phase = if (recMid != null) it.phase else "idle") }
        }
    }

    // ── 状态机 ──
    private fun evaluate(m: MatchState?) {
        // Polls are ignored until onSegmentFinalized clears finalizing.
        if (finalizing) return
        val status = m?.status ?: "pending"
        if (m == null || status == "pending") {
            // No current match while a segment is open stops it at once, without a tail.
            if (recMid != null) doFinalize("下一场未开始", 0) else updateView { it.copy(phase = "idle", phaseText = "下一场未开始") }
            return
        }
        when {
            m.isActive -> onActive(m)
            status == "paused"
                -> { /* 保持当前段 */ }
            // Both end states go through the tail logic, and paused keeps the segment running.
            status == "end_prompt" || status == "done" -> onDone(m)
            else -> {}
        }
    }

    private fun onActive(m: MatchState) {
        when (recMid) {
            null -> startNewSegment(m)
            m.id -> { /* 继续录，无操作 */ }
            else -> doFinalize("下一局开始", 0)
        }
    }

    private fun onDone(m: MatchState) {
        // End states for a match that is not being recorded are ignored.
        if (recMid != m.id) return
        // The first end poll only starts the tail. Later polls compare elapsed time, so with
        // two-second polls the stop lands about 60 to 62 seconds after the first end poll.
        if (!tailing) { tailing = true; tailStartedMs = System.currentTimeMillis()
            updateView { it.copy(phase = "tailing", phaseText = "尾录 60s") }; return }
        val elapsed = System.currentTimeMillis() - tailStartedMs
        if (elapsed >= TAIL_MS) doFinalize("尾录完成", 1)
    }

    private fun startNewSegment(m: MatchState) {
        // Returning without state changes lets the next poll try again.
        if (camera == null || !active) return
        val dateFold = Store.dateFolder()
        val base = Store.baseName(m.tournamentId, m.id, Session.court)
        // State is set before startSegment. On failure recMid is cleared so the next onActive sees
        // null and retries.
        recMid = m.id; recBase = base; recDateFold = dateFold; recStartedMs = System.currentTimeMillis()
        tailing = false; finalizing = false
        updateView { it.copy(phase = "rec", phaseText = "录制中",
            recMid = m.id, recBase = base, recElapsedMs = 0,
            curStatus = m.status, leftName = m.leftName, rightName = m.rightName) }
        try { camera?.startSegment(base, dateFold) } catch (e: Exception) {
            recMid = null; recBase = null   // 未开录：下一轮重试
            onError("启动录像失败：${e.message}") }
    }

    private fun doFinalize(reason: String, tailForced: Int) {
        val mid = recMid ?: return
        val base = recBase ?: return
        if (finalizing) return
        // Rounded to whole seconds, for example 61.4 s becomes 61. It is 0 when the stop came
        // without a tail.
        tailActualSec = if (tailing) Math.round((System.currentTimeMillis() - tailStartedMs) / 1000.0).toInt() else 0
        tailing = false; finalizing = true
        finalizeMid = mid
        synchronized(doneMids) { doneMids.add(mid) }
        updateView { it.copy(phase = "done_break", phaseText = reason) }
        // On failure finalizing is reset but recMid stays, so the next trigger can call doFinalize
        // again.
        try { camera?.stopSegment() } catch (e: Exception) {
            finalizing = false; onError("停录失败：${e.message}") }
    }

    /** 同局重开：作废当前段，或重置已完成的局 */
    private fun retakeSameMatchup(m: MatchState) {
        val base = recBase
        // 仍在录同一局：放弃当前段
        if (recMid == m.id && base != null) {
            val dateFold = recDateFold
            recMid = null; recBase = null
            try { camera?.abortSegment() } catch (_: Exception) {}
            // 先清理作废的旧段，新段随后以同名开录
            retakeWork(base, dateFold)
            tailing = false; finalizing = false
            updateView { it.copy(phase = "rec", phaseText = "重拍·作废旧段",
                recMid = "", recBase = "", recElapsedMs = 0) }
        } else {
            // 已完成的局重开：移出已完成记录，先删旧段，新段随后以同名开录
            doneMids.remove(m.id)
            retakeMatchup(m)
        }
    }

    /** 相机停录后的回调：成功则后台保存本段 */
    fun onSegmentFinalized(success: Boolean, sizeBytes: Long = 0, width: Int = 0, height: Int = 0, fps: Int = 0) {
        // Values are copied before the fields are cleared because the save runs later on the IO
        // scope, while polling may open the next segment.
        val mid = finalizeMid ?: recMid ?: return
        val base = recBase ?: return
        val dateFold = recDateFold
        val recStart = recStartedMs
        finalizing = false; tailing = false
        recMid = null; recBase = null
        if (!success) {
            updateView { it.copy(phase = "idle", phaseText = "录像中断") }
            // Unlike the other listener callbacks, this one is called directly on the caller's
            // thread rather than posted to main.
            listener?.onSegmentDone(base, false, "录像中断")
            return
        }
        // The callback time serves as the segment's end time in the saved record.
        val occurredMs = System.currentTimeMillis()
        scope.launch { saveSegment(mid, base, dateFold, recStart, occurredMs, sizeBytes, fps, width, height) }
    }

    /** 段完成后写侧车 json（见 [SegmentSaver]）。 */
    private suspend fun CoroutineScope.saveSegment(mid: String, base: String, fold: String, started: Long, endMs: Long,
        sizeBytes: Long, fps: Int, width: Int, height: Int) =
        SegmentSaver(mid, base, fold, started, endMs, sizeBytes, fps, width, height)(this)

    /** 作废段的善后：删去它留下的视频与 json。 */
    private fun retakeWork(base: String, dateFold: String) {
        // The paths match the date folder and base name that startSegment received. Delete results
        // are ignored, so missing files are skipped.
        File(Store.dir(dateFold), "$base.mp4").delete()
        File(Store.dir(dateFold), "$base.json").delete()
        Log.i(TAG, "作废段已清理 $base")
    }

    /** 已完成的局重开：删去旧段的视频与 json，重录的新段取而代之。 */
    private fun retakeMatchup(m: MatchState) {
        // The base name is rebuilt from the same inputs as in startNewSegment, so it matches the
        // old segment while the court is unchanged.
        Store.delete(Store.baseName(m.tournamentId, m.id, Session.court))
        Log.i(TAG, "重开已完成的局 ${m.id}，旧段已清理")
    }

    /**
     * Locale.US keeps ASCII digits. The time zone is the device default.
     */
    internal fun fmt(t: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(t))

    /**
     * The posted runnable reads _view when it runs, so it delivers the latest snapshot rather than
     * the one just built.
     */
    internal fun updateView(f: (View) -> View) { _view = f(_view); main.post { listener?.onView(_view) } }
    private fun onError(msg: String) { Log.e(TAG, msg); main.post { listener?.onError(msg) } }

    /**
     * Counts from segment start, so tail time is included. It is 0 when nothing is recording.
     */
    fun elapsedNow(): Long = if (recMid != null) System.currentTimeMillis() - recStartedMs else 0
}
