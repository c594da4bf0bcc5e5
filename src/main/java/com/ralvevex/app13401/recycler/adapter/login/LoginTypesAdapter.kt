/*
 * Supplies the list of login options to a RecyclerView, with one LoginSocialViewHolder per option.
 * addAll replaces the whole set each time it is called. The click callback given to the
 * constructor is passed to every holder, so a tap on any icon reaches it with that option's model.
 */
package com.ralvevex.app13401.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.model.network.LoginTypeModel
import com.ralvevex.app13401.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract,
                        private val onSocialLoginClicked: (LoginTypeModel) -> Unit)
    : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = mutableListOf<LoginTypeModel>()

    fun addAll(loginTypes: List<LoginTypeModel>) {
        // Clearing first means repeated calls do not duplicate options; a full refresh is
        // signalled afterwards.
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * Despite its name, the second parameter is the view type that RecyclerView passes; every row
     * inflates item_social_login.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LoginSocialViewHolder {
        return LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login), baseContract, onSocialLoginClicked)
    }

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) {
        holder.bind(loginTypes[position])
    }

    override fun getItemCount() = loginTypes.size
}
