// Stand-in server (not the product's server): routes of AddonApi (add-on pages, their tabs' sections, share by e-mail).
package com.ralvevex.app13401.standin

fun addonRoutes(r: Router, store: Store) {
    r.get("AppPage/Config") { q -> store.find("appPages", q.qInt("pageId") ?: throw HttpError(400, "pageId expected")) }
    r.get("AppPage/Sections") { q ->
        val tabId = q.qInt("tabId") ?: throw HttpError(400, "tabId expected")
        page(store.list("pageSections").filter { it.int("tabId") == tabId }, q.qInt("lastSectionId"))
    }
    // Queues an e-mail with the chosen sections; unknown sections are refused.
    r.post("AppPage/Email") { q ->
        val email = q.body.str("email")?.takeIf { it.contains('@') } ?: throw HttpError(400, "A valid e-mail expected")
        val ids = q.body.get("sectionIds")?.ints().orEmpty()
        val sections = ids.map { id -> store.list("pageSections").firstOrNull { it.int("id") == id } ?: throw HttpError(400, "No section $id") }
        store.listRaw("outbox").add(obj("to" to email, "subject" to "Shared pages", "sections" to sections.map { it.str("title") }))
        null
    }
}
