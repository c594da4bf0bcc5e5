/*
 * Gson adapter that writes a joda LocalTime as one string and parses it back.
 */
package com.ralvevex.app13401.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * Reads and writes joda LocalTime as the server's ISO text, e.g. "09:30:00".
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {
    /**
     * The pattern drops milliseconds: 09:30:15.250 is written as "09:30:15".
     */
    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString("HH:mm:ss"))

    /**
     * parse accepts ISO text with or without fractional seconds; anything else throws.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime =
        LocalTime.parse(json.asString)
}
