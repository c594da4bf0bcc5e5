/*
 * Chat history screen variant built on BaseChatHistoryFragment that uses a SubstanceToolbarLayout
 * around a plain Toolbar. Once the base class has set up the view, both toolbars are initialised
 * from menuController. The placeholder button then takes the brand gradient rather than a flat
 * colour.
 */
package com.ralvevex.app13401.fragment.chat.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13401.R
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    /**
     * The title goes to the inner Toolbar, not to the SubstanceToolbarLayout.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        placeholder.setButtonColor(menuController.brandGradient)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_substance_chat_history

    companion object {
        fun newInstance(): SubstanceChatHistoryFragment = SubstanceChatHistoryFragment()
    }

}
