/*
 * Runs after a segment is recorded, fetching matchup and score data and writing them beside the
 * video as pretty-printed json. Network failures are absorbed, so the view still returns to idle.
 * The listener is called on the main thread.
 */
package com.zalsanix.luzhi

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * 段完成后写侧车 json。
 *
 * 拉 [Api.matchupDetail]（失败为 null）+ [Api.scoreEvents]（失败按空列表）；
 * 对阵拉不到时，若 [RecorderEngine.lastCur] 的 id 与本段 mid 相同则用它兜底 →
 * [SegmentMeta.build] → [Store.writeJson] → 视图回 idle（[RecorderEngine.updateView]）→
 * [RecorderEngine.listener].onSegmentDone。
 */
internal class SegmentSaver(
    private val mid: String,
    private val base: String,
    private val fold: String,
    private val started: Long,
    private val endMs: Long,
    private val sizeBytes: Long,
    private val fps: Int,
    private val width: Int,
    private val height: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching covers both fetch and parse, so either failing leaves matchup null.
        val matchup = runCatching { parseMatchState(Api.matchupDetail(mid)) }.getOrNull()
        // scoreEvents：失败时按空列表写，并标记事件未取到
        var rows: List<ScoreRow> = emptyList()
        var events: List<JSONObject> = emptyList()
        // True only once both lists are assigned, so a partial fetch is not marked successful.
        var eventsOk = false
        try {
            val (parsedRows, parsedEvents) = parseScoreEvents(Api.scoreEvents(mid))
            rows = parsedRows
            events = parsedEvents
            eventsOk = true
        } catch (e: Exception) {
            // 保持空列表
        }
        val meta = SegmentMeta.build(
            matchup ?: RecorderEngine.lastCur?.takeIf { it.id == mid },
            rows,
            events,
            SegmentMeta.FileStamp(
                base,
                fold,
                RecorderEngine.fmt(started),
                RecorderEngine.fmt(endMs),
                started,
                endMs,
                endMs - started,
                RecorderEngine.tailActualSec, // 末尾实际时长（秒）
                sizeBytes,
                fps,
                width,
                height,
                0,
            ),
            eventsOk,
        )
        val wrote = Store.writeJson(App.ctx, "$base.json", fold, meta.toString(2))
        // The view is reset even if the write fails; only the listener message differs.
        RecorderEngine.updateView(SegmentSavedView)
        RecorderEngine.main.post { RecorderEngine.listener?.onSegmentDone(base, wrote, if (wrote) "已保存 json" else "视频已存，json 写入失败") }
    }
}
