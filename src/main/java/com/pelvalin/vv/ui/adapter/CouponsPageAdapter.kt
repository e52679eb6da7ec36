package com.pelvalin.vv.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The coupon pages (available, used, expired). Fragments and titles are paired by index, so both
 * lists have the same length; the titles become the tabs of a TabLayout set up with the pager.
 */
class CouponsPageAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
        FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
