package com.zalsanix.recorder

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings

/** Process-wide camera/binding session. The binding (tournament, court) is kept across restarts. */
object Session {
    private var prefs: SharedPreferences? = null
    var court: Int = 0                 // court number
    var tournamentId: String = ""
    var tournamentName: String = ""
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

    /** Loads the binding kept by an earlier run. */
    fun init(ctx: Context) {
        val p = ctx.getSharedPreferences("session", Context.MODE_PRIVATE)
        tournamentId = p.getString("tournament_id", "") ?: ""
        tournamentName = p.getString("tournament_name", "") ?: ""
        court = p.getInt("court", 0)
        prefs = p
    }

    /** Binds [court] of the current tournament: tournament id, name and court are kept together. */
    fun bind(court: Int) {
        this.court = court
        prefs?.edit()?.putString("tournament_id", tournamentId)?.putString("tournament_name", tournamentName)
            ?.putInt("court", court)?.apply()
    }

    fun hasBind(): Boolean = tournamentId.isNotEmpty() && court > 0

    fun ensureDeviceId(ctx: Context) {
        if (deviceId.isNotEmpty()) return
        // ANDROID_ID may be null or blank; fall back to a time-based id.
        val raw = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        deviceId = if (!raw.isNullOrBlank()) "dev-$raw" else "dev-${System.currentTimeMillis() % 1_000_000}"
    }
}
