/*
 * Login screen variant that uses activity_login_two, a button filled with brandColor and white
 * text, and validators built from the two fields alone. Below the form it shows a horizontal row
 * of social links from appConfigStorage with nested scrolling off. The window pans rather than
 * resizes when the keyboard opens.
 */
package com.ralvevex.app13401.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.validation.BaseValidator
import com.ralvevex.app13401.util.validation.EmailValidator
import com.ralvevex.app13401.util.validation.PasswordValidator
import com.ralvevex.app13401.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    override val layoutRes = R.layout.activity_login_two

    private val socialLinksRv by view<RecyclerView>(R.id.social_links_recycler)

    /**
     * Rebuilt on each read, like the other variant, but only the fields are passed, without error
     * labels or stroke colors.
     */
    override val validationHelper: BaseValidator
        get() = ValidationHelper()
                .add(EmailValidator(emailEt))
                .add(PasswordValidator(passwordEt))

    override val loginButtonFilledColor: Int
        get() = brandColor

    override val loginButtonTextColor: Int
        get() = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode shifts the window so the focused field stays visible instead of resizing the
        // layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it can
        // skip relayout of itself.
        socialLinksRv.setHasFixedSize(true)
        socialLinksRv.layoutManager = LinearLayoutManager(socialLinksRv.context, RecyclerView.HORIZONTAL, false)
        socialLinksRv.isNestedScrollingEnabled = false

        val adapter = SocialLinkRecyclerAdapter(this)
        // Links whose url is empty are dropped, and if none remain the row stays empty.
        adapter.addAll(appConfigStorage.socialLinks.filter { it.url.isNotEmpty() })
        socialLinksRv.adapter = adapter
    }

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginTwoActivity::class.java))
        }
    }
}
