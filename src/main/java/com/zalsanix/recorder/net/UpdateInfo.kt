package com.zalsanix.recorder.net

/** 版本清单里比本机新的版本。 */
data class UpdateInfo(val versionCode: Int, val versionName: String, val note: String, val apkUrl: String)
