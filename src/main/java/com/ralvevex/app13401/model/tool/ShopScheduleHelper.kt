package com.ralvevex.app13401.model.tool

import com.ralvevex.app13401.Configuration
import com.ralvevex.app13401.model.about.shopschedule.ShopSchedule
import java.util.Calendar

fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
    val calendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    calendar.add(Calendar.HOUR_OF_DAY, offsetInHours)
    // Calendar numbers Sunday as 1, so the minus one maps Sunday to 0 and Saturday to 6, matching
    // the dayOfWeek values stored in dailySchedules.
    val currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1
    val currentDaySchedule = dailySchedules.firstOrNull {it.dayOfWeek == currentDay}
    // A period of yesterday that runs past midnight may still be open now.
    val previousDay = (currentDay + 6) % 7
    val previousWorkTime = dailySchedules.firstOrNull { it.dayOfWeek == previousDay }
        ?.workTimes?.takeIf { it.isNotEmpty() }?.first()
    if (previousWorkTime != null) {
        val yesterday = calendar.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        val previousStart = getStartCalendar(previousWorkTime.start, yesterday)
        val previousEnd = getEndCalendar(previousWorkTime.end, yesterday, previousStart)
        if (calendar.before(previousEnd) && calendar.after(previousStart)) return true
    }
    // Otherwise no schedule for today, or an empty list of work times, counts as closed; only the
    // first work time of each day is checked.
    val workTime = currentDaySchedule?.workTimes?.takeIf { it.isNotEmpty() }?.first() ?: return false
    val startTime = getStartCalendar(workTime.start, calendar)
    val endTime = getEndCalendar(workTime.end, calendar, startTime)
    // Both bounds are exclusive, so the exact opening and closing instants count as closed.
    val open = calendar.before(endTime) && calendar.after(startTime)
    return open
}

private fun getStartCalendar(startTime: Long, now: Calendar): Calendar {
    val start = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    start.timeInMillis = startTime
    setDateNow(start, now)
    return start
}

/**
 * For a 22:00 start and 02:00 end, end lands on tomorrow at 02:00, so 23:00 tonight counts as
 * open.
 */
private fun getEndCalendar(endTime: Long, now: Calendar, startCalendar: Calendar): Calendar {
    val end = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    end.timeInMillis = endTime
    setDateNow(end, now)
    
    // A period ending before it starts runs past midnight into the next day
    val startHour = startCalendar.get(Calendar.HOUR_OF_DAY)
    val endHour = end.get(Calendar.HOUR_OF_DAY)
    if (endHour < startHour) end.add(Calendar.DAY_OF_MONTH, 1)
    return end
}

/**
 * Keeps the time of day from destination but moves it onto the date of now, so stored epoch times
 * compare against the current day.
 */
private fun setDateNow(destination: Calendar, now: Calendar) {
    val currentDayOfMonth = now.get(Calendar.DAY_OF_MONTH)
    val currentMonth = now.get(Calendar.MONTH)
    val currentYear = now.get(Calendar.YEAR)
    destination.set(currentYear, currentMonth, currentDayOfMonth)
}
