package com.pelvalin.vv.utils

import com.pelvalin.vv.base.PActiity

/** A fragment that may take the back press before its activity does. */
interface BackPressedListener {
    /** @return true when the press was consumed */
    fun onBackPressed(fActiity: PActiity): Boolean
}
