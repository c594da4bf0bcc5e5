/*
 * Downloads a PDF by name, writes it to a local file and displays it. A spinner in the host's
 * brand color shows until the download succeeds or fails. The host activity must implement
 * BaseContract, which supplies both the file repository and the color in onAttach. The download
 * starts in onViewCreated and its job is cancelled in onDestroyView, so the request lives only as
 * long as the view. onResume sets the activity title from the arguments.
 */
package com.ralvevex.app13401.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.component.network.repository.FileRepository
import com.ralvevex.app13401.util.saveResponseToFile
import com.github.barteksc.pdfviewer.PDFView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

class PdfViewFragment : Fragment() {
	companion object {

		const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"
		private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
		private const val TITLE_EXTRA = "TITLE_EXTRA"
		val TAG: String = PdfViewFragment::class.java.simpleName

		fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
			val fragment = PdfViewFragment()
			val arguments = Bundle()
			arguments.putString(PDF_FILE_NAME_EXTRA, pdfFileName)
			arguments.putString(TITLE_EXTRA, title)
			fragment.arguments = arguments
			return fragment
		}
	}

	private var downloadFileJob: Job? = null

	private lateinit var menuController: BaseContract
	private lateinit var fileRepository: FileRepository

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Throws ClassCastException if the host activity does not implement BaseContract.
		menuController = activity as BaseContract
		fileRepository = menuController.fileRepository
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_pdf_view, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val progressBarView = requireView().findViewById<CircularProgressView>(R.id.progressBar)
		progressBarView.setColor(menuController.brandColor)
		// A missing name becomes an empty string, which is passed to the repository unchanged.
		val pdfFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA) ?: ""
		downloadFileJob = fileRepository.downloadFile(
			pdfFileName,
			Job(),
			{ body ->
				val path = saveResponseToFile(context!!, BUSINESS_TERMS_OF_USE_PDF, body)
				val file = File(path!!)
				requireView().findViewById<PDFView>(R.id.pdfView)
					.fromFile(file)
					.load()
				// Hiding the spinner runs on the main dispatcher, so it happens on the UI thread
				// whichever thread delivers the callback.
				MainScope().launch {
					requireView().findViewById<CircularProgressView>(R.id.progressBar)
						.visibility = View.GONE
				}
			},
			{ _, _ ->
				MainScope().launch {
					// On failure the spinner is only hidden, leaving the PDF view empty; both
					// error arguments are ignored.
					requireView().findViewById<CircularProgressView>(R.id.progressBar)
						.visibility = View.GONE
				}
			}
		)
	}

	override fun onResume() {
		super.onResume()

		// Set on every resume, so the title is restored when the user comes back to this screen.
		activity?.title = arguments?.getString(TITLE_EXTRA)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		downloadFileJob?.cancel()
	}
}
