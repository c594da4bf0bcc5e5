// Stand-in for Duolingo's RtlViewPager library, which no registry here serves: written from this
// app's callers (BlueberryProductDetailsFragment, the fullscreen gallery: adapter, currentItem,
// page change listeners). A ViewPager that, in a right-to-left layout, lays the pages out from the
// right: the adapter is shown reversed, while positions given to and reported by the pager
// (currentItem, adapter, listeners) stay the adapter's own.
package com.duolingo.open.rtlviewpager

import android.content.Context
import android.database.DataSetObserver
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

open class RtlViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var reversingAdapter: ReversingAdapter? = null
    private var pendingItem = 0
    private val listeners = HashMap<OnPageChangeListener, OnPageChangeListener>()

    private fun isRtl() = layoutDirection == View.LAYOUT_DIRECTION_RTL ||
            resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** Maps an adapter position to the shown position and back (the same in both ways). */
    private fun convert(position: Int): Int {
        val adapter = reversingAdapter ?: return position
        return adapter.count - 1 - position
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        reversingAdapter?.detach()
        // Whether to reverse is decided only here, when the adapter is set, so a later change of
        // layout direction keeps the old page order; the library's pager checks the direction
        // again when its RTL properties change.
        reversingAdapter = if (adapter != null && isRtl()) ReversingAdapter(adapter) else null
        super.setAdapter(reversingAdapter ?: adapter)
        if (adapter != null && adapter.count > 0) {
            super.setCurrentItem(convert(pendingItem.coerceIn(0, adapter.count - 1)), false)
        }
    }

    override fun getAdapter(): PagerAdapter? = reversingAdapter?.delegate ?: super.getAdapter()

    override fun setCurrentItem(item: Int) {
        if (super.getAdapter() == null) pendingItem = item else super.setCurrentItem(convert(item))
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (super.getAdapter() == null) pendingItem = item else super.setCurrentItem(convert(item), smoothScroll)
    }

    override fun getCurrentItem(): Int =
        if (super.getAdapter() == null) pendingItem else convert(super.getCurrentItem())

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        val wrapper = object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (reversingAdapter == null || positionOffset == 0f) {
                    listener.onPageScrolled(convert(position), positionOffset, positionOffsetPixels)
                } else {
                    // between shown pages p and p+1 means between adapter pages convert(p+1) and convert(p)
                    listener.onPageScrolled(convert(position + 1), 1f - positionOffset, width - positionOffsetPixels)
                }
            }

            override fun onPageSelected(position: Int) = listener.onPageSelected(convert(position))

            override fun onPageScrollStateChanged(state: Int) = listener.onPageScrollStateChanged(state)
        }
        listeners[listener] = wrapper
        super.addOnPageChangeListener(wrapper)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        listeners.remove(listener)?.let { super.removeOnPageChangeListener(it) }
    }

    private class ReversingAdapter(val delegate: PagerAdapter) : PagerAdapter() {
        private val observer = object : DataSetObserver() {
            override fun onChanged() = notifyDataSetChanged()
        }

        init {
            delegate.registerDataSetObserver(observer)
        }

        fun detach() = delegate.unregisterDataSetObserver(observer)

        private fun reverse(position: Int) = count - 1 - position

        override fun getCount() = delegate.count
        override fun isViewFromObject(view: View, item: Any) = delegate.isViewFromObject(view, item)
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            delegate.instantiateItem(container, reverse(position))
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
            delegate.destroyItem(container, reverse(position), item)
        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) =
            delegate.setPrimaryItem(container, reverse(position), item)
        override fun startUpdate(container: ViewGroup) = delegate.startUpdate(container)
        override fun finishUpdate(container: ViewGroup) = delegate.finishUpdate(container)
        override fun getItemPosition(item: Any): Int =
            delegate.getItemPosition(item).let { if (it >= 0) reverse(it) else it }
        override fun getPageTitle(position: Int): CharSequence? = delegate.getPageTitle(reverse(position))
        override fun getPageWidth(position: Int): Float = delegate.getPageWidth(reverse(position))
        override fun saveState(): Parcelable? = delegate.saveState()
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) = delegate.restoreState(state, loader)
    }
}
