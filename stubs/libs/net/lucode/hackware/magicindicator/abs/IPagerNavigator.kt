// Stand-in for the MagicIndicator library, which no registry here serves: written from this app's
// callers (VioletProductDetailsFragment, VioletFullscreenImageGalleryActivity and the navigator
// they hand to the indicator). What a navigator gets from its MagicIndicator: the page events
// passed on, and word of being attached to and detached from it.
package net.lucode.hackware.magicindicator.abs

/**
 * Unlike MagicIndicator's IPagerNavigator, this stub declares no notifyDataSetChanged.
 */
interface IPagerNavigator {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)

    fun onPageScrollStateChanged(state: Int)

    fun onAttachToMagicIndicator()

    fun onDetachFromMagicIndicator()
}
