package com.pelvalin.vv.ui.activity

import android.widget.EditText

/**
 * Opens an input for typing, or locks it (OrderCouponsActivity's coupon code while it is checked).
 * A locked input still takes text set from code.
 */
fun EditText.setEditable(editable: Boolean) {
    isFocusable = editable
    isFocusableInTouchMode = editable
    isCursorVisible = editable
    if (!editable) clearFocus()
}
