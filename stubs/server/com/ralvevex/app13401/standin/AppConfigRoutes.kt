// Stand-in server (not the product's server): routes of AppConfigApi (config, menu, about, push device, location)
// and FeedbackApi (questionnaires and answers).
package com.ralvevex.app13401.standin

import com.google.gson.JsonNull
import com.google.gson.JsonObject

fun appConfigRoutes(r: Router, store: Store) {
    fun checkApp(appId: Int) { if (appId != store.app.int("id")) throw HttpError(404, "Application $appId not found") }

    // An unknown app has no config (an empty answer, JSON null); the menu is served to any app.
    r.get("Application/AppConfigV2/{appId}") { q -> if (q.pInt("appId") == store.app.int("id")) store.app.getAsJsonObject("config").withIconUrls() else JsonNull.INSTANCE }
    r.get("AppDetails/AppV2/{appId}") { q -> checkApp(q.pInt("appId")); store.app.getAsJsonObject("details").withIconUrls() }
    r.get("Config/Menu") { store.app.getAsJsonObject("menu") }

    r.put("Client/DeviceToken") { q ->
        val token = q.body.str("token") ?: throw HttpError(400, "token expected")
        val device = q.body.str("deviceId") ?: throw HttpError(400, "deviceId expected")
        store.remove("devices") { it.str("deviceId") == device }
        store.listRaw("devices").add(obj("deviceId" to device, "token" to token, "userId" to q.user?.int("id")))
        null
    }
    r.post("Client/Logout") { q ->
        val device = q.body.str("deviceId")
        store.remove("devices") { it.str("deviceId") == device }
        store.revoke(q.headers["authorization"]?.substringAfter(' ')?.trim())
        null
    }
    r.put("PushTracker/Location") { q ->
        val b = q.body
        store.listRaw("locations").add(b.copy().set("userId", q.user?.int("id")).set("at", System.currentTimeMillis()))
        null
    }

    r.get("Feedback/App/{type}") { q ->
        store.list("feedbacks").filter { it.int("type") == q.pInt("type") && it.bool("isActive") }
    }
    r.post("Answer/Create") { q ->
        val answers = q.body.get("answers")?.takeIf { it.isJsonArray }?.asJsonArray ?: throw HttpError(400, "answers expected")
        val questionIds = store.list("feedbacks").flatMap { f ->
            listOf("simple", "radio", "emoji").flatMap { k -> f.objs("${k}Questions").map { it.int("${k}QuestionId") } } }.toSet()
        answers.map { it.asJsonObject }.forEach { a ->
            val qid = a.intOrNull("questionId")
            if (qid !in questionIds) throw HttpError(400, "Unknown question $qid")
            store.listRaw("answers").add(a.copy().set("clientId", q.user?.int("id")))
        }
        null
    }
}

/** Copies of [items] whose iconPath, a seeded image's name, is the whole URL that this server serves it at: the app loads
 *  these icons as given (ImageDownloader.downloadSimpleImage), not by name as the other images. */
fun iconUrls(items: List<JsonObject>): List<JsonObject> =
    items.map { item -> item.copy().apply { str("iconPath")?.let { set("iconPath", "${StandInServer.baseUrl}uploads/images/$it") } } }

private fun JsonObject.withIconUrls(): JsonObject = copy().let { it.set("businessSocialAccounts", iconUrls(it.objs("businessSocialAccounts"))) }
