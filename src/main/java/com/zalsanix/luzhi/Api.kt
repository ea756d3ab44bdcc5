package com.zalsanix.luzhi

/** The program's backend client is the earlier version's RecorderApi (one HTTP client). */
typealias Api = com.zalsanix.recorder.net.RecorderApi
