/*
 * Keeps fragments in insertion order and hands them to a state-saving pager by index; neither
 * addFragment nor clear notifies the pager of the change.
 */
package com.ralvevex.app13401.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun addFragment(fragment: Fragment) : Boolean {
        return fragmentList.add(fragment)
    }

    fun clear() {
        fragmentList.clear()
    }

    /**
     * Returns no saved state, so the pager has nothing from this adapter to restore.
     */
    override fun saveState(): Nothing? {
        return null
    }

}
