// Stand-in for the app's server, which can't be had here: a small HTTP server on a loopback port chosen at run
// time, with in-memory state that the calls change. Each part adds its endpoints in its own file beside this one
// and installs them in installAll().
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

class WaveServer {

    /** One request as the server received it. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: String,
               val headers: Map<String, String> = emptyMap()) {
        /** The {name} segments of the route that matched. */
        var params: Map<String, String> = emptyMap()
            internal set
    }

    /** A reply with a status other than 200, or with no JSON body; a ByteArray body is sent as it is, as [contentType]. */
    class Reply(val status: Int, val body: Any? = null, val contentType: String = "application/json")

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> Any?)

    private val routes = CopyOnWriteArrayList<Route>()
    private val states = HashMap<KClass<*>, Any>()
    private var http: HttpServer? = null

    /** Every call received, oldest first, for tests to read. */
    val received = CopyOnWriteArrayList<Call>()

    var gson: Gson = GsonBuilder().create()

    /** The base URL the app's host setting is pointed at. */
    lateinit var baseUrl: String
        private set

    /** The state object of type [T] that a part's endpoints share, made once (again after [reset]): read it in the handler. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> state(type: KClass<T>, create: () -> T): T = synchronized(states) {
        states.getOrPut(type, create) as T
    }

    /** Adds a route; [path] may hold {name} segments. The handler's value is sent as JSON (a [Reply] as given). */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes.add(0, Route(method, pattern, names, handler))
    }

    fun start(): WaveServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        http = server
        baseUrl = "http://localhost:${server.address.port}/"
        return this
    }

    /** Forgets every part's state and the calls received, for a test that starts afresh. */
    fun reset() {
        synchronized(states) { states.clear() }
        received.clear()
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val call = Call(exchange.requestMethod, exchange.requestURI.path, query,
            exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            exchange.requestHeaders.mapNotNull { (k, v) -> v.firstOrNull()?.let { k.lowercase() to it } }.toMap())
        received.add(call)
        val route = routes.firstOrNull { it.method == call.method && it.pattern.matches(call.path) }
        val reply = if (route == null) {
            Reply(404, mapOf("error" to "no route ${call.method} ${call.path}"))
        } else {
            call.params = route.names.zip(route.pattern.matchEntire(call.path)!!.groupValues.drop(1)).toMap()
            try {
                route.handler(call).let { it as? Reply ?: Reply(200, it) }
            } catch (e: Exception) {
                Reply(500, mapOf("error" to e.toString()))
            }
        }
        val bytes = reply.body as? ByteArray ?: reply.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** Installs every part's endpoints. */
    fun installAll(): WaveServer {
        installGames()
        installMaintain()
        installChat()
        installCommerce()
        installHome()
        installLive()
        installBroadcast()
        installPosts()
        installGifts()
        installShell()
        installPet()
        return this
    }
}

/** The call's JSON body, an empty object when it has none. */
fun WaveServer.Call.json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

/** One page holding [items], with no further page. */
fun page(items: List<Any?>) = mapOf("data" to items, "cursor" to "", "isEmpty" to false)
