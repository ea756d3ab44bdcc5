/*
 * Turns discovery and status JSON into models, substituting defaults for missing fields rather
 * than throwing.
 */
package com.zalsanix.recorder.model

import org.json.JSONArray
import org.json.JSONObject

// ---- Discover & Status ----
fun parseFound(jo: JSONObject): List<FoundTournament> {
    val arr = jo.optJSONArray("tournaments") ?: JSONArray()
    val out = ArrayList<FoundTournament>()
    for (i in 0 until arr.length()) {
        // Non-object entries are skipped, so the result may be shorter than the array.
        val t = arr.optJSONObject(i) ?: continue
        val ca = t.optJSONArray("courts") ?: JSONArray()
        // A non-numeric court entry becomes 0 through optInt.
        val courts = ArrayList<Int>(); for (k in 0 until ca.length()) courts.add(ca.optInt(k))
        // Missing or empty status and venue become null; a missing name gets a placeholder.
        out.add(FoundTournament(
            t.optString("id", ""), t.optString("name", "未命名比赛"),
            t.optString("status").takeIf { it.isNotEmpty() },
            t.optString("venue_name").takeIf { it.isNotEmpty() },
            courts, t.optInt("match_count", 0),
        ))
    }
    return out
}

fun parseLinkStatus(jo: JSONObject): LinkStatus =
    LinkStatus(
        jo.optString("status", ""), jo.optString("matchup_id", ""),
        jo.optInt("left_sec", 0), jo.optBoolean("thumb_fresh", false),
    )
