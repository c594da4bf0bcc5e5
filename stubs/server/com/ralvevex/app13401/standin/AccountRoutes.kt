// Stand-in server (not the product's server): routes of MyAccountApi and RefreshTokenApi, plus the web page that
// WebSocialLoginFragment opens for a social sign-in (it redirects with the tokens in the URL fragment).
package com.ralvevex.app13401.standin

import com.google.gson.JsonObject
import java.net.URLEncoder

fun fullName(user: JsonObject) = listOfNotNull(user.str("firstName"), user.str("lastName")).joinToString(" ").trim()

/** The account as Account / AppProfile read it: the stored user less its password, with the computed counters. */
fun accountJson(store: Store, user: JsonObject): JsonObject = user.copy().apply {
    remove("password"); remove("provider"); remove("providerKey")
    val id = user.int("id")
    set("fullName", fullName(user))
    set("backgroundImage", user.str("coverImageName"))
    set("address", user.get("accountAddress"))
    set("accountSettings", store.data.getAsJsonObject("deviceSettings").get("user-$id") ?: store.data.get("defaultSettings"))
    set("categoriesInformation", listOf(
        obj("categoryType" to 0, "counter" to store.list("feeds").count { it.int("ownerId") == id }),
        obj("categoryType" to 1, "counter" to store.list("purchases").count { it.int("clientId") == id }),
        obj("categoryType" to 2, "counter" to store.list("appointments").count { it.int("clientId") == id }),
        obj("categoryType" to 3, "counter" to user.arr("wishes").size())))
}

/** What another user sees of a profile, with the conversation the asker already has with that user. */
fun userProfileJson(store: Store, user: JsonObject, askerId: Int?): JsonObject = obj(
    "id" to user.int("id"), "firstName" to user.str("firstName"), "lastName" to user.str("lastName"),
    "fullName" to fullName(user), "imageName" to user.str("imageName"), "coverImageName" to user.str("coverImageName"),
    "conversation" to askerId?.let { me ->
        store.list("conversations").firstOrNull { c -> c.objs("members").map { it.int("id") }.toSet() == setOf(me, user.int("id")) }
            ?.let { conversationJson(store, it, me) }
    })

