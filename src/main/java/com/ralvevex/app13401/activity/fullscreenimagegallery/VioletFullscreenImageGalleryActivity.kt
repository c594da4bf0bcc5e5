/*
 * Gallery variant that drives a MagicIndicator with a DrawablePagerNavigator, which uses a tinted
 * thumb drawable. setupIndicator builds the navigator, waits for one global layout to sync the
 * thumb, and forwards the pager's scroll events to the indicator. teardownIndicator removes that
 * forwarding listener.
 */
package com.ralvevex.app13401.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13401.R
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    VioletFullscreenImageGalleryActivity::class.java)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_fullscreen_image_gallery_violet

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val context = this

        val indicatorThumbDrawable = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!
        // Mutating gives this drawable its own state, so tinting it does not change other
        // drawables loaded from the same resource.
        indicatorThumbDrawable.mutate()
        DrawableCompat.setTint(DrawableCompat.wrap(indicatorThumbDrawable),
                ContextCompat.getColor(context, R.color.battleship_grey_text))

        // The navigator starts at the page the gallery opened on; for example, opening on position
        // 2 of 5 files sets itemsCount 5 and position 2.
        val drawablePagerNavigator = DrawablePagerNavigator(context, indicatorThumbDrawable).apply {
            itemsCount = this@VioletFullscreenImageGalleryActivity.itemsCount
            position = selectedItemPosition
        }
        indicator.navigator = drawablePagerNavigator
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangedListener)
    }

    override fun teardownIndicator() {
        // Removal works because the same property instance was added in setupIndicator.
        findViewById<RtlViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangedListener)
    }

    // Impt.: wait for layout completion before updating drawable thumb position.
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val listener = this
            with(findViewById<MagicIndicator>(R.id.indicator)) {
                // The listener removes itself first, so the sync runs once, on the first layout
                // after setup, and not on every later layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(listener)

                with(navigator as DrawablePagerNavigator) {
                    syncUi()
                }
            }
        }
    }

    /**
     * Relays every pager callback to the indicator so its thumb follows scrolling. It runs
     * alongside the base activity's own listener on the same pager.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

}
