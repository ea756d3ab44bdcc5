package com.zalsanix.luzhi

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import standin.BackendStandIn

/** Starts the stand-in backend on a free loopback port and points the app's Config at it. */
class StandIns {
    val backend = BackendStandIn(File("stubs/example-data.json"))

    init { System.setProperty("zalsanix.backend", backend.url) }

    fun stop() = backend.stop()

    /** A referee-side call (score/status, score/point, recorder/link/decide). */
    fun referee(path: String, body: JSONObject): JSONObject {
        val c = URL(backend.url + "/referee/api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().use { it.readText() }).also { c.disconnect() }
    }

    fun status(mid: String, status: String) = referee("score/status", JSONObject().put("matchup_id", mid).put("status", status))

    fun point(mid: String, side: String) = referee("score/point", JSONObject().put("matchup_id", mid).put("side", side))

    companion object {
        /** Runs the main looper until [cond] holds, failing after [timeoutMs]. */
        fun waitFor(timeoutMs: Long = 10_000, cond: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (cond()) return
                check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
                Thread.sleep(50)
            }
        }
    }
}
