package com.zalsanix.luzhi

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalsanix.luzhi.StandIns.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** All matches done, shutting down, and the status notification. */
@RunWith(RobolectricTestRunner::class)
class ShutdownTest {
    private val standIns = StandIns()
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() { RecorderEngine.shutdown(); standIns.stop() }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun assertShutDown(screen: MonitorActivity) {
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(RecorderEngine.active)
        assertEquals(RecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test fun allMatchesDoneAsksToShutDown() {
        val screen = standIns.startMonitor(standIns.bindCourt(1))
        standIns.status("m101", "done"); standIns.status("m102", "done")
        waitFor(15_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(message().startsWith("检测到本场地 2 局已全部录完"))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertShutDown(screen)
    }

    @Test fun backKeyAndMenuShutDownAfterConfirmation() {
        val screen = standIns.startMonitor(standIns.bindCourt(1))
        waitFor(12_000) { RecorderEngine.view().run { courtCount == 2 && courtDone == 0 } }
        screen.onBackPressed()
        assertEquals("本场地 0/2 局已录。", message())
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(RecorderEngine.active)

        standIns.status("m101", "ongoing")
        waitFor { RecorderEngine.view().recMid == "m101" }
        screen.findViewById<View>(R.id.menuShutdown).performClick()
        assertTrue(message().endsWith("当前有录像正在进行，收工会立即停录。"))
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        standIns.status("m101", "pending")   // taken back: the segment closes and is saved, nothing records
        waitFor { ShadowToast.getTextOfLatestToast() == "已保存：20261218_c1_m101\n已保存 json" }
        screen.findViewById<View>(R.id.menuShutdown).performClick()
        assertEquals("本场地 0/2 局已录。", message())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertShutDown(screen)
    }

    @Test fun notificationFollowsTheEngineAndStopsOnceUnbound() {
        standIns.startMonitor(standIns.bindCourt(1))
        standIns.status("m101", "ongoing")
        waitFor(12_000) { RecorderEngine.view().run { phase == "rec" && courtCount == 2 && courtDone == 0 } }
        val service = Robolectric.buildService(RecorderService::class.java).create().get()
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun shown() = nm.getNotification(RecorderService.NOTIF_ID)!!.extras
        assertEquals("录像中 · 录制中", shown().getString(Notification.EXTRA_TITLE))

        standIns.point("m101", "right")
        waitFor { shown().getString(Notification.EXTRA_TEXT)!!.matches(Regex("场地1号 · 本场地 0/2 \\d+:\\d\\d 北岸 0:1 南湖")) }

        standIns.status("m101", "pending")
        waitFor { shown().getString(Notification.EXTRA_TEXT) == "场地1号 · 本场地 0/2 · 已保存待下一局" }

        RecorderEngine.shutdown()
        RecorderEngine.updateView { RecorderEngine.View() }   // as in a new process, nothing bound
        waitFor { shadowOf(service).isStoppedBySelf }
    }
}
