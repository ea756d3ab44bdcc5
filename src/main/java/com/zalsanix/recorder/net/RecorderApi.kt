/*
 * Wraps the recorder backend's JSON endpoints: location discovery, linking to a matchup, thumbnail
 * and presence pushes, and lookups of tournaments, matchups, court schedules and score events.
 * Each public method builds its parameters and calls get (query string) or post (JSON body), and
 * both end in request. request opens one HttpURLConnection, requires a 2xx status and "ok": true
 * in the reply, and throws ApiException otherwise. The court lookups read Session.tournamentId at
 * the moment of the call.
 */
package com.zalsanix.recorder.net

import android.util.Log
import com.zalsanix.recorder.Config
import com.zalsanix.recorder.Session
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * 所有方法为阻塞调用，请在 IO 线程执行。
 */
object RecorderApi {

    private const val BASE = "https://recorder.example/referee/api/recorder"
    /**
     * Used for both the connect and the read timeout, so one call can wait roughly 30 s before it
     * fails.
     */
    private const val TIMEOUT_MS = 15000
    private const val TAG = "zalsanix-rec"

    fun discover(lat: Double, lng: Double): JSONObject = post(
        "/discover",
        JSONObject().put("lat", lat).put("lng", lng),
    )

    fun linkRequest(
        deviceId: String, tournamentId: String, matchupId: String,
        court: Int, cam: Int, venueId: String, venueName: String,
        lat: Double, lng: Double,
    ): JSONObject = post(
        "/link/request",
        JSONObject()
            .put("device_id", deviceId).put("tournament_id", tournamentId)
            .put("matchup_id", matchupId).put("court", court).put("cam", cam)
            .put("venue_id", venueId).put("venue_name", venueName)
            .put("lat", lat).put("lng", lng),
    )

    /**
     * Returns the whole reply envelope, not a nested object.
     */
    fun linkStatus(mid: String): JSONObject = get("/link/status", mapOf("mid" to mid))

    fun pushThumb(deviceId: String, jpegBase64: String): JSONObject = post(
        "/thumb", JSONObject().put("device_id", deviceId).put("jpeg", jpegBase64),
    )

    fun presence(tournamentId: String, deviceId: String): JSONObject = post(
        "/presence", JSONObject().put("tournament_id", tournamentId).put("device_id", deviceId),
    )

    /** The tournament whose password is [password]: id, name, courts; null when there is none. */
    fun tournamentByPassword(password: String): JSONObject? =
        get("/tournament", mapOf("password" to password)).optJSONObject("tournament")

    /** The tournament's (by default the bound one's) current matchup on [court]; null when none has started there yet. */
    fun currentMatchup(court: Int, tournamentId: String = Session.tournamentId): JSONObject? = get("/current-matchup",
        mapOf("tournament_id" to tournamentId, "court" to court.toString())).optJSONObject("matchup")

    /** The matches of [court] in order, with the tournament's name. */
    fun courtMatches(court: Int): JSONObject = get("/court-matches",
        mapOf("tournament_id" to Session.tournamentId, "court" to court.toString()))

    /**
     * getJSONObject runs outside request, so a reply without "matchup" throws JSONException, not
     * ApiException.
     */
    fun matchupDetail(mid: String): JSONObject = get("/matchup", mapOf("mid" to mid)).getJSONObject("matchup")

    fun scoreEvents(mid: String): JSONObject = get("/score-events", mapOf("mid" to mid))

    private fun get(path: String, params: Map<String, String>): JSONObject {
        // Keys and values are form-encoded. For example, mid "a b&c" becomes "mid=a+b%26c".
        val q = params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" +
                URLEncoder.encode(it.value, "UTF-8")
        }
        // An empty map adds no "?" to the URL.
        return request("${Config.BACKEND_BASE}$path${if (q.isEmpty()) "" else "?$q"}", "GET", null)
    }

    private fun post(path: String, body: JSONObject): JSONObject =
        request("${Config.BACKEND_BASE}$path", "POST", body)

    private fun request(urlStr: String, method: String, body: JSONObject?): JSONObject {
        var conn: HttpURLConnection? = null
        try {
            // These settings must be made before connecting. doOutput is set only when there is a
            // body, which is what lets outputStream be written.
            conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                setRequestProperty("Accept", "application/json")
                if (body != null) {
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    doOutput = true
                }
            }
            if (body != null) {
                // The body must be written before responseCode is read, because reading the code
                // sends the request.
                OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use {
                    it.write(body.toString()); it.flush()
                }
            }
            val code = conn.responseCode
            // errorStream can be null, so text falls back to "".
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            Log.d(TAG, "$method $urlStr -> $code ${text.take(200)}")
            if (code !in 200..299) {
                throw ApiException("网络错误 $code")
            }
            // A 2xx body that is not valid JSON throws here, and the generic catch below turns it
            // into a "网络异常" ApiException.
            val json = JSONObject(text)
            // A reply without "ok" counts as a failure. The server's "error" text is used when
            // present.
            if (!json.optBoolean("ok", false)) {
                throw ApiException(json.optString("error", "请求失败"))
            }
            return json
        } catch (e: ApiException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "$method $urlStr failed", e)
            throw ApiException("网络异常：${e.message ?: "请检查网络"}")
        } finally {
            // conn is still null if building the URL or opening the connection threw.
            conn?.disconnect()
        }
    }
}
