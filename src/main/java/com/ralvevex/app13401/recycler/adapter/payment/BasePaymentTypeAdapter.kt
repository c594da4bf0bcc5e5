/*
 * Shared base for payment-provider lists that keeps single selection. Subclasses only supply
 * onCreateViewHolder; this class holds the providers, binds each with a selected flag, and wires
 * row clicks. A click, or selectFirstItem, goes through onItemClicked. That call redraws the new
 * and previous rows, stores the new position, then reports the provider's type id to the callback.
 */
package com.ralvevex.app13401.recycler.adapter.payment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.activity.menu.MenuController
import com.ralvevex.app13401.model.shop.purchase.PaymentProvider
import com.ralvevex.app13401.recycler.holder.payment.BasePaymentTypeViewHolder

open abstract class BasePaymentTypeAdapter(protected val menuController: MenuController,
                                           protected val onPaymentTypeClickListener: (paymentTypeId: Int) -> Unit) : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {
    /**
     * This starts at 0, not at -1, so row 0 binds as selected before any click happens.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION
    private val loginTypes: MutableList<PaymentProvider> = mutableListOf()

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        // The listener captures the position at bind time. It stays correct here because every
        // list change goes through notifyDataSetChanged, which rebinds all rows.
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount(): Int {
        return loginTypes.size
    }

    /**
     * The parameter shadows the field; inside apply, `this` is the argument, so the qualified name
     * is needed to reach the field.
     */
    fun addAll(loginTypes: List<PaymentProvider>) {
        loginTypes.apply {
            this@BasePaymentTypeAdapter.loginTypes.clear()
            this@BasePaymentTypeAdapter.loginTypes.addAll(this)
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike a plain highlight, this also fires the callback with row 0's type id; it does nothing
     * when the list is empty.
     */
    fun selectFirstItem() {
        if (loginTypes.isNotEmpty())
            onItemClicked(0)
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        // The callback receives the provider's type value, not the row position.
        onPaymentTypeClickListener(loginTypes[position].type.value())
    }

    /**
     * Both rows are notified before the field changes, because the old position is still needed.
     * Clicking the row already selected notifies it twice, which is harmless.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val NO_SELECTED_POSITION = 0
    }
}
