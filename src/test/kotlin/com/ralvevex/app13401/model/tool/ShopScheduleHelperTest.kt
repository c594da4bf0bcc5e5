/*
 * Checks the shop's open-hours rule by storing an app config with a time offset that makes the
 * shop's local hour a chosen value, then asking the stored schedule whether the shop is open now.
 * Each case builds one week day's sessions as JSON, so the result depends on the hour chosen
 * rather than on when the test runs.
 */
package com.ralvevex.app13401.model.tool

import android.content.Context
import com.ralvevex.app13401.component.module.AppConfigStorageModule
import com.ralvevex.app13401.component.module.RestModule
import com.ralvevex.app13401.model.settings.appconfig.AppConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.ZoneOffset
import java.time.ZonedDateTime

/** The shop's opening hours that let the checkout through or not. */
@RunWith(RobolectricTestRunner::class)
class ShopScheduleHelperTest {

    /**
     * One hour in milliseconds, because work times are millisecond offsets from midnight: 9 to 17
     * becomes 32400000 to 61200000.
     */
    private val hour = 3_600_000L

    /**
     * Whether the checkout finds the shop open when the shop's time is [localHour] and the minutes of now: the config
     * gets the hour offset for that, is stored as the start stores it and read as the checkout reads it. [sessions]
     * gets the shop's weekday, Sunday 0 to Saturday 6.
     */
    private fun openAt(localHour: Int, sessions: (today: Int) -> String): Boolean {
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        // The offset can be negative or large: asking for 20 at 05:xx UTC gives 15, and asking for
        // 1 at 22:xx UTC gives -21.
        val offset = localHour - now.hour
        // DayOfWeek numbers Monday 1 to Sunday 7, so % 7 turns Sunday into 0; the day is taken
        // after the shift, so it is the shop's day even when the offset crosses midnight.
        val today = now.plusHours(offset.toLong()).dayOfWeek.value % 7
        val json = """{"timeOffsetInHours": $offset, "sessions": [${sessions(today)}], "currencies": []}"""
        val gson = RestModule().provideGson()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("schedule", Context.MODE_PRIVATE)
        val storage = AppConfigStorageModule().provideAppConfigStorage(prefs, gson, CurrenciesManager(prefs))
        storage.store(gson.fromJson(json, AppConfig::class.java))
        // A config that yields no schedule counts as closed.
        return storage.shopSchedule?.isOpenNow(storage.timeOffset) ?: false
    }

    /**
     * With no periods, workTimes is an empty list, which makes a day with no opening hours.
     */
    private fun day(dayOfWeek: Int, vararg periods: Pair<Int, Int>) = """{"dayOfWeek": $dayOfWeek, "workTimes": [${
        periods.joinToString { """{"start": ${it.first * hour}, "end": ${it.second * hour}}""" }}]}"""

    @Test
    fun openOnlyWithinTodaysHoursInTheShopsTime() {
        assertTrue(openAt(12) { day(it, 9 to 17) })
        assertFalse(openAt(20) { day(it, 9 to 17) })
        assertFalse(openAt(12) { day(it, 14 to 17) })
        // The same hours, but given to tomorrow instead of today.
        assertFalse(openAt(12) { day((it + 1) % 7, 9 to 17) })
        assertFalse(openAt(12) { day(it) })
    }

    @Test
    fun hoursEndingBeforeTheyStartRunPastMidnight() {
        // The end 2 is below the start 21, so at 22:00 the shop is inside a period that began
        // today.
        assertTrue(openAt(22) { day(it, 21 to 2) })
        // after midnight, yesterday's hours are still running
        assertTrue(openAt(1) { day((it + 6) % 7, 21 to 2) })
    }
}
