package com.zalsanix.recorder

import com.zalsanix.luzhi.StandIns
import com.zalsanix.recorder.model.parseFound
import com.zalsanix.recorder.model.parseLinkStatus
import com.zalsanix.recorder.net.ApiException
import com.zalsanix.recorder.net.BackendApi
import com.zalsanix.recorder.net.RecorderApi
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's backend clients against the stand-in backend, through the address setting. */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {
    private val standIns = StandIns()

    @After fun tearDown() = standIns.stop()

    @Test fun discoverListsTheDataFilesTournaments() {
        val found = parseFound(RecorderApi.discover(0.0, 0.0))
        assertEquals(listOf("20261218", "20261219"), found.map { it.id })
        assertEquals(listOf(1, 2), found[0].courts)
        assertEquals(3, found[0].matchCount)
        assertEquals("东区体育馆", found[0].venueName)
    }

    @Test fun linkStaysPendingUntilTheRefereeApproves() {
        RecorderApi.linkRequest("dev-1", "20261218", "m101", 1, 1, "", "", 0.0, 0.0)
        val pending = parseLinkStatus(RecorderApi.linkStatus("m101"))
        assertEquals("pending", pending.status)
        assertTrue(pending.leftSec in 59..60)
        assertFalse(pending.thumbFresh)

        RecorderApi.pushThumb("dev-1", "/9j/4AAQ")
        standIns.referee("recorder/link/decide", JSONObject().put("matchup_id", "m101").put("approve", true))
        val approved = parseLinkStatus(RecorderApi.linkStatus("m101"))
        assertEquals("approved", approved.status)
        assertTrue(approved.thumbFresh)
    }

    @Test fun presenceReachesTheBackend() {
        RecorderApi.presence("20261218", "dev-1")
        assertEquals(setOf("dev-1"), standIns.backend.presence["20261218"]!!.keys)
    }

    @Test fun scoreMapsLeftAndRightBackToTeams() {
        standIns.status("m102", "ongoing")   // m102 has team B on the left
        standIns.point("m102", "left"); standIns.point("m102", "left"); standIns.point("m102", "right")
        val s = BackendApi.fetchScore("m102")
        assertEquals(BackendApi.ScoreSnapshot(1, 2, "西山", "东港"), s)
    }

    @Test(expected = ApiException::class) fun errorReplyBecomesApiException() {
        RecorderApi.linkStatus("no-such-matchup")
    }
}
