/*
 * Gson adapter that writes a joda LocalDateTime as one string and parses it back.
 */
package com.ralvevex.app13401.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDateTime
import java.lang.reflect.Type

/**
 * Reads and writes joda LocalDateTime as the server's ISO text, e.g. "2021-03-04T10:15:30".
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {
    /**
     * Joda's toString writes milliseconds too, e.g. "2021-03-04T10:15:30.000", which parse reads
     * back.
     */
    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())

    /**
     * Text that is not an ISO local date-time makes LocalDateTime.parse throw.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime =
        LocalDateTime.parse(json.asString)
}
