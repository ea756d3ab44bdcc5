package com.zalsanix.recorder

data class NamingPlan(
    val matchId: String,
    val matchupId: String,
    val rand: String,          // 6-digit random suffix shared by all files of one recording
) {
    /** 切片文件名,e.g. abc_2_1_382717.mp4。 */
    fun sliceFile(seg: Int, ext: String = "mp4"): String =
        "${matchId}_${matchupId}_${seg}_${rand}.${ext}"

    /** 落盘文件名,e.g. abc_2_382717.json。 */
    fun jsonFile(ext: String = "json"): String =
        "${matchId}_${matchupId}_$rand.$ext"
}
