package com.pelvalin.vv.ui.fragment

import android.os.Bundle

import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.utils.AppUtils

/**
 * Builds the wishlist click payload: "1" when logged in, otherwise "2".
 */
internal object BagFragmentWishlistEvent : () -> Bundle {
    override fun invoke(): Bundle {
        return EventData().apply {
            // The login state is read when the payload is built, not when this object is created,
            // so the label follows the current session.
            put(EventData.param.EVENT_LABEL, if (AppUtils.loginStatus) "1" else "2")
        }.done()
    }

}
