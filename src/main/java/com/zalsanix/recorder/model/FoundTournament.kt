/*
 * A discovered tournament with its venue, courts and match count.
 */
package com.zalsanix.recorder.model

data class FoundTournament(val id: String, val name: String, val status: String?, val venueName: String?, val courts: List<Int>, val matchCount: Int)
