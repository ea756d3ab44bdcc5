/*
 * Recorded slice: segment number, file name, start and end milliseconds.
 */
package com.zalsanix.recorder.model

data class SliceInfo(val seg: Int, val file: String, val startMs: Long, val endMs: Long)
