/*
 * Binds one login option to an ImageView: a background that shows whether the option is active, an
 * icon loaded from iconPath, and a tap handler. LoginTypesAdapter calls bind for each position,
 * and the listener it supplies receives the bound model when the icon is tapped.
 */
package com.ralvevex.app13401.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.model.network.LoginTypeModel
import com.ralvevex.app13401.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View, private val baseContract: BaseContract,
                            private val listener: (LoginTypeModel) -> Unit) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view is looked up once per holder and then reused across binds.
     */
    private val socialLoginIv = itemView.findViewById<ImageView>(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)
        // The listener is replaced on each bind, so a reused holder reports the model it now shows
        // rather than an earlier one.
        socialLoginIv.setOnClickListener {
            listener(loginTypesModel)
        }
    }

    private fun loadBackground(active: Boolean) {
        // Active options get the template's background; inactive ones get the
        // social_icon_inactive_bg colour applied to their background shape.
        if (active) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            val colorInactiveButton = ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg)
            socialLoginIv.colorizeBackgroundShape(colorInactiveButton)
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        // The placeholder drawable is passed to the downloader along with the path and the target
        // ImageView.
        baseContract.imageDownloader.downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
