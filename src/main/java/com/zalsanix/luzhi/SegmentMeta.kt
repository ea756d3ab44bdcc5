package com.zalsanix.luzhi

import org.json.JSONArray
import org.json.JSONObject

/** 每段录像的侧车 json：对阵、队名、比分、比分行与事件、文件戳。 */
object SegmentMeta {

    data class FileStamp(
        val base: String,
        val dateFold: String,
        val startText: String,
        val endText: String,
        val startMs: Long,
        val endMs: Long,
        val durationMs: Long,
        val tailSec: Int,
        val sizeBytes: Long,
        val fps: Int,
        val width: Int,
        val height: Int,
        val rotation: Int,
    )

    fun build(m: MatchState?, rows: List<ScoreRow>, events: List<JSONObject>, f: FileStamp, eventsOk: Boolean): JSONObject =
        JSONObject()
            .put("matchup_id", m?.id ?: "")
            .put("tournament_id", m?.tournamentId ?: Session.tournamentId)
            .put("tournament_name", Session.tournamentName)
            .put("court", Session.court)
            .put("status", m?.status ?: "")
            .put("left_team", m?.leftName ?: "")
            .put("right_team", m?.rightName ?: "")
            .put("score_left", m?.scoreLeft ?: 0)
            .put("score_right", m?.scoreRight ?: 0)
            .put("score_rows", JSONArray(rows.map {
                JSONObject().put("seq", it.seq).put("side", it.side)
                    .put("score_left", it.scoreLeft).put("score_right", it.scoreRight).put("at", it.atMs)
            }))
            .put("events", JSONArray(events))
            .put("events_ok", eventsOk)
            .put("file", JSONObject()
                .put("video", "${f.base}.mp4").put("folder", f.dateFold)
                .put("start", f.startText).put("end", f.endText)
                .put("start_ms", f.startMs).put("end_ms", f.endMs).put("duration_ms", f.durationMs)
                .put("tail_sec", f.tailSec).put("size_bytes", f.sizeBytes)
                .put("fps", f.fps).put("width", f.width).put("height", f.height).put("rotation", f.rotation))
}
