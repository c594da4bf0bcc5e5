/*
 * Wraps calendar writes in a permission request. The public methods build a PermissionHelper: its
 * granted path runs the insert or delete and then onDone, and its denied path runs only onDone.
 * The fragment must pass its permission results to onRequestCalendarPermissionsResult, or neither
 * path runs. Inserted events are later found again by reference number and start time.
 */
package com.ralvevex.app13401.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.provider.CalendarContract

import androidx.fragment.app.Fragment

import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13401.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13401.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13401.util.permission.PermissionHelper

import java.util.TimeZone

/**
 * Keeps the user's appointments in the device calendar: a confirmed booking is added as an event
 * (its services as the title, its reference number as the description), a declined one removed.
 * Without the calendar permission the calendar is left alone; the screen's next step runs either
 * way.
 */
class CalendarHelper(private val fragment: Fragment) {

    /**
     * The request in progress; a new request replaces it, so only the latest one's result is acted
     * on.
     */
    private var permissionHelper: PermissionHelper? = null

    fun requestPermissionAndInsertToAndroidCalendar(appointment: AppointmentModel, onDone: () -> Unit) =
        requestPermission(onDone) { insertEvent(appointment) }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel, onDone: () -> Unit) =
        requestPermission(onDone) { deleteEvent(appointment) }

    /**
     * Does nothing when no request is pending.
     */
    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestPermission(onDone: () -> Unit, action: () -> Unit) {
        permissionHelper = PermissionHelper(CALENDAR_PERMISSIONS,
            OnPermissionGrantedListener {
                // Cleared before acting so a repeated result can't run the action twice.
                permissionHelper = null
                action()
                onDone()
            },
            OnPermissionDeniedListener {
                permissionHelper = null
                onDone()
            })
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    private fun startMillis(appointment: AppointmentModel) = appointment.bookingDate.toDate().time

    @SuppressLint("MissingPermission")
    private fun insertEvent(appointment: AppointmentModel) {
        val resolver = fragment.requireContext().contentResolver
        // Uses the first calendar the provider lists. With no calendar, or a null cursor, no event
        // is made, but onDone still runs.
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) it.getLong(0) else null
        } ?: return
        val start = startMillis(appointment)
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            // A service without a name adds an empty entry to the comma-separated title.
            put(CalendarContract.Events.TITLE, appointment.appointmentServices.joinToString(", ") { it.name.orEmpty() })
            put(CalendarContract.Events.DESCRIPTION, appointment.referenceNumber)
            put(CalendarContract.Events.DTSTART, start)
            // Duration is taken in minutes: 45 gives an end 2,700,000 ms after the start.
            put(CalendarContract.Events.DTEND, start + appointment.duration * MINUTE_MILLIS)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        resolver.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    @SuppressLint("MissingPermission")
    private fun deleteEvent(appointment: AppointmentModel) {
        // Removes every event whose description is the reference number and whose start matches,
        // which is how insertEvent stored them. If the booking date has changed, nothing is found.
        fragment.requireContext().contentResolver.delete(CalendarContract.Events.CONTENT_URI,
            "${CalendarContract.Events.DESCRIPTION} = ? AND ${CalendarContract.Events.DTSTART} = ?",
            arrayOf(appointment.referenceNumber, startMillis(appointment).toString()))
    }

    companion object {
        private val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        private const val MINUTE_MILLIS = 60_000L
    }
}
