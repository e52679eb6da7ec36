package com.pelvalin.vv.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputEditText

/**
 * The input inside a TextInputLayout on the sign-in and register forms, whose underline colour
 * the screen sets (red while the entry is wrong, grey otherwise).
 */
class AutoEditTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextInputEditText(context, attrs) {

    fun setDownLine(color: Int) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
    }
}
