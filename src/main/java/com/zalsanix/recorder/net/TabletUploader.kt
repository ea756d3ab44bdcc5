package com.zalsanix.recorder.net

import android.util.Log
import com.zalsanix.recorder.Config
import java.io.File
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * 裁判平板直连：上传切片与元数据、查询缺片（阻塞调用，请在 IO 线程执行）。
 * [LanDiscovery] 在局域网内收平板的 UDP 公告，得到平板的地址。
 */
object TabletUploader {
    private const val TIMEOUT_MS = 30000
    private const val TAG = "zalsanix-tablet"

    fun uploadSlice(base: String, matchupId: String, seg: Int, count: Int, isLast: Boolean, file: File, name: String): JSONObject =
        request("$base/api/slice", mapOf("matchup_id" to matchupId, "seg" to "$seg", "count" to "$count", "last" to "$isLast", "name" to name),
            "video/mp4", file)

    fun uploadMeta(base: String, matchupId: String, json: String): JSONObject =
        request("$base/api/meta", mapOf("matchup_id" to matchupId), "application/json", json.toByteArray(Charsets.UTF_8))

    /** 平板尚缺的片段号。 */
    fun getMissing(base: String, matchupId: String): List<Int> {
        val arr = request("$base/api/missing", mapOf("matchup_id" to matchupId), null, null).getJSONArray("missing")
        return (0 until arr.length()).map { arr.getInt(it) }
    }

    /** body 为 File（流式发送）、ByteArray 或 null（GET）。 */
    private fun request(url: String, params: Map<String, String>, type: String?, body: Any?): JSONObject {
        val q = params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        var conn: HttpURLConnection? = null
        try {
            conn = (URL("$url?$q").openConnection() as HttpURLConnection).apply {
                connectTimeout = TIMEOUT_MS; readTimeout = TIMEOUT_MS
                if (body != null) { requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", type) }
            }
            when (body) {
                is File -> conn.outputStream.use { out -> body.inputStream().use { it.copyTo(out) } }
                is ByteArray -> conn.outputStream.use { it.write(body) }
            }
            val code = conn.responseCode
            val text = (if (code in 200..299) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() } ?: ""
            if (code !in 200..299) throw ApiException("平板返回 $code")
            val json = JSONObject(text)
            if (!json.optBoolean("ok", false)) throw ApiException(json.optString("error", "平板拒绝"))
            return json
        } catch (e: ApiException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "$url failed", e)
            throw ApiException("平板连接异常：${e.message ?: "请检查网络"}")
        } finally {
            conn?.disconnect()
        }
    }

    /** 监听平板的 UDP 公告（JSON：service=referee-tablet，port=平板 API 端口），回调其地址。 */
    object LanDiscovery {
        @Volatile private var socket: DatagramSocket? = null

        fun start(port: Int, onFound: (String) -> Unit) {
            stop()
            val s = try {
                DatagramSocket(null).apply { reuseAddress = true; bind(InetSocketAddress(port)) }
            } catch (e: IOException) { Log.w(TAG, "discovery port $port: ${e.message}"); return }
            socket = s
            thread(isDaemon = true, name = "lan-discovery") {
                val buf = ByteArray(2048)
                while (!s.isClosed) {
                    try {
                        val p = DatagramPacket(buf, buf.size)
                        s.receive(p)
                        val j = JSONObject(String(p.data, 0, p.length, Charsets.UTF_8))
                        if (j.optString("service") != "referee-tablet") continue
                        onFound("http://${p.address.hostAddress}:${j.optInt("port", Config.TABLET_API_PORT)}")
                    } catch (e: Exception) {
                        if (!s.isClosed) Log.w(TAG, "discovery: ${e.message}")
                    }
                }
            }
        }

        fun stop() { socket?.close(); socket = null }
    }
}
