/*
 * Supplies an event bundle whose label is the fixed value "sort".
 */
package com.pelvalin.vv.ui.fragment

import android.os.Bundle
import com.pelvalin.vv.google.EventData

object SortEventLambda : () -> Bundle {
    override fun invoke(): Bundle = EventData().apply {
        put(EventData.param.EVENT_LABEL, "sort")
    }.done()
}
