package com.pelvalin.vv.ui.adapter

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of the order screen: one fragment per tab, titled by the string resource at the same
 * position.
 */
class OrderListPageAdapter(
    fm: FragmentManager,
    private val context: Context,
    private val fragments: List<Fragment>,
    @StringRes private val titles: List<Int>
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(titles[position])
}
