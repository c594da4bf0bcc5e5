/*
 * Base for the coupon entry widgets: init inflates the layout each subclass returns from
 * getCouponLayout into this vertical LinearLayout and looks up the link, container, input and
 * apply button in it. Tapping the underlined link toggles the input container with a scale
 * animation, and tapping apply hands the trimmed input to the registered listener. The caller then
 * reports the result through onCouponVerifySuccess or onCouponVerifyError, which set the input's
 * end icon and the flag that getCouponCode checks.
 */
package com.ralvevex.app13401.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13401.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected var mPromoCodeView: TextInputEditText? = null
    protected var mApplyCouponButton: Button? = null
    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null

    private var mOnButtonsClickListener: OnButtonsClickListener? = null
    /**
     * Stays false until onCouponVerifySuccess runs, and goes back to false on onCouponVerifyError.
     */
    private var isProperCouponUsed: Boolean = false

    // Must be initialized before init, which attaches it to the buttons
    private val mOnClickListener = View.OnClickListener {v ->
        when (v.id) {
            R.id.enter_coupon -> showPromoCodeView()
            R.id.confirm_button -> mOnButtonsClickListener?.let {
                // Trimming drops leading and trailing characters at or below a space, control
                // characters included; missing text becomes an empty string.
                it.onApplyButtonClicked(mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: "")
            }
        }
    }

    init {
        orientation = VERTICAL
        // getCouponLayout runs from the base constructor, before subclass properties exist, so
        // overrides must return a constant.
        View.inflate(context, getCouponLayout(), this)
        mUseCouponView = findViewById(R.id.enter_coupon)
        mContainerCoupon = findViewById(R.id.container_coupon)
        mPromoCodeView = findViewById(R.id.promocode)
        mApplyCouponButton = findViewById(R.id.confirm_button)
        setOnClickListener()
        // Underlines the link's whole text, from index 0 to its length.
        val string = SpannableString(mUseCouponView?.text)
        string.setSpan(UnderlineSpan(), 0, string.length, 0)
        mUseCouponView?.text = string
    }

    internal abstract fun getCouponLayout(): Int

    /**
     * Returns "" unless a success was reported; after that it reads the field's current text, so
     * later edits show up until an error is reported.
     */
    fun getCouponCode() = if (!isProperCouponUsed) "" else
        mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: ""

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        // The container's visibility decides the direction: if visible it shrinks, otherwise it
        // grows.
        if (mContainerCoupon?.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    private fun hideCoupon() {
        // Visibility turns GONE only after the shrink finishes, so the animation stays visible.
        mContainerCoupon?.animate()?.scaleX(0f)?.scaleY(0f)?.withEndAction {
            mContainerCoupon!!.visibility = View.GONE
        }?.start()
    }

    private fun showCoupon() {
        // Made visible before scaling up, since a GONE view would not show the animation.
        mContainerCoupon?.visibility = View.VISIBLE
        mContainerCoupon?.animate()?.scaleX(1f)?.scaleY(1f)?.start()
    }

    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_booking_confirm_coupon_approved,
                0
        )
        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_booking_confirm_coupon_not_approved,
                0
        )
        isProperCouponUsed = false
    }

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }

}
