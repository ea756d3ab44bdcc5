package com.zalsanix.luzhi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.zalsanix.luzhi.StandIns.Companion.waitFor

/** Entering a tournament by password or QR code, choosing a court, continuing after a restart. */
@RunWith(RobolectricTestRunner::class)
class EntryTest {
    private val standIns = StandIns()

    @After fun tearDown() = standIns.stop()

    /** The app's start: App, then the launcher activity that the manifest names. */
    private fun launch(): EntryActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        val start = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(start.component!!.className) as Class<EntryActivity>, start).setup().get()
    }

    @Test fun appStartsOnTheEntryScreen() {
        assertEquals("版本 1.0（V4 · 无人值守录像）", launch().findViewById<TextView>(R.id.versionText).text.toString())
    }

    private fun enter(a: EntryActivity, pwd: String) {
        a.findViewById<TextView>(R.id.pwdInput).text = pwd
        a.findViewById<View>(R.id.btnEnter).performClick()
    }

    private fun err(a: Activity) = a.findViewById<TextView>(R.id.errText).text.toString()

    @Test fun passwordOpensCourtsAndCourtOpensMonitor() {
        val a = launch()
        enter(a, "8848")
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val toCourts = shadowOf(a).nextStartedActivity
        assertEquals(listOf(1, 2), toCourts.getIntArrayExtra("courts")!!.toList())
        assertEquals("20261218", Session.tournamentId)

        val courts = Robolectric.buildActivity(CourtActivity::class.java, toCourts).setup().get()
        assertEquals("冬季联赛 · 选择本机所在场地", courts.findViewById<TextView>(R.id.courtTitle).text.toString())
        val list = courts.findViewById<android.widget.LinearLayout>(R.id.courtList)
        assertEquals(2, list.childCount)
        (list.getChildAt(1) as Button).performClick()
        assertEquals(2, Session.court)
        assertEquals(MonitorActivity::class.java.name, shadowOf(courts).nextStartedActivity.component!!.className)
    }

    @Test fun enteringErrorsShowTheirMessages() {
        val a = launch()
        enter(a, "")
        assertEquals("请输入比赛密码，或扫码进入", err(a))
        enter(a, "0000")
        waitFor { err(a) == "比赛不存在或密码错误" }
        enter(a, "2027")
        waitFor { ShadowToast.getTextOfLatestToast() == "该比赛暂无场地" }
        assertEquals(null, shadowOf(a).nextStartedActivity)
        standIns.stop()
        enter(a, "8848")
        waitFor { err(a).startsWith("网络异常") }
    }

    @Test fun scannedCodeEntersTheTournament() {
        val a = launch()
        a.findViewById<View>(R.id.btnScan).performClick()
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "赛事 no.8848 入场"))
        waitFor { Session.tournamentId == "20261218" }

        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "场地二维码"))
        assertEquals("未识别到比赛码，请重试或手输", err(a))
    }

    @Test fun bindingSurvivesARestartAndOffersToContinue() {
        val first = launch()
        enter(first, "8848")
        waitFor { shadowOf(first).peekNextStartedActivity() != null }
        val courts = Robolectric.buildActivity(CourtActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        (courts.findViewById<android.widget.LinearLayout>(R.id.courtList).getChildAt(0) as Button).performClick()
        enter(first, "2027")   // another tournament looked up, no court bound: the binding stays
        waitFor { ShadowToast.getTextOfLatestToast() == "该比赛暂无场地" }

        // A new process: the in-memory session is gone, App.onCreate loads what was kept.
        Session::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(Session, null)
        Session.tournamentId = ""; Session.tournamentName = ""; Session.court = 0
        Session.init(RuntimeEnvironment.getApplication())

        val again = launch()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.continueCard).visibility)
        assertEquals("冬季联赛 · 1 号场", again.findViewById<TextView>(R.id.continueText).text.toString())
        again.findViewById<View>(R.id.btnContinue).performClick()
        assertEquals(MonitorActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
