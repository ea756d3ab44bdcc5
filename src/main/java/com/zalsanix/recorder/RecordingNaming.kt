/*
 * Starts each recording's naming plan with a random six-digit suffix, 100000 through 999998.
 */
package com.zalsanix.recorder

import java.util.concurrent.ThreadLocalRandom

object RecordingNaming {
    /** 开录时定下:matchup + 6 位随机(全片共用,切片改末号)。 */
    fun plan(matchId: String, matchupId: String): NamingPlan =
        NamingPlan(matchId, matchupId, ThreadLocalRandom.current().nextLong(100000, 999999).toString())
}
