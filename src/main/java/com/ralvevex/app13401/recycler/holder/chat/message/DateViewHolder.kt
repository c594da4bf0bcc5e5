/*
 * Shows a date separator row in the chat list: bind converts the item's date to a Joda
 * LocalDateTime and writes its formatted text into one TextView.
 */
package com.ralvevex.app13401.recycler.holder.chat.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.chat.DateItem
import com.ralvevex.app13401.util.getDefaultDateWithDefaultLocale
import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate: TextView = itemView.findViewById(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        // fromDateFields reads the Date's fields in the default time zone.
        val time = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = getDefaultDateWithDefaultLocale(time)
    }
}
