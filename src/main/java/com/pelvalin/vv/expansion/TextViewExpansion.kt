/*
 * Rewrites a TextView's text, putting each space-separated word on its own line.
 */
package com.pelvalin.vv.expansion

import android.widget.TextView

/**
 * 通过强行加上换行符实现
 */
fun TextView.setTextNotWrap(color: String) {
    // Trailing empty pieces are dropped, so "a b " gives "a\nb\n", while a double space inside the
    // text still yields an empty line.
    val stringV = text.toString().split(regex = " ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
    val builder = StringBuilder()
    for (s in stringV) {
        builder.append(s)
        builder.append("\n")
    }
    text = builder.toString()
}
