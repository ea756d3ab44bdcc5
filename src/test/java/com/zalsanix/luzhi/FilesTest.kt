package com.zalsanix.luzhi

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalsanix.luzhi.StandIns.Companion.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The recordings screen, opened from the monitor's menu. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private val standIns = StandIns()

    @After fun tearDown() { RecorderEngine.shutdown(); standIns.stop() }

    private fun openFiles(monitor: MonitorActivity): FilesActivity {
        monitor.findViewById<View>(R.id.menuFiles).performClick()
        return Robolectric.buildActivity(FilesActivity::class.java, shadowOf(monitor).nextStartedActivity).setup().get()
    }

    private fun rows(files: FilesActivity): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = files.findViewById<RecyclerView>(R.id.filesList)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun name(row: View) = row.findViewById<TextView>(com.zalsanix.recorder.R.id.tvName).text.toString()

    @Test fun recordingsAreListedShownAndDeleted() {
        val monitor = standIns.startMonitor(standIns.bindCourt(1))
        assertEquals(0, rows(openFiles(monitor)).size)

        standIns.status("m101", "ongoing")
        waitFor { RecorderEngine.view().recMid == "m101" }
        standIns.status("m102", "ongoing")
        waitFor { RecorderEngine.view().recMid == "m102" }
        standIns.status("m102", "pending")   // no next match: the second segment closes too
        waitFor { File(Store.dir(Store.dateFolder()), "20261218_c1_m102.json").exists() }

        val files = openFiles(monitor)
        assertTrue(files.findViewById<TextView>(R.id.filesHint).text.startsWith("下载/court-video.example/video/"))
        val shown = rows(files)
        assertEquals(setOf("20261218_c1_m101.mp4", "20261218_c1_m101.json", "20261218_c1_m102.mp4", "20261218_c1_m102.json"),
            shown.map(::name).toSet())
        assertEquals("0 MB", shown[0].findViewById<TextView>(com.zalsanix.recorder.R.id.tvSize).text.toString())

        shown.first { name(it) == "20261218_c1_m101.mp4" }.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val detail = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(detail.contains("\"matchup_id\": \"m101\"") && detail.contains("\"left_team\": \"北岸\""))

        shown.first { name(it) == "20261218_c1_m102.json" }.findViewById<View>(com.zalsanix.recorder.R.id.btnDelete).performClick()
        assertEquals(3, rows(files).size)
        files.findViewById<View>(com.zalsanix.recorder.R.id.btnClean).performClick()
        assertEquals(0, rows(files).size)
        assertEquals("已清理本地留档", ShadowToast.getTextOfLatestToast())
    }
}
