package com.ralvevex.app13401.util

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber
import java.util.TimeZone

/**
 * Keeps the user's bookings in the device calendar: an event a booked service (its name, start and
 * end, the booking's reference number as description), added when a booking is confirmed and
 * deleted by the same title and start when it is declined. Asks the calendar permissions first
 * through the fragment; whether or not they are granted, onDone runs afterwards.
 */
class CalendarHelper(private val fragment: Fragment) {

    private var pendingAction: (() -> Unit)? = null
    private var pendingOnDone: (() -> Unit)? = null

    fun requestPermissionAndInsertToAndroidCalendar(appointment: AppointmentModel, onDone: () -> Unit) {
        requestPermissionAndRun({ insert(appointment) }, onDone)
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel, onDone: () -> Unit) {
        requestPermissionAndRun({ delete(appointment) }, onDone)
    }

    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_CALENDAR) return
        val action = pendingAction
        val onDone = pendingOnDone
        pendingAction = null
        pendingOnDone = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            action?.let { runSafely(it) }
        }
        onDone?.invoke()
    }

    private fun requestPermissionAndRun(action: () -> Unit, onDone: () -> Unit) {
        val context = fragment.context ?: return onDone()
        if (PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            runSafely(action)
            onDone()
        } else {
            pendingAction = action
            pendingOnDone = onDone
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE_CALENDAR)
        }
    }

    private fun runSafely(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            Timber.e(e, "Calendar update failed")
        }
    }

    private fun insert(appointment: AppointmentModel) {
        val resolver = fragment.requireContext().contentResolver
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        appointment.appointmentServices.forEach { service ->
            resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, service.name ?: "")
                put(CalendarContract.Events.DESCRIPTION, appointment.referenceNumber)
                put(CalendarContract.Events.DTSTART, service.startDate.toDateTime().millis)
                put(CalendarContract.Events.DTEND, service.endDate.toDateTime().millis)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            })
        }
    }

    private fun delete(appointment: AppointmentModel) {
        val resolver = fragment.requireContext().contentResolver
        appointment.appointmentServices.forEach { service ->
            resolver.delete(CalendarContract.Events.CONTENT_URI,
                    "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
                    arrayOf(service.name ?: "", service.startDate.toDateTime().millis.toString()))
        }
    }

    companion object {
        const val REQUEST_CODE_CALENDAR = 4201
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
