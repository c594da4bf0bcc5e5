/*
 * Shows one PDF document under a given title. Callers use start, which packs the file name and
 * title into the intent. onCreate reads them back and hands them to a PdfViewFragment placed in
 * the layout's container.
 */
package com.ralvevex.app13401.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.fragment.PdfViewFragment

class PoliciesActivity : BaseActivity() {

    companion object {
        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"
        fun start(context: Context, pdfFileName: String, title: String) {
            val intent = Intent(context, PoliciesActivity::class.java)
            intent.putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
            intent.putExtra(TITLE_EXTRA, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an extra is missing, it becomes an empty string, so the fragment is still created and
        // an empty name goes straight on to the download.
        val pdfFileName = intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""
        setContentView(R.layout.activity_policies_screen)

        // On recreation, replace swaps the restored fragment for a fresh one instead of stacking a
        // second one on top.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PdfViewFragment.newInstance(pdfFileName, title), PdfViewFragment.TAG)
            .commitAllowingStateLoss()
    }
}
