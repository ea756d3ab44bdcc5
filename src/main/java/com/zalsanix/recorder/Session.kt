package com.zalsanix.recorder

import android.content.Context
import android.os.Build
import android.provider.Settings

/** Process-wide camera/binding session. In-memory only. */
object Session {
    var court: Int = 0                 // court number
    var deviceId: String = ""
    var deviceName: String = Build.MODEL
    var tabletBaseUrl: String = ""     // "http://192.168.x.y:6090"
    var currentMatchId: String = ""
    var currentMatchupId: String = ""
    var currentTournamentId: String = ""
    /** Camera index, defaults to 1. */
    var cam: Int = 1
    /** Court chosen before binding. */
    var selectedCourt: Int = 1

    fun ensureDeviceId(ctx: Context) {
        if (deviceId.isNotEmpty()) return
        // ANDROID_ID may be null or blank; fall back to a time-based id.
        val raw = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        deviceId = if (!raw.isNullOrBlank()) "dev-$raw" else "dev-${System.currentTimeMillis() % 1_000_000}"
    }
}
