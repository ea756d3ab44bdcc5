package com.zalsanix.recorder

/** App-wide constants. */
object Config {
    /** Backend host; the setting (system property zalsanix.backend) points it at another, e.g. the stand-in on this machine. */
    val BACKEND_HOST: String get() = System.getProperty("zalsanix.backend") ?: "https://backend.example"

    /** Cloud backend endpoints. */
    val BACKEND_BASE get() = "$BACKEND_HOST/referee/api/recorder"
    val BACKEND_SCORE_URL get() = "$BACKEND_HOST/referee/api/score"

    /** OTA version list. */
    val UPDATE_JSON_URL get() = "$BACKEND_HOST/apks/version.json"

    /** LAN discovery + direct status API. */
    const val TABLET_DISCOVERY_PORT = 6091
    const val TABLET_API_PORT       = 6090

    /** 单片硬上限:20MB。 */
    const val SLICE_MAX_BYTES = 20 * 1024 * 1024

    /** Recording output folder name. */
    const val RECORD_DIR_NAME = "backend.example/video"
}
