package com.zalsanix.luzhi

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 本机录像目录：下载/court-video.example/video/<日期>/，视频与其 json 同目录。 */
object Store {
    const val DIR = "court-video.example/video"

    fun dateFolder(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun baseName(tournamentId: String, mid: String, court: Int): String = "${tournamentId}_c${court}_$mid"

    fun root(): File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DIR)

    fun dir(dateFold: String): File = File(root(), dateFold)

    fun videoContentValues(displayName: String, dateFold: String) = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/$DIR/$dateFold/")
    }

    fun writeJson(ctx: Context, name: String, fold: String, text: String): Boolean = try {
        val d = dir(fold); d.mkdirs()
        File(d, name).writeText(text); true
    } catch (e: Exception) { false }

    /** 所有日期目录下的录像与 json，新的在前。 */
    fun files(): List<File> =
        root().listFiles()?.flatMap { it.listFiles()?.toList() ?: emptyList() }?.sortedByDescending { it.lastModified() } ?: emptyList()

    fun readText(ctx: Context, name: String): String? = files().firstOrNull { it.name == name }?.readText()

    /** 删去某段的视频与 json（任一日期目录）。 */
    fun delete(base: String) { files().filter { it.name == "$base.mp4" || it.name == "$base.json" }.forEach { it.delete() } }
}
