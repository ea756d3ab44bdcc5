/*
 * Status reply: state, matchup id, seconds left and thumbnail freshness.
 */
package com.zalsanix.recorder.model

data class LinkStatus(val status: String, val matchupId: String, val leftSec: Int, val thumbFresh: Boolean)
