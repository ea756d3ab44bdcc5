// Starts the stand-in backend and tablet (stubs/) with a data file and prints their addresses.
// Usage (README): Main <data.json> [backend port] [tablet port] [tablet folder]
package standin

import java.io.File

fun main(args: Array<String>) {
    val data = File(args.getOrNull(0) ?: "stubs/example-data.json")
    val backend = BackendStandIn(data, args.getOrNull(1)?.toInt() ?: 0)
    val tablet = TabletStandIn(File(args.getOrNull(3) ?: "target/tablet"), args.getOrNull(2)?.toInt() ?: 0)
    println("backend: ${backend.url}   (point the app at it: -Dzalsanix.backend=${backend.url})")
    println("tablet:  ${tablet.url}   (announced by UDP to 127.0.0.1:6091, folder ${tablet.dir})")
    Thread.currentThread().join()
}
