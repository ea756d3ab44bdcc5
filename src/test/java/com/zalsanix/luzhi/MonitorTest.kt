package com.zalsanix.luzhi

import android.content.ContentUris
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.zalsanix.luzhi.StandIns.Companion.waitFor
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Unattended recording of court 1, driven by the referee side of the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MonitorTest {
    private val standIns = StandIns()
    private lateinit var screen: MonitorActivity

    @After fun tearDown() { RecorderEngine.shutdown(); standIns.stop() }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun video(mid: String) = File(Store.dir(Store.dateFolder()), "20261218_c1_$mid.mp4")
    private fun json(mid: String) = File(Store.dir(Store.dateFolder()), "20261218_c1_$mid.json")

    @Test fun activeMatchRecordsAndTheNextOneClosesItsSegment() {
        screen = standIns.startMonitor(standIns.bindCourt(1))
        assertEquals("冬季联赛 · 1 号场", text(R.id.topTitle))
        standIns.status("m101", "ongoing")
        waitFor { video("m101").exists() && screen.findViewById<View>(R.id.hudRec).visibility == View.VISIBLE }
        assertTrue(text(R.id.hudRecText).startsWith("录制中"))

        standIns.point("m101", "left"); standIns.point("m101", "left"); standIns.point("m101", "right")
        waitFor { text(R.id.hudScoreText) == "北岸  2 : 1  南湖" }
        waitFor(12_000) { (screen.findViewById<android.widget.LinearLayout>(R.id.segsRow).getChildAt(0) as TextView).text == "1. 北岸 2:1 南湖 · 进行中" }

        // m101's recording is the first entry; normal video has no capture rate, only frames and duration
        val entry = DataSource.toDataSource(screen, ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1))
        ShadowMediaMetadataRetriever.addMetadata(entry, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "1798")
        ShadowMediaMetadataRetriever.addMetadata(entry, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        standIns.status("m102", "ongoing")
        waitFor { json("m101").exists() }
        val meta = JSONObject(json("m101").readText())
        assertEquals(30, meta.getJSONObject("file").getInt("fps"))
        assertEquals("北岸", meta.getString("left_team"))
        assertEquals(2, meta.getInt("score_left"))
        assertEquals(3, meta.getJSONArray("score_rows").length())
        assertEquals(3, meta.getJSONArray("events").length())
        assertEquals("20261218_c1_m101.mp4", meta.getJSONObject("file").getString("video"))
        waitFor { ShadowToast.getTextOfLatestToast() == "已保存：20261218_c1_m101\n已保存 json" }
        waitFor { video("m102").exists() }
    }

    @Test fun doneGivesASixtySecondTailAndReopeningDiscardsIt() {
        screen = standIns.startMonitor(standIns.bindCourt(1))
        standIns.status("m101", "ongoing")
        waitFor { video("m101").exists() }
        standIns.status("m101", "done")
        waitFor { text(R.id.hudRecText).startsWith("尾录中") }

        standIns.status("m101", "ongoing")   // reopened during the tail: segment voided, recorded anew
        waitFor { RecorderEngine.view().phaseText == "录制中" && video("m101").exists() }
        assertFalse(json("m101").exists())

        standIns.status("m101", "done")
        val tailFrom = System.currentTimeMillis()
        waitFor(90_000) { json("m101").exists() }
        assertTrue(System.currentTimeMillis() - tailFrom >= 58_000)
        assertEquals(1, JSONObject(json("m101").readText()).getJSONObject("file").getInt("tail_sec") / 60)

        standIns.status("m101", "ongoing")   // reopened after it was saved: the saved segment gives way to a new one
        waitFor { !json("m101").exists() && RecorderEngine.view().phaseText == "录制中" && video("m101").exists() }
    }

    @Test fun aSegmentTheCameraCouldNotStartIsStartedOnTheNextPoll() {
        screen = standIns.startMonitor(standIns.bindCourt(1))
        val day = Store.dir(Store.dateFolder())
        day.parentFile!!.mkdirs(); day.writeText("")   // a file where the day's folder goes: no recording can be made
        standIns.status("m101", "ongoing")
        waitFor { RecorderEngine.view().phaseText == "录像中断" }
        day.delete()
        waitFor { video("m101").exists() && RecorderEngine.view().phaseText == "录制中" }
    }

    @Test fun lostBackendShowsInTheTopBarUntilItIsBack() {
        screen = standIns.startMonitor(standIns.bindCourt(1))
        waitFor { text(R.id.topNet) == "服务正常 · 2 秒轮询" }
        standIns.stop()
        waitFor(15_000) { text(R.id.topNet) == "网络异常，自动重连" }
        assertEquals("网络异常·重试中", ShadowToast.getTextOfLatestToast())
        standIns.restart()
        waitFor { text(R.id.topNet) == "服务正常 · 2 秒轮询" }
    }
}
