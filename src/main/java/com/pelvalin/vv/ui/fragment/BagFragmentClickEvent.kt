/*
 * Supplies an analytics payload whose event label reflects the current login status, which is read
 * again on each invoke.
 */
package com.pelvalin.vv.ui.fragment

import android.os.Bundle

import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.utils.AppUtils

/**
 * Builds the click payload: "1" when logged in, otherwise "2".
 */
internal object BagFragmentClickEvent : () -> Bundle {
    override fun invoke(): Bundle {
        return EventData().apply {
            put(EventData.param.EVENT_LABEL, if (AppUtils.loginStatus) "1" else "2")
        }.done()
    }

}
