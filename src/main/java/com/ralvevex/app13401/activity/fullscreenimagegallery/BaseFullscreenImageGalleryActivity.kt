/*
 * Hosts a fullscreen, swipeable gallery of GeekFile images, while subclasses supply the layout and
 * the page indicator. A caller builds the Intent through createIntent and can pass the Bundle from
 * createActivityOptions for a shared-element entry. onCreate reads the file list and start
 * position from the extras, shows a single placeholder image while the enter transition runs, and
 * builds the pager in initAdapter. The activity listens to its own pager to keep
 * selectedItemPosition current, and on back it returns that position as the result.
 */
package com.ralvevex.app13401.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13401.R
import com.ralvevex.app13401.activity.base.BaseActivity
import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app13401.model.file.geekFile.GeekFile
import com.ralvevex.app13401.util.extension.android.activity
import com.ralvevex.app13401.util.extension.android.gone
import com.ralvevex.app13401.util.extension.android.view
import com.ralvevex.app13401.util.extension.android.visible
import com.ralvevex.app13401.util.extension.android.visibleIf
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13401.util.listener.SimpleTransitionListener
import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private val photoContainerIv: ImageView by view(R.id.photoContainer)
    private val viewPager: ViewPager by view(R.id.viewPager)
    private val backBtn: View by view(R.id.backButton)

    companion object {
        private const val FILES_EXTRA = "FILES_EXTRA"
        const val POSITION_EXTRA = "POSITION_EXTRA"

        // The list is copied into an ArrayList because putParcelableArrayListExtra takes one.
        // childClass picks the subclass to launch, so each subclass exposes its own createIntent
        // wrapper.
        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int,
                                   childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            return Intent(context, childClass).apply {
                putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
                putExtra(POSITION_EXTRA, position)
            }
        }

        // The tapped image becomes the shared element under the transition_name_photo name, and
        // the scene transition matches views by that name.
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(sharedImage.activity, sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }

    @get: LayoutRes
    protected abstract val layoutId: Int

    private lateinit var files: List<GeekFile>
    /**
     * Starts at the requested position and then follows the pager through onPageSelected;
     * onBackPressed sends its last value back.
     */
    protected var selectedItemPosition: Int = 0
    protected val itemsCount: Int
        get() = files.size

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only a fresh launch plays the enter transition, so the static image stands in for
            // the pager until the transition ends. After a restore the pager shows at once.
            val firstAppearing = savedInstanceState == null
            photoContainerIv.visibleIf(firstAppearing)
            viewPager.visibleIf(!firstAppearing)

            window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // Swaps the placeholder for the pager once the shared image has landed; each
                    // swap is posted to its view's message queue.
                    photoContainerIv.post { photoContainerIv.gone() }
                    viewPager.post { viewPager.visible() }
                }
            })
        } else {
            photoContainerIv.gone()
            viewPager.visible()
        }

        val extras = intent.extras
        files = extras?.getParcelableArrayList(FILES_EXTRA) ?: emptyList()
        // A missing extra gives 0 from getInt, and a null extras bundle gives 0 through the
        // fallback.
        selectedItemPosition = extras?.getInt(POSITION_EXTRA) ?: 0

        // The placeholder is loaded with the start file's image so the transition has content to
        // show. With no files nothing is loaded and the pager stays empty.
        if (!files.isEmptyOrNullCollection()) {
            val imageDownloader = imageDownloader
            imageDownloader.downloadArtyGeekImage(photoContainerIv, files[selectedItemPosition]
                    .imageName, R.drawable.image_placeholder_black)
        }

        initAdapter()

        backBtn.setOnClickListener { onBackPressed() }
    }

    /**
     * Runs again on every configuration change, each time with a fresh adapter and the current
     * selectedItemPosition, so the pager reopens on the page last selected.
     */
    private fun initAdapter() {
        val adapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
        viewPager.currentItem = selectedItemPosition

        // A single image gets no indicator: one file skips setupIndicator, while two or more files
        // call it.
        if (files.size > 1) {
            setupIndicator(adapter)
        }
    }

    @CallSuper
    final override fun onDestroy() {
        super.onDestroy()

        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    protected open fun teardownIndicator() {
        // Impt.: do nothing by default.
    }

    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    @CallSuper
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        initAdapter()
    }

    final override fun onPageScrollStateChanged(state: Int) {
        // Do nothing.
    }

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing.
    }

    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        selectedItemPosition = position
    }

    final override fun onBackPressed() {
        // Back always reports RESULT_OK with the last selected page under POSITION_EXTRA, whether
        // or not the user swiped.
        setResult(Activity.RESULT_OK, Intent().putExtra(POSITION_EXTRA, selectedItemPosition))
        finish()
    }

}
