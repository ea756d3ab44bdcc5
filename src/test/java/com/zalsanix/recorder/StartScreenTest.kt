package com.zalsanix.recorder

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import com.zalsanix.luzhi.StandIns
import com.zalsanix.luzhi.StandIns.Companion.waitFor
import com.zalsanix.recorder.ui.ConnectActivity
import com.zalsanix.recorder.ui.EntryActivity
import com.zalsanix.recorder.ui.ScanHelper
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.TabletStandIn

/** Earlier version: the start screen, the update check and the public calls, started by explicit intent. */
@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    private val standIns = StandIns()
    private lateinit var controller: ActivityController<EntryActivity>

    @After fun tearDown() { controller.destroy(); standIns.stop() }

    private fun start(): EntryActivity {
        controller = Robolectric.buildActivity(EntryActivity::class.java).setup()
        return controller.get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test fun discoverListsTournamentsAndConnectsToOne() {
        standIns.backend.version.put("version_code", BuildConfig.VERSION_CODE)
        val a = start()
        a.findViewById<Spinner>(R.id.spinnerCourt).setSelection(2)
        a.findViewById<View>(R.id.btnDiscover).performClick()
        waitFor { text(a, R.id.tvStatus) == "发现 2 个就近比赛" }
        val list = a.findViewById<RecyclerView>(R.id.rvFound)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.getChildAt(0)
        assertEquals("冬季联赛", row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("东区体育馆 · 2片场 · 3局", row.findViewById<TextView>(R.id.tvSub).text.toString())
        row.findViewById<View>(R.id.btnConnect).performClick()
        val connect = shadowOf(a).nextStartedActivity
        assertEquals(ConnectActivity::class.java.name, connect.component!!.className)
        assertEquals("20261218", connect.getStringExtra("tournament_id"))
        assertEquals(3, connect.getIntExtra("court", 0))

        standIns.stop()
        a.findViewById<View>(R.id.btnDiscover).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("网络异常") == true }
    }

    @Test fun typedMatchupConnectsAndEmptyIsRefused() {
        val a = start()
        a.findViewById<View>(R.id.btnConnect).performClick()
        assertEquals("请填对局ID或先从列表选择", ShadowToast.getTextOfLatestToast())
        a.findViewById<TextView>(R.id.etMatchup).text = "m101"
        a.findViewById<View>(R.id.btnConnect).performClick()
        val connect = shadowOf(a).nextStartedActivity
        assertEquals("m101", connect.getStringExtra("matchup_id"))
        assertEquals(1, connect.getIntExtra("court", 0))
    }

    @Test fun tabletAnnouncementIsFound() {
        val a = start()
        val tablet = TabletStandIn(Files.createTempDirectory("tablet").toFile())
        try {
            waitFor { text(a, R.id.tvTablet) == "平板：${tablet.url}" }
            assertEquals(tablet.url, Session.tabletBaseUrl)
        } finally { tablet.stop() }
    }

    @Test fun newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        val a = start()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val install = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(File("target/resources.ap_").length(), File(a.getExternalFilesDir(null), "updates/app-1.1.apk").length())
    }

    @Test fun sameVersionIsReportedOnlyWhenAsked() {
        standIns.backend.version.put("version_code", BuildConfig.VERSION_CODE)
        val a = start()
        a.findViewById<View>(R.id.btnCheckUpdate).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.AlertDialog && it !is android.app.ProgressDialog })
    }

    @Test fun scanHelperStartsTheScannerAndParsesItsResult() {
        val a = start()
        ScanHelper.scan(a, 77)
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(77, scan.requestCode)
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        val result = Intent().putExtra(Intents.Scan.RESULT, "赛事 8848")
        assertEquals("赛事 8848", ScanHelper.parse(77, Activity.RESULT_OK, result))
        assertNull(ScanHelper.parse(78, Activity.RESULT_OK, result))
    }
}
