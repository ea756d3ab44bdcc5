// Stand-in for the backend server (stubs/), which can't be had here. It serves what the app calls
// under referee/api/recorder and referee/api/score, and apks/version.json with the APK it names,
// from state held in memory and loaded from a JSON data file (see stubs/example-data.json). The
// referee-side endpoints change that state as the scoring side would: a match's status, a point
// scored, a link request approved or rejected. Every reply is computed from that state.
package standin

import com.sun.net.httpserver.HttpExchange
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class BackendStandIn(dataFile: File, port: Int = 0) {
    private val data = JSONObject(dataFile.readText())
    private val apkDir = dataFile.absoluteFile.parentFile
    private val tournaments: List<JSONObject> = data.getJSONArray("tournaments").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    /** Per tournament and court, the match that last left "pending" (what current-matchup answers). */
    private val current = HashMap<String, String?>()
    private val links = HashMap<String, Link>()
    private val thumbs = HashMap<String, Long>()
    /** Devices seen by presence, per tournament, with the time last seen. */
    val presence = HashMap<String, MutableMap<String, Long>>()
    private val server = serve(port) { handle(it) }
    val url = "http://127.0.0.1:${server.address.port}"

    class Link(val deviceId: String, val court: Int, val requestedAt: Long, var status: String = "pending")

    init {
        for (t in tournaments) for (c in courts(t)) {
            val ms = matches(c)
            current[key(t.getString("id"), c.getInt("court"))] =
                (ms.firstOrNull { it.getString("status") !in setOf("pending", "done") }
                    ?: ms.lastOrNull { it.getString("status") == "done" })?.getString("id")
        }
    }

    fun stop() = server.stop(0)

    /** The offered version: the data file's "version" (version_code, version_name, note, apk: its name
     *  under apks/, apk_file: the file served, relative to the data file). */
    val version: JSONObject get() = data.getJSONObject("version")

    private fun key(tid: String, court: Int) = "$tid#$court"
    private fun courts(t: JSONObject) = t.getJSONArray("courts").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private fun matches(c: JSONObject) = c.getJSONArray("matches").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private fun tournament(id: String) = tournaments.firstOrNull { it.getString("id") == id }
    private fun court(tid: String, court: Int) = tournament(tid)?.let { t -> courts(t).firstOrNull { it.getInt("court") == court } }

    /** The match with id [mid], with its tournament id and court. */
    private fun find(mid: String): Triple<JSONObject, String, Int>? {
        for (t in tournaments) for (c in courts(t)) for (m in matches(c))
            if (m.getString("id") == mid) return Triple(m, t.getString("id"), c.getInt("court"))
        return null
    }

    /** A match as the app reads it (snake_case, teams A/B, which team is on the left). */
    private fun matchup(m: JSONObject, tid: String, court: Int) = JSONObject()
        .put("id", m.getString("id")).put("tournament_id", tid).put("court", court)
        .put("status", m.getString("status")).put("left_team", m.optString("left_team", "A"))
        .put("team_a_name", m.getString("team_a_name")).put("team_b_name", m.getString("team_b_name"))
        .put("score_left", m.optInt("score_left")).put("score_right", m.optInt("score_right"))

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val q = query(ex)
        val out: JSONObject = when (path) {
            "/apks/version.json" -> { val v = version
                reply(ex, 200, JSONObject().put("version_code", v.getInt("version_code")).put("version_name", v.getString("version_name"))
                    .put("note", v.optString("note")).put("url", v.getString("apk")))
                return }
            "/referee/api/recorder/tournament" -> {
                val t = tournaments.firstOrNull { it.optString("password") == q["password"] }
                ok().put("tournament", t?.let { JSONObject().put("id", it.getString("id")).put("name", it.getString("name"))
                    .put("courts", JSONArray(courts(it).map { c -> c.getInt("court") })) } ?: JSONObject.NULL)
            }
            "/referee/api/recorder/discover" -> ok().put("tournaments", JSONArray(tournaments.map { t ->
                JSONObject().put("id", t.getString("id")).put("name", t.getString("name")).put("status", t.optString("status"))
                    .put("venue_name", t.optString("venue_name")).put("courts", JSONArray(courts(t).map { it.getInt("court") }))
                    .put("match_count", courts(t).sumOf { matches(it).size })
            }))
            "/referee/api/recorder/current-matchup" -> {
                val tid = q["tournament_id"] ?: ""; val c = q["court"]?.toIntOrNull() ?: 0
                if (court(tid, c) == null) fail("场地不存在")
                else ok().put("matchup", current[key(tid, c)]?.let { find(it) }?.let { (m, t, n) -> matchup(m, t, n) } ?: JSONObject.NULL)
            }
            "/referee/api/recorder/court-matches" -> {
                val tid = q["tournament_id"] ?: ""; val c = q["court"]?.toIntOrNull() ?: 0
                val ct = court(tid, c)
                if (ct == null) fail("场地不存在")
                else ok().put("name", tournament(tid)!!.getString("name")).put("matches", JSONArray(matches(ct).map { matchup(it, tid, c) }))
            }
            "/referee/api/recorder/matchup", "/referee/api/score" -> {
                val f = find(q["mid"] ?: q["matchup_id"] ?: "")
                if (f == null) fail("对局不存在") else ok().put("matchup", matchup(f.first, f.second, f.third))
            }
            "/referee/api/recorder/score-events" -> {
                val f = find(q["mid"] ?: "")
                if (f == null) fail("对局不存在") else ok().put("events", f.first.optJSONArray("events") ?: JSONArray())
            }
            "/referee/api/recorder/link/request" -> {
                val b = jsonBody(ex); val mid = b.optString("matchup_id")
                if (find(mid) == null) fail("对局不存在") else {
                    links[mid] = Link(b.optString("device_id"), b.optInt("court"), System.currentTimeMillis())
                    linkStatus(mid)
                }
            }
            "/referee/api/recorder/link/status" -> linkStatus(q["mid"] ?: "")
            "/referee/api/recorder/link/decide" -> {
                val b = jsonBody(ex); val link = links[b.optString("matchup_id")]
                if (link == null) fail("无连接请求") else {
                    if (link.status == "pending") link.status = if (b.optBoolean("approve")) "approved" else "rejected"
                    linkStatus(b.optString("matchup_id"))
                }
            }
            "/referee/api/recorder/thumb" -> {
                val b = jsonBody(ex)
                if (b.optString("jpeg").isEmpty()) fail("缺少缩略图") else { thumbs[b.optString("device_id")] = System.currentTimeMillis(); ok() }
            }
            "/referee/api/recorder/presence" -> {
                val b = jsonBody(ex); val tid = b.optString("tournament_id")
                if (tournament(tid) == null) fail("比赛不存在") else {
                    val seen = presence.getOrPut(tid) { HashMap() }
                    seen[b.optString("device_id")] = System.currentTimeMillis()
                    ok().put("devices", seen.size)
                }
            }
            "/referee/api/score/status" -> setStatus(jsonBody(ex))
            "/referee/api/score/point" -> point(jsonBody(ex))
            else -> {
                val apk = File(apkDir, version.optString("apk_file", version.getString("apk")))
                if (path == "/apks/" + version.getString("apk") && apk.isFile) reply(ex, 200, "application/vnd.android.package-archive", apk.readBytes())
                else reply(ex, 404, fail("no such path: $path"))
                return
            }
        }
        reply(ex, 200, out)
    }

    /** A link request runs 60 s; it stays pending until the referee decides or that time runs out. */
    private fun linkStatus(mid: String): JSONObject {
        val link = links[mid] ?: return fail("无连接请求")
        val left = 60 - ((System.currentTimeMillis() - link.requestedAt) / 1000).toInt()
        if (link.status == "pending" && left <= 0) link.status = "timeout"
        val thumbAt = thumbs[link.deviceId]
        return ok().put("status", link.status).put("matchup_id", mid).put("left_sec", maxOf(0, left))
            .put("thumb_fresh", thumbAt != null && System.currentTimeMillis() - thumbAt < 30_000)
    }

    private fun setStatus(b: JSONObject): JSONObject {
        val (m, tid, c) = find(b.optString("matchup_id")) ?: return fail("对局不存在")
        val status = b.optString("status")
        if (status !in setOf("pending", "coin", "ongoing", "paused", "end_prompt", "done")) return fail("状态无效：$status")
        m.put("status", status)
        val k = key(tid, c)
        if (status != "pending") current[k] = m.getString("id") else if (current[k] == m.getString("id")) current[k] = null
        return ok().put("matchup", matchup(m, tid, c))
    }

    private fun point(b: JSONObject): JSONObject {
        val (m, tid, c) = find(b.optString("matchup_id")) ?: return fail("对局不存在")
        val side = b.optString("side")
        if (side != "left" && side != "right") return fail("side 须为 left 或 right")
        if (m.getString("status") != "ongoing") return fail("比赛未在进行")
        m.put("score_$side", m.optInt("score_$side") + 1)
        val events = m.optJSONArray("events") ?: JSONArray().also { m.put("events", it) }
        events.put(JSONObject().put("seq", events.length() + 1).put("side", side)
            .put("score_left", m.optInt("score_left")).put("score_right", m.optInt("score_right"))
            .put("at", System.currentTimeMillis()))
        return ok().put("matchup", matchup(m, tid, c))
    }
}
