/*
 * Holds one recorded match's identifiers, time span, final scores, segment slices and score-change
 * events, and turns them into a single JSON object with snake_case keys. The slices and events
 * lists become nested JSON arrays in list order.
 */
package com.zalsanix.recorder.model

import org.json.JSONArray
import org.json.JSONObject

data class VideoMeta(
    val matchId: String,
    val matchupId: String,
    val rand: String,
    val startAt: Long,
    val endAt: Long,
    val scoreA: Int,
    val scoreB: Int,
    val slices: List<SliceInfo>,
    val events: List<ScoreEvent>
) {
    fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.put("match_id", matchId)
        obj.put("matchup_id", matchupId)
        obj.put("rand", rand)
        obj.put("start_at", startAt)
        obj.put("end_at", endAt)
        obj.put("score_a", scoreA)
        obj.put("score_b", scoreB)
        // Each slice becomes an object keyed seg, file, start_ms and end_ms; an empty list still
        // writes the key with an empty array.
        val ja = JSONArray(slices.map { s ->
            JSONObject().apply {
                put("seg", s.seg)
                put("file", s.file)
                put("start_ms", s.startMs)
                put("end_ms", s.endMs)
            }
        })
        obj.put("slices", ja)
        val je = JSONArray(events.map { e ->
            JSONObject().apply {
                put("rel_ms", e.relMs)
                put("sa", e.sa)
                put("sb", e.sb)
            }
        })
        obj.put("events", je)
        return obj
    }
}
