/*
 * Shows either the privacy policy or the terms and conditions as a text dialog with only a Cancel
 * button. newInstance stores the choice in the arguments. onCreateDialog builds a title-less
 * AlertDialog around the inflated text layout. onStart runs once the dialog's buttons exist and
 * recolors the Cancel button.
 */
package com.ralvevex.app13401.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13401.R
import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {
	companion object {

		val TAG: String = TermsAndConditionsFragment::class.java.simpleName
		private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"

		fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
			val fragment = TermsAndConditionsFragment()
			val arguments = Bundle()
			arguments.putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
			fragment.arguments = arguments
			return fragment
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		Timber.d("onCreateDialog")
		val builder = AlertDialog.Builder(activity!!)
		builder.setNegativeButton(R.string.CANCEL) { dialog, id -> dialog.dismiss() }
		val inflater = activity?.getLayoutInflater()
		val contentView = inflater?.inflate(R.layout.fragment_terms_and_conditions, null)
		val termsTextView = contentView?.findViewById<TextView>(R.id.terms_text)
		// This is null when there are no arguments. Only an explicit true selects the privacy
		// text; false or null falls through to the terms text below.
		val isPolicyExtra = arguments?.getBoolean(IS_POLICY_EXTRA)
		var privacyTextResId: Int

		var isPrivacyTextSet = false

		if (isPolicyExtra == true) {
			privacyTextResId = R.string.PRIVACY_POLICY_TEXT
			termsTextView?.setText(privacyTextResId)
			isPrivacyTextSet = true
		}

		if (!isPrivacyTextSet) {
			privacyTextResId = R.string.TERMS_AND_CONDITIONS_TEXT
			termsTextView?.setText(privacyTextResId)
		}
		builder.setView(contentView)
		val dialog = builder.create()
		// The no-title feature must be requested before the dialog's content is shown, so it is
		// set here, before the dialog is returned.
		dialog.getWindow()?.requestFeature(Window.FEATURE_NO_TITLE)
		return dialog
	}

	override fun onStart() {
		super.onStart()
		Timber.d("onStart")
		// The cast holds because onCreateDialog always returns an AlertDialog. The button lookup
		// follows super.onStart, which shows the dialog and so creates its buttons.
		val dialog = getDialog() as AlertDialog
		val button = dialog.getButton(Dialog.BUTTON_NEGATIVE)
		@ColorInt val color = Color.parseColor("#999999")
		button.setTextColor(color)
	}
}
