/*
 * Holds a relative time in milliseconds plus two integer values.
 */
package com.zalsanix.recorder.model

data class ScoreEvent(val relMs: Long, val sa: Int, val sb: Int)
