// Stand-in server (not the product's server): its in-memory data, seeded from the one data file it ships,
// stubs/server/seed.json; accounts, tokens, ids and stored uploads live here for the server's run.
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID

class Store(val data: JsonObject) {
    private var nextId = 100000
    private class Grant(val userId: Int, val expiresAt: Long)
    private val accessTokens = HashMap<String, Grant>()
    private val refreshTokens = HashMap<String, Int>()
    /** Uploaded files by folder (images, videos, sounds, files) and stored name. */
    val uploads = HashMap<String, ByteArray>()
    /** Seconds an access token lives; the refresh call issues a new one. */
    var tokenSeconds: Long = System.getProperty("standin.token.seconds", "3600").toLong()

    fun newId() = ++nextId
    fun list(name: String) = data.objs(name)
    fun listRaw(name: String) = data.arr(name)
    fun find(name: String, id: Int) = list(name).firstOrNull { it.int("id") == id } ?: throw HttpError(404, "$name $id not found")
    fun remove(name: String, pred: (JsonObject) -> Boolean) {
        val arr = listRaw(name)
        arr.filter { pred(it.asJsonObject) }.forEach { arr.remove(it) }
    }
    fun addFirst(name: String, item: JsonObject) {
        val arr = listRaw(name)
        val copy = arr.deepCopy()
        while (arr.size() > 0) arr.remove(0)
        arr.add(item)
        arr.addAll(copy)
    }

    val app: JsonObject get() = data.getAsJsonObject("app")
    fun user(id: Int) = find("users", id)
    fun userByEmail(email: String) = list("users").firstOrNull { it.str("email").equals(email, true) }

    fun issueTokens(user: JsonObject): JsonObject {
        val access = UUID.randomUUID().toString().replace("-", "")
        val refresh = UUID.randomUUID().toString().replace("-", "")
        accessTokens[access] = Grant(user.int("id"), System.currentTimeMillis() + tokenSeconds * 1000)
        refreshTokens[refresh] = user.int("id")
        return obj("access_token" to access, "refresh_token" to refresh, "token_type" to "bearer", "expires_in" to tokenSeconds,
            "userName" to user.str("email"))
    }

    fun userByToken(token: String): JsonObject? {
        val grant = accessTokens[token] ?: return null
        if (grant.expiresAt < System.currentTimeMillis()) return null
        return list("users").firstOrNull { it.int("id") == grant.userId }
    }

    /** A refresh token is spent once: the answer carries a new pair. */
    fun refresh(refreshToken: String): JsonObject {
        val userId = refreshTokens.remove(refreshToken) ?: throw HttpError(400, "invalid_grant")
        return issueTokens(user(userId))
    }

    fun revoke(token: String?) { if (token != null) accessTokens.remove(token) }

    companion object {
        /** Reads seed.json from the class path, else from the source tree (stubs/server/seed.json, or -Dstandin.seed). */
        fun fromSeed(): Store {
            val text = Store::class.java.getResourceAsStream("/seed.json")?.reader()?.readText()
                ?: listOf(System.getProperty("standin.seed"), "stubs/server/seed.json").filterNotNull().map { File(it) }
                    .firstOrNull { it.isFile }?.readText()
                ?: throw IllegalStateException("seed.json not found (run from the project folder or set -Dstandin.seed)")
            val store = Store(JsonParser.parseString(text).asJsonObject)
            return store
        }
    }
}
