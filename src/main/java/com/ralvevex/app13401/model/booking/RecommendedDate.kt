package com.ralvevex.app13401.model.booking

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDateTime

/**
 * A day with free slots that the server proposes.
 */
data class RecommendedDate(@SerializedName("date") val date: LocalDateTime)
