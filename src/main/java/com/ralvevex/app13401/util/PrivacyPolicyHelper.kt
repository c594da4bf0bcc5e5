/*
 * Makes a sign-in or sign-up terms label clickable. Its privacy and terms ranges open
 * TermsAndConditionsFragment, and on sign-up a business range opens a PDF. setTermsLabelLinkSpan
 * works through module-level state: it fills the index fields and linkSpannableBuilder first, then
 * the add*Link helpers read them, and setupTextView builds the text.
 */
package com.ralvevex.app13401.util

import android.content.res.Resources
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.menu.NavigationController
import com.ralvevex.app13401.fragment.TermsAndConditionsFragment
import com.ralvevex.app13401.util.extension.isValid

private const val DEFAULT_TEXT_END_POSITION = 0

/**
 * Each index is the length of a resource string, not a search result, and each start/end pair goes
 * to addLink as positions. The values persist between calls, so a SIGN_IN call leaves the business
 * pair as the last SIGN_UP call set it.
 */
private var businesSpartStartIndex = DEFAULT_TEXT_END_POSITION
private var businessPartEndIndex = DEFAULT_TEXT_END_POSITION
private var privacyTextStart = DEFAULT_TEXT_END_POSITION
private var privacyTextEnd = DEFAULT_TEXT_END_POSITION
private var termsTextStart = DEFAULT_TEXT_END_POSITION
private var termsTextEnd = DEFAULT_TEXT_END_POSITION

private var linkSpannableBuilder: LinkSpannableBuilder? = null

fun setTermsLabelLinkSpan(
    textView: TextView,
    fragmentManager: FragmentManager?,
    termsOfUseFileName: String? = null,
    termsOfUseText: String? = null,
    navigationController: NavigationController? = null,
    termsLabelType: TermsLabelType? = TermsLabelType.SIGN_IN,
    isFullLengthLabel: Boolean? = false
) {
    // The view is left untouched unless isValid holds for termsOfUseText.
    if (!termsOfUseText.isValid()) return

    val res = textView.resources
    val linkColor = ContextCompat.getColor(textView.context, R.color.text_business_terms)
    termsLabelType?.let {
        when (termsLabelType) {
            TermsLabelType.SIGN_IN -> {
                initSignInSpanIndices(res)
                linkSpannableBuilder = LinkSpannableBuilder(res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_END), linkColor)
            }
            TermsLabelType.SIGN_UP -> {
                // The builder's text depends on label length. Indices must be set before
                // addBusinessLink runs, because it reads the business pair.
                linkSpannableBuilder = LinkSpannableBuilder(res.getString(if (isFullLengthLabel == true) R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_END else R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_END), linkColor)
                initSignUpSpanIndices(res, isFullLengthLabel)
                addBusinessLink(linkColor, termsOfUseFileName, navigationController)
            }
        }
    }
    // Without a FragmentManager, neither dialog link is added and the TextView keeps its old text.
    fragmentManager?.let { fm ->
        addPrivacyLink(fm)
        addTermsOfUseLink(fm)
        setupTextView(textView)
    }
    // Clearing the builder stops the module-level field from holding the spans, and the
    // FragmentManager and NavigationController they capture, after the call returns.
    linkSpannableBuilder = null
}

private fun addBusinessLink(
    linkColor: Int,
    termsOfUseFileName: String?,
    navigationController: NavigationController?
) {
    // No file name means no business span, even on a full sign-up label.
    if (termsOfUseFileName == null) return
    linkSpannableBuilder?.addLink(businesSpartStartIndex, businessPartEndIndex, object : ClickableSpan() {
        override fun onClick(widget: View) {
            // The title is resolved at click time from the clicked view's resources. A null
            // navigationController makes the click do nothing.
            val termsOfUseTitle = widget.resources.getString(R.string.BUSINESS_TERMS_OF_USE)
            showBusinessTermsOfUse(termsOfUseFileName, termsOfUseTitle, navigationController)
        }
    }, linkColor)
}

private fun addPrivacyLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(privacyTextStart, privacyTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            showTermsAndConditions(fragmentManager, true)
        }
    })
}

private fun addTermsOfUseLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(termsTextStart, termsTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            showTermsAndConditions(fragmentManager, false)
        }
    })
}

private fun setupTextView(textView: TextView) {
    textView.apply {
        text = linkSpannableBuilder?.build()
        // LinkMovementMethod routes taps to the ClickableSpans. The transparent highlight hides
        // the tint a tapped link would otherwise get.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }
}

private fun initSignInSpanIndices(res: Resources) {
    // If the start string has 20 characters and the end string 34, the privacy link covers
    // positions 20 to 34.
    privacyTextStart = res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_START).length
    privacyTextEnd = res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_END).length
    termsTextStart = res.getString(R.string.SIGN_IN_TERMS_LABEL_TERMS_START).length
    termsTextEnd = res.getString(R.string.SIGN_IN_TERMS_LABEL_TERMS_END).length
}

private fun initSignUpSpanIndices(res: Resources, isFullTermsLabel: Boolean? = false) {
    // A short sign-up label has no business part, so its range collapses to 0..0.
    businesSpartStartIndex = if (isFullTermsLabel == true) res.getString(R.string.SIGN_UP_TERMS_FULL_BUSINESS_START).length else 0
    businessPartEndIndex = if (isFullTermsLabel == true) res.getString(R.string.SIGN_UP_TERMS_FULL_BUSINESS_END).length else 0
    privacyTextStart =
        res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_PRIVACY_START else R.string.SIGN_UP_TERMS_SHORT_PRIVACY_START).length
    privacyTextEnd =
        res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_PRIVACY_END else R.string.SIGN_UP_TERMS_SHORT_PRIVACY_END).length
    termsTextStart =
        res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_START else R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_START).length
    termsTextEnd =
        res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_END else R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_END).length
}

private fun showTermsAndConditions(fragmentManager: FragmentManager, isPrivacyPolicy: Boolean) {
    TermsAndConditionsFragment.newInstance(isPrivacyPolicy)
        .show(fragmentManager, TermsAndConditionsFragment.TAG)
}

private fun showBusinessTermsOfUse(
    termsOfUseFileName: String,
    termsOfUseTitle: String,
    navigationController: NavigationController?
) {
    navigationController?.goPdfView(termsOfUseFileName, termsOfUseTitle)
}
