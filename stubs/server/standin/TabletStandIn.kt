// Stand-in for the referee's tablet (stubs/), which can't be had here. HTTP on its API port keeps
// the slices and the meta JSON that the app uploads in a folder, and answers which slices of a
// matchup are still missing there; every second it announces itself by UDP datagram to the app's
// LAN discovery port, on loopback only.
package standin

import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

class TabletStandIn(val dir: File, port: Int = 0, private val announcePort: Int = 6091) {
    /** Per matchup: the slices received (seg to file name) and the slice count they announced. */
    private val slices = HashMap<String, MutableMap<Int, String>>()
    private val counts = HashMap<String, Int>()
    private val server = serve(port) { ex ->
        val q = query(ex)
        val mid = q["matchup_id"] ?: ""
        val folder = File(dir, mid)
        val out = synchronized(this) {
            when (ex.requestURI.path) {
                "/api/slice" -> {
                    val seg = q["seg"]?.toIntOrNull(); val name = File(q["name"] ?: "").name
                    if (mid.isEmpty() || seg == null || name.isEmpty()) fail("缺少 matchup_id / seg / name") else {
                        folder.mkdirs(); File(folder, name).writeBytes(body(ex))
                        slices.getOrPut(mid) { HashMap() }[seg] = name
                        counts[mid] = maxOf(counts[mid] ?: 0, q["count"]?.toIntOrNull() ?: (seg + 1))
                        ok().put("seg", seg)
                    }
                }
                "/api/meta" -> {
                    val meta = JSONObject(String(body(ex), Charsets.UTF_8))
                    folder.mkdirs(); File(folder, "meta.json").writeText(meta.toString(2))
                    val listed = meta.optJSONArray("slices") ?: JSONArray()
                    for (i in 0 until listed.length()) counts[mid] = maxOf(counts[mid] ?: 0, listed.getJSONObject(i).getInt("seg") + 1)
                    ok()
                }
                "/api/missing" -> ok().put("missing", JSONArray(missing(mid)))
                else -> null
            }
        }
        if (out == null) reply(ex, 404, fail("no such path")) else reply(ex, 200, out)
    }
    val url = "http://127.0.0.1:${server.address.port}"
    @Volatile private var announcing = true
    private val announcer = thread(isDaemon = true, name = "tablet-announce") {
        DatagramSocket().use { s ->
            val msg = JSONObject().put("service", "referee-tablet").put("port", server.address.port).toString().toByteArray()
            while (announcing) {
                s.send(DatagramPacket(msg, msg.size, InetAddress.getLoopbackAddress(), announcePort))
                try { Thread.sleep(1000) } catch (_: InterruptedException) { break }
            }
        }
    }

    /** The segs below the announced count whose file is not in the matchup's folder. */
    @Synchronized
    fun missing(mid: String): List<Int> {
        val got = slices[mid] ?: emptyMap()
        return (0 until (counts[mid] ?: 0)).filter { seg -> got[seg]?.let { File(File(dir, mid), it).isFile } != true }
    }

    fun stop() { announcing = false; announcer.interrupt(); server.stop(0) }
}
