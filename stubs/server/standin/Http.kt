// Part of the stand-in servers (stubs/): the backend and the referee's tablet, which can't be had
// here. Small HTTP helpers on the JDK's HttpServer shared by both.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import org.json.JSONObject

/** An HTTP server on loopback ([port] 0: a free one) whose handler answers each request. */
internal fun serve(port: Int, handler: (HttpExchange) -> Unit): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex ->
            try { handler(ex) } catch (e: Exception) {
                reply(ex, 500, JSONObject().put("ok", false).put("error", e.toString()))
            } finally { ex.close() }
        }
        executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        start()
    }

internal fun query(ex: HttpExchange): Map<String, String> =
    (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
        val (k, v) = it.split("=", limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

internal fun body(ex: HttpExchange): ByteArray = ex.requestBody.use { it.readBytes() }

internal fun jsonBody(ex: HttpExchange): JSONObject = JSONObject(String(body(ex), Charsets.UTF_8).ifBlank { "{}" })

internal fun reply(ex: HttpExchange, code: Int, json: JSONObject) = reply(ex, code, "application/json; charset=utf-8",
    json.toString().toByteArray(Charsets.UTF_8))

internal fun reply(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
    ex.responseHeaders.set("Content-Type", type)
    ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
}

internal fun ok(): JSONObject = JSONObject().put("ok", true)

internal fun fail(error: String): JSONObject = JSONObject().put("ok", false).put("error", error)
