package com.ralvevex.app13401.db.model

import com.ralvevex.app13401.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13401.util.gson.LocalTimeSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * The Gson that the Realm rows below use to keep a whole model as JSON text in one field.
 */
internal val realmGson: Gson = GsonBuilder()
    .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
    .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
    .create()
