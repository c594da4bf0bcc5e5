/*
 * Builds the violet-style new-post screen on top of the essential-style base. After the base view
 * setup it tints the send icon grey and shows the restored account's user name. initSendImageColor
 * later switches the icon between grey and green, based on a description string.
 */
package com.ralvevex.app13401.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.account.acountmodel.userName
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.view.feed.BaseNewPostOgView
import com.ralvevex.app13401.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    private val userNameView by view<TextView>(R.id.userName)

    override val layoutRes: Int = R.layout.fragment_new_post_violet

    override fun getOgView(): BaseNewPostOgView = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon starts grey, the same colour that initSendImageColor gives an empty
        // description.
        colorizeDrawable(sendImage.drawable, ContextCompat.getColor(context!!, R.color.violet_grey))

        val accountManager = menuController.accountManager
        // If restoreAccount returns null, the localized UNKNOWN string is shown instead of a name.
        val name = accountManager.restoreAccount()?.userName() ?: getString(R.string.UNKNOWN)
        userNameView.text = name
    }

    override fun initSendImageColor(desc: String) {
        // Only an exactly empty string counts as empty: "" gives violet_grey, while "a" or even a
        // single space gives violet_green.
        val colorId = if (desc.isEmpty()) R.color.violet_grey else R.color.violet_green
        colorizeDrawable(sendImage.drawable, ContextCompat.getColor(context!!, colorId))
    }

    companion object {

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val args = Bundle()
            args.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }
}
