/*
 * Shows the booking categories in rows whose layout comes from the menu controller's booking
 * template. Tapping a row opens the services screen for that category. setBookingCategories
 * replaces the whole list and redraws it, and both binding and clicks read from that one held
 * list.
 */
package com.ralvevex.app13401.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.BookingCategory
import com.ralvevex.app13401.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {

    /**
     * Filled only by setBookingCategories. It holds its own copy of the elements, so later
     * additions to the caller's list do not show here.
     */
    private val bookingCategories = mutableListOf<BookingCategory>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(),
                parent, false)
        return BookingCategoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        // The list is read again at tap time, so the id and title sent come from whatever sits at
        // the bound position when the row is tapped.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goBookingServices(bookingCategories[position].id,
                    bookingCategories[position].title)
        }
    }

    override fun getItemCount(): Int {
        return bookingCategories.size
    }

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
