package com.pelvalin.vv.utils

import com.pelvalin.vv.base.PActiity

/** A fragment that handles back first; true means it consumed the press. */
interface BackPressedListener {
    fun onBackPressed(fActiity: PActiity): Boolean
}
