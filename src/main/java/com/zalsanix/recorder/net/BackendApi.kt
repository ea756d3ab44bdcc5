/*
 * Fetches a matchup's current score with a GET request, passing the URL-encoded matchup id as a
 * query parameter, and returns team A/B scores and names. The reply must be a 2xx JSON body with
 * ok set to true and a matchup object. Every failure comes out as ApiException: errors reported by
 * the backend keep their message, while network or parsing errors are logged and wrapped. The
 * connection is disconnected in every case.
 */
package com.zalsanix.recorder.net

import android.util.Log
import com.zalsanix.recorder.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

object BackendApi {
    private const val TAG = "zalsanix-score"
    private const val BASE = "https://scoreboard.example/referee"

    data class ScoreSnapshot(val scoreA: Int, val scoreB: Int, val nameA: String, val nameB: String)

    fun fetchScore(matchupId: String): ScoreSnapshot {
        val q = "matchup_id=" + URLEncoder.encode(matchupId, "UTF-8")
        val urlStr = "${Config.BACKEND_SCORE_URL}?$q"
        var conn: HttpURLConnection? = null
        try {
            conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 15_000
                readTimeout = 15_000
                setRequestProperty("Accept", "application/json")
            }
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            // An error response may have no error stream, so the body falls back to empty.
            val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
            if (code !in 200..299) throw ApiException("查分失败 $code")

            val j = JSONObject(body)
            if (!j.optBoolean("ok", false)) {
                throw ApiException(j.optString("error", "查分失败"))
            }
            val m = j.getJSONObject("matchup")
            val left = m.optString("left_team", "A")
            val sl = m.optInt("score_left", 0)
            val sr = m.optInt("score_right", 0)
            // A missing or empty team name falls back to A or B.
            val nameA = m.optString("team_a_name", "A").ifEmpty { "A" }
            val nameB = m.optString("team_b_name", "B").ifEmpty { "B" }
            // Map left/right scores back to teams A/B depending on which side team A is on
            val scoreA = if (left == "A") sl else sr
            // Any left_team other than "A" puts team B on the left. For example, left_team "B"
            // with score_left 3 and score_right 5 gives A=5 and B=3.
            val scoreB = if (left == "A") sr else sl
            return ScoreSnapshot(scoreA, scoreB, nameA, nameB)
        } catch (e: ApiException) {
            // Rethrown unchanged so the generic handler below does not wrap its message again.
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "fetchScore failed", e)
            throw ApiException("查分异常：${e.message ?: "请检查网络"}")
        } finally {
            conn?.disconnect()
        }
    }
}
