/*
 * Shows or hides the clear button in the end slot of the compound drawables. It is updated when
 * the text changes, when focus changes and once at creation. A touch released over that slot
 * empties the text, and the text watcher then hides the button again.
 */
package com.pelvalin.vv.ui.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.pelvalin.vv.R

/**
 * An input with a clear button at its end, shown while it has focus and text; a tap on the button
 * empties the input.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * The drawable must exist (!!). Fixed bounds are needed because setCompoundDrawablesRelative
     * draws with the bounds it is given.
     */
    private val clearIcon = ContextCompat.getDrawable(context, R.drawable.widget_clear)!!.apply {
        val size = resources.getDimensionPixelSize(R.dimen.clear_icon_size)
        bounds = Rect(0, 0, size, size)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
        // The text watcher is added after the layout's text is set, so the first state needs this
        // call.
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        // Keeps the layout's start, top and bottom drawables; only the end slot changes.
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) clearIcon else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A non-null end slot means the button is showing, because updateClearIcon always sets
        // that slot.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawablesRelative[2] != null) {
            // The button sits at the end: the right edge, or the left one in right-to-left text.
            val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
            // For example, with width 400, paddingRight 16 and a 48 px icon, a release at x ≥ 336
            // hits the button.
            val hit = if (rtl) event.x <= paddingLeft + clearIcon.bounds.width()
            else event.x >= width - paddingRight - clearIcon.bounds.width()
            if (hit) {
                setText("")
                // Consumes the release so the normal click handling does not run.
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
