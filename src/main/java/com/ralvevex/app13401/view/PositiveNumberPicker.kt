/*
 * Holds an integer counter within 0..maxNumber and shows it in an inflated layout with increment
 * and decrement buttons. Both setters check the value and then call syncUiState, so a change from
 * code or from a click refreshes the text and the decrement button. Only clicks notify
 * onCounterChange.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.toast.ToastType
import com.ralvevex.app13401.util.toast.showToast

import kotlin.math.min

typealias OnCounterChange = (Int) -> Unit

class PositiveNumberPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the step of each click, -1 or +1, never the new value. It must be assigned before
     * the first click, or the lateinit access throws.
     */
    lateinit var onCounterChange: OnCounterChange
    var maxNumber: Int = Int.MAX_VALUE
	    set(value) {
		    if (value < 0) throw IllegalArgumentException("Max count should be positive, but was $value")
		    field = value
		    // Clamps through the counter setter, so lowering the maximum below the current value
		    // pulls the counter down: counter 5 with a new max of 3 gives 3.
		    counter = min(counter, maxNumber)
		    syncUiState()
	    }
    var overflowMessage: String? = null
    var counter: Int = 0
        set(value) {
	        if (value < 0) throw IllegalArgumentException("Counter can't be negative")
			if (value > maxNumber) throw IllegalArgumentException(
				"Value of counter can't be more than maxNumber=$maxNumber, but was $value"
			)
	        field = value
	        syncUiState()
        }

    private val incrementBtn: ImageView by view(R.id.increase_button)
    private val decrementBtn: ImageView by view(R.id.decrease_button)
    private val counterTv: TextView by view(R.id.counter)

    init {
        val textViewAttributes = context.theme
                .obtainStyledAttributes(attrs, R.styleable.PositiveNumberPicker, 0, 0)
        View.inflate(context,
                textViewAttributes
                        .getResourceId(R.styleable.PositiveNumberPicker_layout_id,
                        R.layout.content_int_counter_horizontal_circular_buttons),
                this)

        // Order matters here. Setting a click listener makes the button clickable, so syncUiState
        // must run afterwards to turn decrement clicks off while the counter is 0.
        setupOnClickListeners()
        syncUiState()
    }

    private fun setupOnClickListeners() {
        decrementBtn.setOnClickListener {
            counter -= 1
	        onCounterChange(-1)
        }
        incrementBtn.setOnClickListener {
	        // At the limit the counter does not change and no callback fires. A toast appears only
	        // when overflowMessage is non-null.
	        if (maxNumber > counter) {
		        counter += 1
		        onCounterChange(1)
	        } else {
		        overflowMessage?.let { context.showToast(it, ToastType.INFO) }
	        }
        }
    }

    private fun syncUiState() {
        decrementBtn.isClickable = counter > 0
        counterTv.text = counter.toString()
    }

}
