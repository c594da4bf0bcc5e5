/*
 * Serves fragments to a pager along with optional tab items used as page titles. Two lists are
 * filled side by side, so index i in each belongs to the same page.
 */
package com.ralvevex.app13401.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralvevex.app13401.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabsItems: MutableList<TabsItem?> = ArrayList()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): String? {
        val tabsItem = tabsItems[position]
        // A null tab item gives a null title.
        return tabsItem?.name
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and rebuild
     * all of them.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

}
