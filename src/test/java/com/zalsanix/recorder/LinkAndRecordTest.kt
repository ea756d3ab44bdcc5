package com.zalsanix.recorder

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.SurfaceView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalsanix.luzhi.StandIns
import com.zalsanix.luzhi.StandIns.Companion.waitFor
import com.zalsanix.recorder.model.parseLinkStatus
import com.zalsanix.recorder.net.RecorderApi
import com.zalsanix.recorder.ui.ConnectActivity
import com.zalsanix.recorder.ui.RecordActivity
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.shadows.ShadowDialog
import standin.MediaRecorderStandIn
import standin.SurfaceViewStandIn
import standin.TabletStandIn

/** Earlier version: connect and link to a match, record slices, upload them. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(shadows = [MediaRecorderStandIn::class, SurfaceViewStandIn::class])
class LinkAndRecordTest {
    private val standIns = StandIns()
    private val tablet = TabletStandIn(Files.createTempDirectory("tablet").toFile())

    @After fun tearDown() { tablet.stop(); standIns.stop() }

    private fun connect(vararg extras: Pair<String, Any>): ConnectActivity {
        val i = Intent(RuntimeEnvironment.getApplication(), ConnectActivity::class.java)
        extras.forEach { (k, v) -> if (v is Int) i.putExtra(k, v) else i.putExtra(k, v as String) }
        return Robolectric.buildActivity(ConnectActivity::class.java, i).setup().get()
    }

    private fun status(a: android.app.Activity) = a.findViewById<TextView>(R.id.tvStatus).text.toString()
    private fun decide(approve: Boolean) =
        standIns.referee("recorder/link/decide", JSONObject().put("matchup_id", "m101").put("approve", approve))

    @Test fun typedMatchupIsLinkedOnceTheRefereeApproves() {
        val a = connect("matchup_id" to "m101", "court" to 2)
        waitFor { status(a) == "已发送连接请求，等待裁判同意…" }
        assertEquals("pending", parseLinkStatus(RecorderApi.linkStatus("m101")).status)
        decide(true)
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val record = shadowOf(a).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, record.component!!.className)
        assertEquals("m101", record.getStringExtra("matchup_id"))
        assertEquals(2, record.getIntExtra("court", 0))
    }

    @Test fun rejectedLinkIsShown() {
        val a = connect("matchup_id" to "m101", "court" to 1)
        waitFor { status(a) == "已发送连接请求，等待裁判同意…" }
        decide(false)
        waitFor { status(a) == "裁判拒绝了连接" }
    }

    @Test fun foundTournamentLinksItsCourtsCurrentMatchupAndTimesOut() {
        standIns.status("m101", "coin")
        val a = connect("tournament_id" to "20261218", "court" to 1)
        waitFor { status(a) == "已发送连接请求，等待裁判同意…" }
        assertEquals("pending", parseLinkStatus(RecorderApi.linkStatus("m101")).status)
        waitFor(70_000) { status(a) == "60s 内未获同意，可返回重试" }
    }

    private fun record(): RecordActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        standIns.status("m101", "ongoing")
        val i = Intent(RuntimeEnvironment.getApplication(), RecordActivity::class.java).putExtra("matchup_id", "m101").putExtra("court", 1)
        val a = Robolectric.buildActivity(RecordActivity::class.java, i).setup().get()
        val surface = shadowOf(a.findViewById<SurfaceView>(R.id.surface)).fakeSurfaceHolder
        surface.callbacks.forEach { it.surfaceCreated(surface) }
        return a
    }

    @Test fun slicesReachTheTabletAndTheEndUploadsAllOfThem() {
        Session.tabletBaseUrl = tablet.url
        val a = record()
        standIns.point("m101", "left")
        waitFor { a.findViewById<TextView>(R.id.tvScore).text == "北岸 1 : 0 南湖" }

        MediaRecorderStandIn.running!!.record(Config.SLICE_MAX_BYTES)   // the slice is full
        waitFor { status(a) == "已上传片段 #0" }
        val first = File(tablet.dir, "m101").listFiles()!!.single()
        assertTrue(first.name.matches(Regex(".+_m101_0_\\d{6}\\.mp4")))
        assertEquals(Config.SLICE_MAX_BYTES.toLong(), first.length())
        val kept = File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES), Config.RECORD_DIR_NAME + "/" + first.name)
        assertTrue(kept.isFile)
        first.delete()   // lost on the tablet: it is sent again from the kept copy

        MediaRecorderStandIn.running!!.record(1000)
        a.findViewById<TextView>(R.id.btnStop).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50))   // the 50 s grace
        waitFor(20_000) { status(a) == "平板确认视频完整 ✓" }
        val meta = JSONObject(File(tablet.dir, "m101/meta.json").readText())
        assertEquals(listOf(0, 1), (0 until meta.getJSONArray("slices").length()).map { meta.getJSONArray("slices").getJSONObject(it).getInt("seg") }.sorted())
        assertEquals(1, meta.getInt("score_a"))
        assertTrue(first.isFile)
    }

    @Test fun withoutATabletSlicesCannotBeUploaded() {
        Session.tabletBaseUrl = ""
        val a = record()
        MediaRecorderStandIn.running!!.record(Config.SLICE_MAX_BYTES)
        waitFor { status(a) == "错误：未找到平板地址，无法上传" }
    }
}
