/*
 * Day header row; date is lateinit, so reading it before it is set throws.
 */
package com.ralvevex.app13401.model.chat

import java.util.Date

/**
 * The day header above the messages of one day.
 */
class DateItem : ListItem {
    lateinit var date: Date

    override val type: Int
        get() = 0
}
