package com.zalsanix.recorder

/** App-wide constants. */
object Config {
    /** Cloud backend endpoints. */
    const val BACKEND_BASE = "https://backend.example/referee/api/recorder"
    const val BACKEND_SCORE_URL = "https://backend.example/referee/api/score"

    /** OTA version list. */
    const val UPDATE_JSON_URL = "https://backend.example/apks/version.json"

    /** LAN discovery + direct status API. */
    const val TABLET_DISCOVERY_PORT = 6091
    const val TABLET_API_PORT       = 6090

    /** 单片硬上限:20MB。 */
    const val SLICE_MAX_BYTES = 20 * 1024 * 1024

    /** Recording output folder name. */
    const val RECORD_DIR_NAME = "backend.example/video"
}
