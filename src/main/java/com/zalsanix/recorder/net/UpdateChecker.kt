package com.zalsanix.recorder.net

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import com.zalsanix.recorder.BuildConfig
import com.zalsanix.recorder.Config
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** 读 [Config.UPDATE_JSON_URL] 的版本清单；下载新版 APK 并交给系统安装器（阻塞调用）。 */
object UpdateChecker {
    private const val TAG = "zalsanix-update"

    /** 清单里的版本比本机新时返回它，否则 null。 */
    fun check(): UpdateInfo? {
        val conn = URL(Config.UPDATE_JSON_URL).openConnection() as HttpURLConnection
        val j = try {
            conn.connectTimeout = 15_000; conn.readTimeout = 15_000
            if (conn.responseCode !in 200..299) throw ApiException("版本检查失败 ${conn.responseCode}")
            JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
        } finally { conn.disconnect() }
        val code = j.getInt("version_code")
        if (code <= BuildConfig.VERSION_CODE) return null
        return UpdateInfo(code, j.optString("version_name"), j.optString("note"),
            URL(URL(Config.UPDATE_JSON_URL), j.getString("url")).toString())
    }

    /** 下载失败返回 false；成功则启动系统安装界面。 */
    fun downloadAndInstall(ctx: Context, info: UpdateInfo): Boolean {
        val apk = File(ctx.getExternalFilesDir(null), "updates/app-${info.versionName}.apk")
        try {
            apk.parentFile?.mkdirs()
            val conn = URL(info.apkUrl).openConnection() as HttpURLConnection
            try {
                if (conn.responseCode !in 200..299) return false
                conn.inputStream.use { input -> apk.outputStream().use { input.copyTo(it) } }
            } finally { conn.disconnect() }
        } catch (e: Exception) {
            Log.w(TAG, "download failed", e); return false
        }
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", apk)
        ctx.startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
