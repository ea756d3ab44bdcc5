package com.zalsanix.luzhi

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test fun launcherShowsVersion() {
        val a = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        assertEquals("版本 1.0（V4 · 无人值守录像）", a.findViewById<android.widget.TextView>(R.id.versionText).text.toString())
    }
}
