/*
 * Opens My account, whose sign-up label holds clickable spans, taps the span covering the words
 * "business terms", and checks that the started intent targets PoliciesActivity. Launched, that
 * activity downloads the PDF from the server into its cache under
 * PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF, hides its progress view when done and takes its
 * title.
 */
package com.ralvevex.app13401.fragment.about

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.ralvevex.app13401.R
import com.ralvevex.app13401.flow.about.policies.PoliciesActivity
import com.ralvevex.app13401.fragment.PdfViewFragment
import com.ralvevex.app13401.host.AppHost
import com.ralvevex.app13401.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The business terms linked from the sign-up form open PoliciesActivity, which downloads the PDF into its PDF view. */
@RunWith(RobolectricTestRunner::class)
class PoliciesTest {

    @Before
    fun freshServer() {
        StandInServer.startForApp()
        AppHost.grantAllPermissions()
    }

    @Test
    fun businessTermsOpenAsPdf() {
        val menu = AppHost.startApp()
        AppHost.openSection(menu, "My account") // the account section opens on its sign-up form
        val root = menu.window.decorView
        val terms = { AppHost.findView(root) { it.id == R.id.terms_tv } as TextView? }
        // The label becomes a Spanned only once its links are applied, so the wait is for that.
        assertTrue(AppHost.runUntil(5000, menu) { terms()?.text is Spanned })

        // The user taps the business part of the label.
        val label = terms()!!.text as Spanned
        // indexOf returns -1 if the phrase is absent, which the single() below would then fail on.
        val business = label.toString().indexOf("business terms")
        // A one-character range at the phrase's start finds the span covering it; single() fails
        // if there are none or several.
        label.getSpans(business, business + 1, ClickableSpan::class.java).single().onClick(terms()!!)
        val intent = AppHost.awaitNextActivity(3000)!!
        assertEquals(PoliciesActivity::class.java.name, intent.component!!.className)

        val policies = AppHost.launch(intent) as FragmentActivity
        // The file comes from the server and goes to the PDF view (whose pages PdfRenderer draws on a device).
        val progress = policies.findViewById<CircularProgressView>(R.id.progressBar)
        // The progress view goes GONE when the download has finished.
        assertTrue(AppHost.runUntil(10000, policies) { progress.visibility == View.GONE })
        // ISO_8859_1 maps every byte to one character, so the binary PDF reads without decoding
        // errors.
        val saved = File(policies.cacheDir, PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF).readText(Charsets.ISO_8859_1)
        // Checks the PDF header and a marker in the served file's content.
        assertTrue(saved, saved.startsWith("%PDF") && "(terms)" in saved)
        assertEquals("Business terms of use", policies.title.toString())
    }
}
