// Stand-in server (not the product's server): the REST API of component/network/api, the uploads and the chat hub,
// on the JDK's com.sun.net.httpserver and Gson, in memory, seeded from stubs/server/seed.json. Listens on 127.0.0.1.
// Start: see README.md ("The stand-in server"); tests call StandInServer.start(0) and stop().
package com.ralvevex.app13401.standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class HttpError(val code: Int, message: String) : RuntimeException(message)

class Part(val name: String, val fileName: String?, val bytes: ByteArray)

/** One request as the routes see it: path values, query, JSON / form / multipart body, and the signed-in user. */
class Req(val method: String, val path: Map<String, String>, val query: Map<String, String>,
          val headers: Map<String, String>, val raw: ByteArray, val contentType: String, val user: JsonObject?) {
    val json: JsonElement by lazy { if (raw.isEmpty()) JsonNull.INSTANCE else JsonParser.parseString(String(raw, Charsets.UTF_8)) }
    val body: JsonObject get() = json as? JsonObject ?: throw HttpError(400, "JSON object expected")
    val form: Map<String, String> by lazy { parseQuery(String(raw, Charsets.UTF_8)) }
    val parts: List<Part> by lazy { parseMultipart(raw, contentType) }
    fun q(name: String) = query.entries.firstOrNull { it.key.equals(name, true) }?.value
    fun qInt(name: String) = q(name)?.toIntOrNull()
    fun p(name: String) = path[name] ?: throw HttpError(400, "missing $name")
    fun pInt(name: String) = p(name).toIntOrNull() ?: throw HttpError(400, "bad $name")
    val me: JsonObject get() = user ?: throw HttpError(401, "Authorization has been denied for this request.")
    val myId: Int get() = me.int("id")
}

class Route(val method: String, val segments: List<String>, val auth: Boolean, val locked: Boolean, val handler: (Req) -> Any?)

/** The route table: each API area adds its routes (see the *Routes.kt files beside this one). */
class Router {
    val routes = ArrayList<Route>()
    private fun add(method: String, pattern: String, auth: Boolean, h: (Req) -> Any?, locked: Boolean = true) {
        routes += Route(method, pattern.trim('/').split('/'), auth, locked, h)
    }
    /** [locked] = false lets a handler wait (the hub's long poll) without holding the store's lock. */
    fun get(pattern: String, auth: Boolean = false, locked: Boolean = true, h: (Req) -> Any?) = add("GET", pattern, auth, h, locked)
    fun post(pattern: String, auth: Boolean = false, h: (Req) -> Any?) = add("POST", pattern, auth, h)
    fun put(pattern: String, auth: Boolean = false, h: (Req) -> Any?) = add("PUT", pattern, auth, h)
    fun delete(pattern: String, auth: Boolean = false, h: (Req) -> Any?) = add("DELETE", pattern, auth, h)

    /** Literal segments match before {placeholders}, so "v2/bookings/Profile" wins over "v2/bookings/{id}". */
    fun match(method: String, segs: List<String>): Pair<Route, Map<String, String>>? = routes
        .filter { it.method == method && it.segments.size == segs.size }
        .mapNotNull { r ->
            val values = HashMap<String, String>()
            var literals = 0
            for ((i, s) in r.segments.withIndex()) {
                if (s.startsWith("{")) values[s.trim('{', '}')] = segs[i]
                else if (s.equals(segs[i], true)) literals++ else return@mapNotNull null
            }
            Triple(r, values, literals)
        }
        .maxByOrNull { it.third }?.let { it.first to it.second }
}

object StandInServer {
    val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    lateinit var store: Store
        private set
    lateinit var hub: ChatHub
        private set
    var port = 0
        private set
    val baseUrl get() = "http://127.0.0.1:$port/"

