package com.zalsanix.luzhi

import java.io.File
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.Manifest
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.BackendStandIn
import standin.MediaStoreStandIn

/** Starts the stand-in backend on a free loopback port and points the app's Config at it. */
class StandIns {
    var backend = BackendStandIn(File("stubs/example-data.json"))

    init { System.setProperty("zalsanix.backend", backend.url) }

    fun stop() = backend.stop()

    /** The backend back up on its old port, with the data file's state. */
    fun restart() { backend = BackendStandIn(File("stubs/example-data.json"), backend.url.substringAfterLast(':').toInt()) }

    /** A referee-side call (score/status, score/point, recorder/link/decide). */
    fun referee(path: String, body: JSONObject): JSONObject {
        val c = URL(backend.url + "/referee/api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().use { it.readText() }).also { c.disconnect() }
    }

    fun status(mid: String, status: String) = referee("score/status", JSONObject().put("matchup_id", mid).put("status", status))

    fun point(mid: String, side: String) = referee("score/point", JSONObject().put("matchup_id", mid).put("side", side))

    /** Binds [court] of tournament 8848 through the entry and court screens; returns the monitor's intent. */
    fun bindCourt(court: Int): Intent {
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        entry.findViewById<TextView>(R.id.pwdInput).text = "8848"
        entry.findViewById<View>(R.id.btnEnter).performClick()
        waitFor { shadowOf(entry).peekNextStartedActivity() != null }
        val courts = Robolectric.buildActivity(CourtActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        (courts.findViewById<LinearLayout>(R.id.courtList).getChildAt(court - 1) as Button).performClick()
        return shadowOf(courts).nextStartedActivity
    }

    /** The monitor screen with camera and microphone granted and the device's MediaStore in place. */
    fun startMonitor(intent: Intent): MonitorActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        return Robolectric.buildActivity(MonitorActivity::class.java, intent).setup().get()
    }

    companion object {
        /** Runs the main looper, its clock following real time, until [cond] holds, failing after [timeoutMs]. */
        fun waitFor(timeoutMs: Long = 10_000, cond: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))   // the looper's clock follows real time
                if (cond()) return
                check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
                Thread.sleep(50)
            }
        }
    }
}
