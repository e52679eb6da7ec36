package com.pelvalin.vv.ui.fragment

import android.view.View

import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.utils.LoginUtils

/**
 * Handles the wishlist button in the bag: logs the click, requires login and hides the guide.
 */
internal class BagFragmentWishlistClick(private val fragment: BagFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Pushed before the login check, so the click is logged whether or not the user goes on to
        // log in.
        Analytics.event.push("bag_wishlist_click", BagFragmentWishlistEvent)
        LoginUtils.setLoginListener(
            BagFragmentWishlistLogin(fragment),
            fragment.mActivity,
            "bag_wishlist"
        )
        // The guide is hidden at once, whether or not the user completes the login.
        fragment.mAdapter?.hideGuide()
    }
}
