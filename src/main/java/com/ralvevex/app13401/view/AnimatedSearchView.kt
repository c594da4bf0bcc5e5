/*
 * A search bar inflated from search_layout. It reports the trimmed text on every edit through
 * onTextChange, and it reports opening and closing through onOpenStateChanged. The close button
 * clears the text first and closes only when the field is already empty.
 */
package com.ralvevex.app13401.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.extension.android.*
import com.ralvevex.app13401.util.listener.SimpleTextWatcher

class AnimatedSearchView : FrameLayout {

    var onOpenStateChanged: ((Boolean) -> Unit)? = null
    var onTextChange: ((String) -> Unit)? = null

    private val searchEditText: EditText

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflateAndAttach(R.layout.search_layout)
        searchEditText = findViewById<EditText>(R.id.search_edit_text).also {
            it.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Unlike getText's trim(), which strips whitespace, this strips every char at
                    // or below a space, control characters included.
                    val textString = s.toString().trim { it <= ' ' }
                    onTextChange?.invoke(textString)
                }
            })
        }
        findViewById<View>(R.id.search_close_btn).setOnClickListener {
            // The check comes before the clear: a tap with text only empties the field, and a tap
            // on an empty field also closes the bar.
            if (searchEditText.text.isEmpty()) {
                close()
            }
            searchEditText.setText("")
        }
    }

    fun open() {
        searchEditText.requestFocus()
        searchEditText.showKeyboard()
        visibility = View.VISIBLE
        onOpenStateChanged?.invoke(true)
    }

    fun getText(): String = searchEditText.text.toString().trim()

    /**
     * Private, so the close button is the only way to hide the bar and send false.
     */
    private fun close() {
        activity.hideKeyboard()
        searchEditText.clearFocus()
        searchEditText.setText("")
        visibility = View.GONE
        onOpenStateChanged?.invoke(false)
    }
}
