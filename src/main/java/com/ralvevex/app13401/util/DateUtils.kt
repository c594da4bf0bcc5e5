/*
 * Date and time formatting through Joda-Time patterns. The device's default locale is read at each
 * call, so month and weekday names follow the device language. Times in ms go through
 * LocalDateTime in the default time zone. The JvmName extensions sit next to top-level functions
 * that have the same JVM signature.
 */
package com.ralvevex.app13401.util

import android.content.Context
import android.text.format.DateUtils

import com.ralvevex.app13401.R

import org.joda.time.LocalDateTime

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Every formatter below goes through here, so changing the locale here changes them all.
 */
private fun LocalDateTime.format(pattern: String) = toString(pattern, Locale.getDefault())

/**
 * Milliseconds since the epoch, turned into local time in the default zone.
 */
private fun Long.format(pattern: String) = LocalDateTime(this).format(pattern)

/** e.g. "04 Mar 2021". */
fun getDefaultDate(date: LocalDateTime): String = date.format("dd MMM yyyy")

/**
 * Own JVM name: the extension and the function above both compile to a static method taking one
 * LocalDateTime.
 */
@JvmName("getDefaultDateOf")
fun LocalDateTime.getDefaultDate(): String = getDefaultDate(this)

/** e.g. "04 March 2021", month names in the device's language. */
fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String = date.format("dd MMMM yyyy")

/** e.g. "04.03.2021". */
fun getDotDate(date: LocalDateTime): String = date.format("dd.MM.yyyy")

/** e.g. "4 March 2021". */
fun getSpaceDate(date: LocalDateTime): String = date.format("d MMMM yyyy")

/** e.g. "04 March". */
fun getSpaceDayMonth(date: LocalDateTime): String = date.format("dd MMMM")

/** e.g. "04 Mar". */
fun LocalDateTime.getDefaultDayMonth(): String = format("dd MMM")

/** e.g. "Mar 04". */
fun LocalDateTime.getMonthDay(): String = format("MMM dd")

/** e.g. "Thursday, 04 March". */
fun LocalDateTime.getWeekDate(): String = format("EEEE, dd MMMM")

/** e.g. "10:15, Thursday". */
fun getTimeWeek(date: LocalDateTime): String = date.format("HH:mm, EEEE")

/** e.g. "Thu, 04 Mar". */
fun getBookingComfirmServiceDate(date: LocalDateTime): String = date.format("EEE, dd MMM")

/** e.g. "10:15 - 11:00"; only the start time when there is no end. */
fun getBookingConfirmServiceTime(start: LocalDateTime, end: LocalDateTime?): String =
    if (end == null) start.format("HH:mm") else "${start.format("HH:mm")} - ${end.format("HH:mm")}"

/** A duration in minutes, e.g. "30 min". */
fun getBookingServiceDuration(context: Context, duration: Int): String =
    "$duration ${context.getString(R.string.MIN)}"

/** The hour and minute of a time in ms, e.g. "10:15". */
fun getDefaultTime(timeMs: Long): String = timeMs.format("HH:mm")

/**
 * Own JVM name for the same signature clash as getDefaultDateOf.
 */
@JvmName("getDefaultTimeOf")
fun Long.getDefaultTime(): String = getDefaultTime(this)

/** e.g. "04 Mar 2021 10:15". */
fun getFullSpaceDateTime(timeMs: Long): String = timeMs.format("dd MMM yyyy HH:mm")

/** How long ago a time in ms was, e.g. "5 minutes ago". */
fun getRelativeTime(timeMs: Long): String =
    DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/**
 * Own JVM name for the same signature clash as getDefaultDateOf.
 */
@JvmName("getRelativeTimeOf")
fun Long.getRelativeTime(): String = getRelativeTime(this)

/**
 * Whole hours, rounded down: 5,399,999 ms gives 1.
 */
fun msToHours(ms: Long): Long = TimeUnit.MILLISECONDS.toHours(ms)

/** The start of the day (local time) that a time in ms falls on. */
fun getDate(timeMs: Long): Date = Calendar.getInstance().apply {
    // Keeps the date and zeroes the time: 10:15 on a day becomes 00:00 on that day, in the
    // device's time zone.
    timeInMillis = timeMs
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time
