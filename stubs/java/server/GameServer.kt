/* Stand-in for the game's server (not rebuilt): a small HTTP server on 127.0.0.1 that keeps accounts, inviters,
 * the app config and the lock, ad and report services' state (their start state from stubs/server/data.json),
 * and answers in the app's response envelope {"code": 0 for success, "message", "data"}.
 * Requests whose path the app hides arrive at "/". */
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class GameServer private constructor(private val http: HttpServer, data: JsonObject) {
    private val gson = Gson()

    /** The app config the root path serves, from the data file; tests and the start may change it. */
    val config: JsonObject = data.getAsJsonObject("config") ?: JsonObject()

    /** The app package the update downloads from /app.apk. */
    var apk: ByteArray = ByteArray(4096) { it.toByte() }

    /** The lock service's answers, from the data file. */
    var lockStatus = data.getAsJsonObject("lock")?.get("lockStatus")?.asInt ?: 0
    var locked = data.getAsJsonObject("lock")?.get("locked")?.asBoolean ?: false

    private class Account(val accessKey: String, val wxCode: String?, var inviter: String? = null, var realName: String? = null)

    private val accounts = ConcurrentHashMap<String, Account>()
    private val inviters = ConcurrentHashMap<String, String>().apply {
        data.getAsJsonObject("inviters")?.entrySet()?.forEach { (code, name) -> put(code, name.asString) }
    }
    private var lastLookedUp: String? = null

    /** Every request seen, as "METHOD path", for the start's log and the tests. */
    val requests = CopyOnWriteArrayList<String>()
    val reports = CopyOnWriteArrayList<Map<String, String>>()

    val url: String get() = "http://127.0.0.1:" + http.address.port + "/"

    fun addInviter(code: String, nickName: String) {
        inviters[code] = nickName
    }

    fun inviterOf(accessKey: String): String? = accounts[accessKey]?.inviter

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val params = parse(exchange.requestURI.rawQuery) + parse(String(exchange.requestBody.readBytes(), Charsets.UTF_8))
        requests.add(exchange.requestMethod + " /" + path)
        if (path == "app.apk") return send(exchange, apk, "application/vnd.android.package-archive")
        val (code, message, data) = route(path, params)
        val body = JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            add("data", data)
        }
        send(exchange, gson.toJson(body).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
    }

    private fun send(exchange: HttpExchange, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any? = null) = Triple(0, "ok", if (data == null) JsonObject() else gson.toJsonTree(data))

    private fun fail(code: Int, message: String) = Triple(code, message, null)

    private fun route(path: String, p: Map<String, String>): Triple<Int, String, com.google.gson.JsonElement?> = when (path) {
        "" -> ok(config)
        "user/accessKey" -> ok(mapOf("accessKey" to newAccount(null).accessKey, "isRegistered" to false))
        "user/wechatLogin" -> {
            val wxCode = p["code"]
            if (wxCode.isNullOrEmpty()) fail(1001, "no WeChat code")
            else {
                val known = accounts.values.firstOrNull { it.wxCode == wxCode }
                ok(mapOf("accessKey" to (known ?: newAccount(wxCode)).accessKey, "isRegistered" to (known != null)))
            }
        }
        "user/info" -> accounts[p["accessKey"].orEmpty()]?.let {
            ok(mapOf("nickName" to "Player", "mobile" to "", "photoUrl" to "", "createTime" to 0, "isRestricted" to false))
        } ?: fail(401, "not signed in")
        "user/realName" -> {
            val id = p["idCard"].orEmpty()
            if (id.length != 18) ok(mapOf("success" to false, "message" to "bad ID number"))
            else ok(mapOf("success" to true, "message" to "verified"))
        }
        "friend/submitBound" -> {
            val code = p[""].orEmpty()
            inviters[code]?.let { lastLookedUp = code; ok(mapOf("nickName" to it, "photoUrl" to "")) } ?: fail(1002, "no such inviter")
        }
        "friend/boundFriend" -> {
            val code = p[""]?.takeIf { inviters.containsKey(it) } ?: lastLookedUp
            val account = accounts.values.lastOrNull()
            when {
                code == null -> fail(1002, "no such inviter")
                account == null -> fail(401, "not signed in")
                account.inviter != null -> ok(mapOf("success" to false, "amount" to 0))
                else -> { account.inviter = code; ok(mapOf("success" to true, "amount" to 100)) }
            }
        }
        "lock/config" -> ok(mapOf("lockStatus" to lockStatus, "checked" to false, "tags" to ""))
        "lock/init" -> ok(mapOf("lockState" to locked, "updateState" to locked))
        "lock/channel" -> ok(mapOf("channel" to "official"))
        "mid/limit" -> ok(mapOf("enabledScreenRecordCheck" to false, "screenRecordingUsageTime" to 0, "hitPvFlag" to false))
        "mid/permission", "mid/hit", "report/track", "report/upload", "track/init" -> { reports.add(mapOf("path" to path) + p); ok() }
        else -> fail(404, "unknown path /$path")
    }

    private fun newAccount(wxCode: String?): Account {
        val account = Account("ak" + UUID.randomUUID().toString().replace("-", ""), wxCode)
        accounts[account.accessKey] = account
        return account
    }

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val key = it.substringBefore('=')
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    companion object {
        /** Starts a server on [port] of 127.0.0.1 (0: a free one) with the state of [dataFile]. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataFile: File = File("stubs/server/data.json")): GameServer {
            val data = if (dataFile.isFile) JsonParser.parseString(dataFile.readText()).asJsonObject else JsonObject()
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = GameServer(http, data)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}
