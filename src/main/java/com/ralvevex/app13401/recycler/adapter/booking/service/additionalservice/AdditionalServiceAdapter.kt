/*
 * Lists additional services with an on/off flag per row, kept in a parallel list; tapping a row
 * flips its flag, redraws that row and reports the service id and new flag to the listener.
 */
package com.ralvevex.app13401.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.booking.AdditionalService
import com.ralvevex.app13401.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(private val menuController: MenuController, private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit) :
        RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = mutableListOf<AdditionalService>()
    /**
     * Holds one flag per service at the same index; both setters rebuild it to the same length,
     * all false, so onBindViewHolder can index both lists by position.
     */
    private val selectedItems = mutableListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedItems[position])
        holder.itemView.setOnClickListener {
            // Flips the flag and asks for the row to be rebound before reporting it; e.g. a first
            // tap on a row reports (id, true), a second tap (id, false).
            selectedItems[position] = !selectedItems[position]
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener(additionalServices[position].id, selectedItems[position])
        }
    }

    override fun getItemCount(): Int {
        return additionalServices.size
    }

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)
        this.selectedItems.clear()
        for (value in this.additionalServices) {
            this.selectedItems.add(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every flag but keeps the services, then redraws all rows without calling the
     * listener.
     */
    fun unSelectAll() {
        this.selectedItems.clear()
        for (value in additionalServices) {
            this.selectedItems.add(false)
        }
        notifyDataSetChanged()
    }
}