fun accountRoutes(r: Router, store: Store) {
    fun tokenFor(user: JsonObject) = store.issueTokens(user)

    r.post("Token") { q ->
        val f = q.form
        if (f["grant_type"] != "password") throw HttpError(400, "unsupported_grant_type")
        val user = store.userByEmail(f["username"] ?: "")
        if (user == null || user.str("password") != f["password"] || f["appId"]?.toIntOrNull() != store.app.int("id"))
            throw HttpError(400, "The user name or password is incorrect.")
        tokenFor(user)
    }
    r.post("account/register/{device}") { q ->
        val f = q.form
        val email = f["email"]?.trim().orEmpty()
        val password = f["Password"].orEmpty()
        if (!email.contains('@') || password.length < 6) throw HttpError(400, "Invalid e-mail or password")
        if (f["AppId"]?.toIntOrNull() != store.app.int("id")) throw HttpError(400, "Unknown application")
        if (store.userByEmail(email) != null) throw HttpError(400, "Email '$email' is already taken.")
        val user = obj("id" to store.newId(), "email" to email, "password" to password, "firstName" to null, "lastName" to null,
            "phoneNumber" to null, "imageName" to null, "coverImageName" to null, "gender" to 0, "birthday" to null,
            "accountAddress" to null, "wishes" to emptyList<Int>(), "registeredDevice" to q.p("device"))
        store.listRaw("users").add(user)
        tokenFor(user)
    }
    r.post("account/App/RefreshToken") { q -> store.refresh(q.body.str("refresh_token") ?: throw HttpError(400, "invalid_grant")) }
    r.post("account/App/ForgotPassword") { q ->
        val email = q.body.str("email") ?: throw HttpError(400, "email expected")
        val user = store.userByEmail(email) ?: throw HttpError(400, "No account with e-mail $email")
        store.listRaw("passwordResets").add(obj("userId" to user.int("id"), "email" to email, "at" to System.currentTimeMillis()))
        null
    }
    r.get("Config/Login") { iconUrls(store.list("loginTypes")) }

    // A provider's sign-in: one account per provider and provider key, made on first use.
    fun externalUser(provider: String, key: String): JsonObject =
        store.list("users").firstOrNull { it.str("provider") == provider && it.str("providerKey") == key }
            ?: obj("id" to store.newId(), "email" to "${provider.lowercase()}.${key.take(8)}@${provider.lowercase()}.example",
                "password" to null, "provider" to provider, "providerKey" to key, "firstName" to provider, "lastName" to "User", "gender" to 0,
                "wishes" to emptyList<Int>()).also { store.listRaw("users").add(it) }
    r.get("Account/ExternalLoginV2") { q ->
        val provider = q.q("provider") ?: throw HttpError(400, "provider expected")
        val token = q.q("accessToken")?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "accessToken expected")
        if (store.objsOfLoginTypes().none { it.str("provider") == provider && it.bool("isActive") }) throw HttpError(400, "Provider $provider is not active")
        tokenFor(externalUser(provider, token))
    }
    r.get("account/externalLogin") { q ->
        val provider = q.q("provider") ?: throw HttpError(400, "provider expected")
        val redirect = q.q("redirectUrl") ?: throw HttpError(400, "redirectUrl expected")
        val t = tokenFor(externalUser(provider, "web-${q.q("appId")}"))
        val target = redirect + "#access_token=" + URLEncoder.encode(t.str("access_token"), "UTF-8") +
            "&refresh_token=" + URLEncoder.encode(t.str("refresh_token"), "UTF-8")
        Raw(302, "text/html", "<a href=\"$target\">Continue</a>".toByteArray(), mapOf("Location" to target))
    }
    r.get("account/loginRedirect") { Raw(200, "text/html", "<html><body>Signed in</body></html>".toByteArray()) }

    r.get("Client/AppProfile", auth = true) { q -> accountJson(store, q.me) }
    r.put("Client/AppProfile", auth = true) { q ->
        val b = q.body
        for (key in listOf("firstName", "lastName", "phoneNumber", "imageName", "coverImageName", "gender", "birthday",
                "accountAddress")) if (b.has(key)) q.me.add(key, b.get(key))
        if (b.has("accountSettings") && !b.get("accountSettings").isJsonNull)
            store.data.getAsJsonObject("deviceSettings").add("user-${q.myId}", b.get("accountSettings"))
        accountJson(store, q.me)
    }
    r.put("Client/ContactInfo", auth = true) { q ->
        val b = q.body
        for (key in listOf("firstName", "lastName", "phoneNumber", "email")) if (b.has(key) && !b.get(key).isJsonNull) q.me.add(key, b.get(key))
        null
    }
    r.put("Client/ChangePassword", auth = true) { q ->
        val old = q.body.str("currentPassword")
        val new = q.body.str("newPassword") ?: throw HttpError(400, "new password expected")
        if (old != q.me.str("password")) throw HttpError(400, "Incorrect password.")
        if (new.length < 6) throw HttpError(400, "The password must be at least 6 characters long.")
        q.me.set("password", new)
        null
    }
    r.get("Client/Profile/{id}") { q -> userProfileJson(store, store.user(q.pInt("id")), q.user?.int("id")) }

    r.get("Settings/Device/{device}") { q ->
        val settings = store.data.getAsJsonObject("deviceSettings")
        settings.get(q.p("device")) ?: q.user?.let { settings.get("user-${it.int("id")}") } ?: store.data.get("defaultSettings")
    }
    r.put("Settings/Device/{device}") { q ->
        val settings = store.data.getAsJsonObject("deviceSettings")
        settings.add(q.p("device"), q.body)
        q.user?.let { settings.add("user-${it.int("id")}", q.body) }
        null
    }

    r.get("v2/Feed/Profile") { q ->
        val owner = q.qInt("anotherProfileClientId") ?: q.myId
        page(store.list("feeds").filter { it.int("ownerId") == owner }.map { feedJson(store, it, q.user?.int("id")) }, q.qInt("feedId"))
    }
    r.get("v2/bookings/Profile", auth = true) { q ->
        page(store.list("appointments").filter { it.int("clientId") == q.myId }, q.qInt("bookingInfoId"), idKey = "bookingInfoId")
    }
    r.get("v2/bookings/{bookingInfoId}", auth = true) { q ->
        store.list("appointments").firstOrNull { it.int("bookingInfoId") == q.pInt("bookingInfoId") && it.int("clientId") == q.myId }
            ?: throw HttpError(404, "No such booking")
    }
    r.get("Purchase/MyPurchases", auth = true) { q ->
        page(store.list("purchases").filter { it.int("clientId") == q.myId }, q.qInt("purchaseId"))
    }
    r.get("Purchase/{purchaseId}", auth = true) { q ->
        store.find("purchases", q.pInt("purchaseId")).takeIf { it.int("clientId") == q.myId } ?: throw HttpError(404, "No such purchase")
    }
    r.get("Wish", auth = true) { q -> q.me.arr("wishes").ints().map { productJson(store, store.find("products", it), q.me) } }
    r.get("Wish/Paginated", auth = true) { q ->
        val wishes = q.me.arr("wishes").ints().reversed().map { id ->
            val p = store.find("products", id)
            obj("wishId" to id, "productId" to id, "name" to p.str("name"), "files" to p.get("files"),
                "prices" to p.objs("dimensions").firstOrNull()?.get("prices"))
        }
        page(wishes, q.qInt("wishId"), idKey = "wishId")
    }
}

fun Store.objsOfLoginTypes() = list("loginTypes")
