package com.ralvevex.app13401.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app13401.model.settings.appstyle.TimeFormat

/**
 * Uses the inherited views and bind unchanged and adds nothing of its own.
 */
class SubstanceBookingTimeViewHolder(
    root: View,
    timeFormat: TimeFormat
) : BaseBookingTimeViewHolder(root, timeFormat)
