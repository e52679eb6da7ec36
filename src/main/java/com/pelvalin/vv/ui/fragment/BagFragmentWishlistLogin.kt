package com.pelvalin.vv.ui.fragment

import android.content.Intent

import com.pelvalin.vv.ui.activity.FavoriteActivity
import com.pelvalin.vv.utils.LoginUtils

/**
 * Opens the favorites screen once the user is logged in.
 */
 class BagFragmentWishlistLogin(private val fragment: BagFragment) : LoginUtils.ILogin {
    /**
     * Runs only once login has succeeded, and starts the screen from the fragment's current
     * activity.
     */
    override fun onlogin() {
        fragment.mActivity.startActivity(
            Intent(
                fragment.mActivity,
                FavoriteActivity::class.java
            )
        )
    }
}
