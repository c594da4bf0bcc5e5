/*
 * Card for a post that needs a login. init finds the login button and points it at the sign-in
 * screen once. Each bind then hands the button to initLoginButton so a subclass can style it.
 */
package com.ralvevex.app13401.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.feed.FeedModel

/**
 * Stands in for a post that only logged-in users may see; its button leads to the sign-in screen.
 */
abstract class BaseFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        // The target never depends on the post, so one listener set here serves every bind.
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Runs on every bind, after the base class has bound the card, so a subclass style is
        // applied again to a recycled view.
        initLoginButton(loginButton)
    }

    /**
     * Styles the login button in the brand colours of the theme; the plain layout style by default.
     */
    protected open fun initLoginButton(loginButton: TextView) {
    }
}
