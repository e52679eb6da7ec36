package com.pelvalin.vv.utils

import java.math.BigDecimal
import java.math.RoundingMode

object UtilsBigDecimal {
    private const val DEF_DIV_SCALE = 10

    /** v1 / v2 in decimal arithmetic, rounded half up to 10 places. */
    fun div(v1: Number, v2: Number): Double =
            BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), DEF_DIV_SCALE, RoundingMode.HALF_UP).toDouble()
}
