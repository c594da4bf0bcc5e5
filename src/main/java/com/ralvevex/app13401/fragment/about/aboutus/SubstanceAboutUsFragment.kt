/*
 * Renders the about-us screen with a title layout and a timetable card instead of a collapsing
 * logo. The toolbar and brand colors are set up as soon as the views are inflated. It implements
 * the inherited fragment's hooks mostly by writing into the title layout, and it ignores app bar
 * offsets.
 */
package com.ralvevex.app13401.fragment.about.aboutus

import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13401.util.initSubstanceToolbar
import com.ralvevex.app13401.util.extension.android.colorizeDrawable
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.view.substance.SubstanceTitleLayout
import com.ralvevex.app13401.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var timetableContainer: CardView

    override fun getLayoutResId() = R.layout.fragment_substance_about_us

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)

        // Tints the business terms text with the brand color, along with its start-side compound
        // drawable, which is index 0 of the relative array.
        businessTermsTv.setTextColor(menuController.brandColor)
        val drawable = businessTermsTv.compoundDrawablesRelative[0]
        drawable.colorizeDrawable(menuController.brandColor)

        val substanceToolbarLayout = root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }

    /**
     * Required by the view contract's offset listener; this layout has no scroll-driven behavior.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) { }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Shows the address of the first location. It loads the main image into the title layout's
        // image view, rather than the icon that the other layout uses.
        titleLayout.setLocation(appDetails.locations[0].address)
        menuController.imageDownloader.downloadArtyGeekImage(titleLayout.imageView, appDetails.imageName, R.drawable.image_placeholder)
        // Visibility of the timetable card depends on whether any daily schedules exist.
        timetableContainer.visibleIf(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.visible()
        // Unlike the other layout, only the string changes here and the text color is left
        // untouched.
        statusTv.setText(if (isShopOpen) R.string.OPEN_NOW else R.string.CLOSED_NOW)
    }

    companion object {

        /**
         * Uses the same argument packing as the other about-us fragment, so the app id survives
         * recreation.
         */
        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            val fragment = SubstanceAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }
}