    /** Starts on 127.0.0.1:[port] (0 picks a free one) with a fresh store from the seed; returns the port. */
    @Synchronized
    fun start(port: Int = 0): Int {
        stop()
        store = Store.fromSeed()
        hub = ChatHub(store)
        val router = Router()
        listOf(::accountRoutes, ::appConfigRoutes, ::feedRoutes, ::shopRoutes, ::bookingRoutes, ::chatRoutes,
            ::eventRoutes, ::galleryRoutes, ::addonRoutes, ::fileRoutes).forEach { it(router, store) }
        hub.routes(router)
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 50)
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        s.createContext("/") { ex -> handle(ex, router) }
        s.start()
        server = s
        this.port = s.address.port
        return this.port
    }

    /**
     * For the app's tests: serves on the port of -Dapp.server.url when that is set (Configuration reads it once per
     * class loader), else on a free port that it then writes to app.server.url.
     */
    @Synchronized
    fun startForApp(): String {
        val url = System.getProperty("app.server.url")
        val p = start(url?.let { java.net.URI.create(it).port } ?: 0)
        if (url == null) System.setProperty("app.server.url", baseUrl)
        return System.getProperty("app.server.url")
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        if (this::hub.isInitialized) hub.close()
    }

    private fun handle(ex: HttpExchange, router: Router) {
        try {
            val uri = ex.requestURI
            val segs = uri.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val match = router.match(ex.requestMethod.uppercase(), segs) ?: throw HttpError(404, "No route for ${ex.requestMethod} ${uri.path}")
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val bearer = headers["authorization"]?.takeIf { it.startsWith("bearer ", true) }?.substring(7)?.trim()
                ?: parseQuery(uri.rawQuery ?: "")["bearer_token"]
            val user = bearer?.let { store.userByToken(it) }
            // A route that needs an account answers 401 without a valid, unexpired token.
            if (match.first.auth && user == null) throw HttpError(401, "Authorization has been denied for this request.")
            val req = Req(ex.requestMethod.uppercase(), match.second, parseQuery(uri.rawQuery ?: ""), headers,
                ex.requestBody.readBytes(), headers["content-type"] ?: "", user)
            val result = if (match.first.locked) synchronized(store) { match.first.handler(req) } else match.first.handler(req)
            when (result) {
                is Raw -> send(ex, result.code, result.type, result.bytes, result.headers)
                is ByteArray -> send(ex, 200, "application/octet-stream", result)
                null, is Unit -> send(ex, 200, "application/json", ByteArray(0))
                else -> send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).toByteArray())
            }
        } catch (e: HttpError) {
            send(ex, e.code, "application/json", gson.toJson(obj("message" to e.message)).toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "application/json", gson.toJson(obj("message" to e.toString())).toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray, headers: Map<String, String> = emptyMap()) {
        ex.responseHeaders.add("Content-Type", type)
        headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    /** `... exec:java -Dexec.mainClass=com.ralvevex.app13401.standin.StandInServer [-Dexec.args=PORT]` */
    @JvmStatic
    fun main(args: Array<String>) {
        val p = start(args.firstOrNull()?.toInt() ?: System.getProperty("standin.port", "8080").toInt())
        println("Stand-in server on http://127.0.0.1:$p/  (run the app with -Dapp.server.url=http://127.0.0.1:$p/)")
        Thread.currentThread().join()
    }
}

class Raw(val code: Int, val type: String, val bytes: ByteArray, val headers: Map<String, String> = emptyMap())

fun parseQuery(q: String): Map<String, String> = q.split('&').filter { it.isNotEmpty() }.associate {
    val i = it.indexOf('=')
    if (i < 0) URLDecoder.decode(it, "UTF-8") to "" else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
}

fun parseMultipart(raw: ByteArray, contentType: String): List<Part> {
    val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: throw HttpError(400, "multipart expected")
    val text = String(raw, Charsets.ISO_8859_1) // one char a byte, so indexes are byte offsets
    return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.map { chunk ->
        val headEnd = chunk.indexOf("\r\n\r\n")
        val head = chunk.substring(0, headEnd)
        val disposition = head.lines().first { it.startsWith("Content-Disposition", true) }
        val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
        val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
        Part(name, fileName, chunk.substring(headEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}

// --- JSON helpers shared by the routes ---
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> add(k, json(v)) } }

fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), json(x)) } }
    else -> StandInServer.gson.toJsonTree(v)
}

fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
fun JsonObject.intOrNull(key: String): Int? = get(key)?.takeIf { !it.isJsonNull }?.asInt
fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
fun JsonObject.dbl(key: String): Double = get(key)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
fun JsonObject.arr(key: String): JsonArray = getAsJsonArray(key) ?: JsonArray().also { add(key, it) }
fun JsonObject.objs(key: String): List<JsonObject> = arr(key).map { it.asJsonObject }
fun JsonObject.copy(): JsonObject = deepCopy()
fun JsonObject.set(key: String, v: Any?): JsonObject = apply { add(key, json(v)) }
fun JsonElement.ints(): List<Int> = if (isJsonArray) asJsonArray.map { it.asInt } else emptyList()

/**
 * Paging by the last item id shown: the page after [lastId] (the first page when it is null), at most [count]
 * items, with isLast telling whether more follow.
 */
fun page(items: List<JsonObject>, lastId: Int?, count: Int? = null, idKey: String = "id"): JsonObject {
    val size = count?.takeIf { it > 0 } ?: 10
    val from = if (lastId == null) 0 else items.indexOfFirst { it.int(idKey) == lastId } + 1
    val start = if (lastId != null && from == 0) items.size else from
    val data = items.drop(start).take(size)
    return obj("data" to data, "isLast" to (start + data.size >= items.size))
}
