/*
 * Renders the about-us screen with a collapsing toolbar, a round logo over a cover photo, and a
 * colored open or closed status. Views are looked up in onViewInflated, and this fragment
 * registers itself as the app bar's offset listener. It implements the hooks declared by the
 * inherited fragment, such as initAppName and onAppDetailsReceived, deciding only how each result
 * appears in this layout. Scroll callbacks allow pull-to-refresh only while the bar is fully
 * expanded. They also shrink or restore the logo around a fixed offset threshold.
 */
package com.ralvevex.app13401.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13401.util.initCollapsingToolbar
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout
    /**
     * Tracks whether the logo is currently scaled down, so each threshold crossing starts one
     * animation rather than one per offset callback.
     */
    private var isPhotoHidden = false

    override fun getLayoutResId() = R.layout.fragment_blueberry_about_us

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)

        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)

        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)

        // Registers this fragment, which implements the contract's offset listener, so
        // onOffsetChanged runs as the app bar scrolls.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Clears the flag on each start, so the next offset below the threshold runs the hide
        // animation again.
        isPhotoHidden = false
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // AppBarLayout reports 0 when fully expanded and negative offsets while collapsing, so
        // swipe-to-refresh is enabled only with the bar fully open.
        swipeRefreshView.isEnabled = verticalOffset == 0

        // Example: an offset of -150 is below -100, so a visible logo shrinks to zero scale;
        // scrolling back to -50 takes the else branch and restores scale 1 exactly once.
        if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0.0f).scaleY(0.0f).start()
            isPhotoHidden = true
        } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1.0f).scaleY(1.0f).start()
            isPhotoHidden = false
        }
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(appLogoView, appDetails.imageIconName, R.drawable.round_image_placeholder)

        val coverPhotoName = appDetails.coverPhoto
        // A null or empty cover name uses a fixed local background instead of starting a download.
        if (coverPhotoName.isNullOrEmpty()) {
            appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
        } else {
            imageDownloader.downloadArtyGeekImage(appBackgroundView, coverPhotoName, R.drawable.image_placeholder)
        }

        // Visibility of the timetable labels depends on whether the details carry any daily
        // schedules.
        timetableLabelsContainer.visibleIf(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        // Makes the status label visible, then picks the open or closed string together with its
        // matching color resource.
        statusTv.visible()
        if (isShopOpen) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    companion object {
        /**
         * Offset threshold for hiding the logo; it is negative because collapsing offsets are
         * negative.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * Packs the app id into the fragment arguments through the inherited helper, so the system
         * can recreate the fragment without constructor parameters.
         */
        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            val fragment = BlueberryAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }
}
