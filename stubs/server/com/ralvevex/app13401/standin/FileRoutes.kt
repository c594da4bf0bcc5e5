// Stand-in server (not the product's server): routes of FileApi. Uploads (one multipart part each) are stored in
// memory under a new name and served back from uploads/images|videos|sounds|files/NAME; the files that the seed names
// (brand, products, albums...) are drawn or written on first download, so the seed stays one data file.
package com.ralvevex.app13401.standin

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO

private fun png(seed: String): ByteArray {
    val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color(seed.hashCode() or 0x404040)
    g.fillRect(0, 0, 64, 64)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

/** A one-page PDF whose page shows [text] (for the terms and privacy files). */
private fun pdf(text: String): ByteArray {
    val stream = "BT /F1 18 Tf 40 760 Td (${text.replace("(", "").replace(")", "")}) Tj ET"
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${stream.length} >>\nstream\n$stream\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
    val sb = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = sb.length
    sb.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
    sb.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return sb.toString().toByteArray(Charsets.ISO_8859_1)
}

fun fileRoutes(r: Router, store: Store) {
    /** One upload: the file part under the form name that FileRepository gives its kind. */
    fun upload(q: Req, folder: String, partName: String): List<Any> {
        val part = q.parts.firstOrNull { it.name == partName && it.fileName != null } ?: throw HttpError(400, "A file part \"$partName\" expected")
        if (part.bytes.isEmpty()) throw HttpError(400, "An empty file")
        val ext = part.fileName!!.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        val name = UUID.randomUUID().toString().replace("-", "") + ext
        store.uploads["$folder/$name"] = part.bytes
        // A video gets a thumbnail image of its own, stored beside the images.
        val thumbnail = if (folder == "videos") ("$name.png").also { store.uploads["images/$it"] = png(name) } else name
        return listOf(obj("fileName" to name, "thumbnail" to thumbnail, "displayName" to part.fileName))
    }
    r.post("Upload", auth = true) { q -> upload(q, "images", "picture") }
    r.post("Upload/Sound", auth = true) { q -> upload(q, "sounds", "audio") }
    r.post("Upload/File", auth = true) { q -> upload(q, "files", "file") }
    r.post("Upload/Video", auth = true) { q -> upload(q, "videos", "video") }

    r.get("uploads/{folder}/{name}") { q ->
        val key = "${q.p("folder")}/${q.p("name")}"
        val name = q.p("name")
        val bytes = store.uploads[key] ?: when {
            !store.data.toString().contains("\"$name\"") -> throw HttpError(404, "No file $key")
            name.endsWith(".pdf") -> pdf(name.substringBeforeLast('.'))
            q.p("folder") == "images" -> png(name)
            else -> name.toByteArray()
        }.also { store.uploads[key] = it }
        val type = when (name.substringAfterLast('.').lowercase()) {
            "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "pdf" -> "application/pdf"; "mp4" -> "video/mp4"
            "mp3" -> "audio/mpeg"; else -> "application/octet-stream"
        }
        Raw(200, type, bytes)
    }
}
