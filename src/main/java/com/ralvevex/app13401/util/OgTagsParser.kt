/*
 * Scans raw HTML with regular expressions: each meta tag is split into attributes, og: properties
 * are kept under their short name, and their entity-encoded content is decoded.
 */
package com.ralvevex.app13401.util

import android.text.Html

import com.ralvevex.app13401.model.OpenGraph

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
/**
 * A name and a double- or single-quoted value; group 3 or group 4 holds the value, whichever quote
 * matched.
 */
private val ATTRIBUTE = Regex("([a-zA-Z:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")
private val TITLE_TAG = Regex("<title[^>]*>([^<]*)</title>", RegexOption.IGNORE_CASE)

/**
 * The Open Graph tags of a page (og:title, og:description, og:image, og:url); a page without an
 * og:title gives its <title>.
 */
fun parseHtmlForOgTags(html: String): OpenGraph {
    val tags = mutableMapOf<String, String>()
    for (meta in META_TAG.findAll(html)) {
        val attributes = ATTRIBUTE.findAll(meta.value)
            .associate { it.groupValues[1].toLowerCase() to (it.groups[3] ?: it.groups[4])!!.value }
        // Some pages use name instead of property; a tag with neither, or without content, is
        // skipped.
        val property = attributes["property"] ?: attributes["name"] ?: continue
        val content = attributes["content"] ?: continue
        // putIfAbsent keeps the first og:image when a page lists several.
        if (property.startsWith("og:")) tags.putIfAbsent(property.removePrefix("og:"), decode(content))
    }
    val title = tags["title"] ?: TITLE_TAG.find(html)?.groupValues?.get(1)?.let { decode(it.trim()) }
    return OpenGraph(title, tags["description"], tags["image"], tags["url"])
}

@Suppress("DEPRECATION")
private fun decode(text: String) = Html.fromHtml(text).toString()
