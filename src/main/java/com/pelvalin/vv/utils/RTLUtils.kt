package com.pelvalin.vv.utils

import android.text.TextUtils
import android.view.View
import java.util.Locale

object RTLUtils {

    /** Whether the user's language is written right to left. */
    fun isRTL(): Boolean =
            TextUtils.getLayoutDirectionFromLocale(Locale(AppUtils.userLanguage)) == View.LAYOUT_DIRECTION_RTL
}
