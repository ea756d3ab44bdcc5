package com.zalsanix.luzhi

import org.json.JSONObject

/**
 * 对阵状态（来自 current-matchup / matchup 接口）。
 * status：pending / coin / ongoing / paused / end_prompt / done；coin 与 ongoing 视为进行中。
 * 左右方按 left_team（A/B）映射到 A/B 队。
 */
data class MatchState(
    val id: String,
    val tournamentId: String,
    val status: String,
    val isActive: Boolean,
    val leftName: String,
    val rightName: String,
    val scoreLeft: Int,
    val scoreRight: Int,
)

fun JSONObject.parseMatchState(): MatchState {
    val status = optString("status", "pending")
    val aLeft = optString("left_team", "A") == "A"
    val a = optString("team_a_name", "A"); val b = optString("team_b_name", "B")
    return MatchState(
        optString("id", ""), optString("tournament_id", ""), status,
        status == "ongoing" || status == "coin",
        if (aLeft) a else b, if (aLeft) b else a,
        optInt("score_left", 0), optInt("score_right", 0),
    )
}

@JvmName("parseMatchStateOf")
fun parseMatchState(jo: JSONObject): MatchState = jo.parseMatchState()

/** 状态的中文说明（排期条用）。 */
fun stText(status: String): String = when (status) {
    "coin" -> "挑边"
    "ongoing" -> "进行中"
    "paused" -> "暂停"
    "end_prompt" -> "待确认结束"
    "done" -> "已结束"
    else -> "未开始"
}

/** 本场地排期中的一局。 */
data class CourtMatch(
    val status: String?,
    val leftTeamName: String?,
    val rightTeamName: String?,
    val scoreLeft: Int,
    val scoreRight: Int,
)

/** court-matches 应答 → (原始应答, 按顺序的各局)；原始应答的 name 为比赛名。 */
fun JSONObject.parseCourtMatches(): Pair<JSONObject, List<CourtMatch>> {
    val arr = optJSONArray("matches")
    val list = (0 until (arr?.length() ?: 0)).map { i ->
        val m = arr!!.getJSONObject(i).parseMatchState()
        CourtMatch(m.status, m.leftName, m.rightName, m.scoreLeft, m.scoreRight)
    }
    return this to list
}

/** 一次得分后的比分行。 */
data class ScoreRow(val seq: Int, val side: String, val scoreLeft: Int, val scoreRight: Int, val atMs: Long)

/** score-events 应答 → (比分行, 原始事件)。 */
fun parseScoreEvents(jo: JSONObject): Pair<List<ScoreRow>, List<JSONObject>> {
    val arr = jo.getJSONArray("events")
    val events = (0 until arr.length()).map { arr.getJSONObject(it) }
    val rows = events.map {
        ScoreRow(it.optInt("seq"), it.optString("side"), it.optInt("score_left"), it.optInt("score_right"), it.optLong("at"))
    }
    return rows to events
}
