/*
 * Gives a listener the first chance at a tapped link. On finger lift, the touch is mapped to a
 * character offset. The first URL span at that offset goes to the listener, and ordinary link
 * handling runs otherwise.
 */
package com.pelvalin.vv.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/** LinkMovementMethod that first offers a tapped link's url to the listener; a true answer consumes the tap. */
class LinkMovementMethodEx(private val listener: LinkClickListener) : LinkMovementMethod() {

    interface LinkClickListener {
        fun onLinkClick(url: String): Boolean
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Subtracting padding and adding scroll turns view coordinates into layout
            // coordinates: x 50 with left padding 10 and scrollX 0 gives 40.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (link != null && listener.onLinkClick(link.url)) {
                return true
            }
        }
        // Reached for other actions, tap-free text and declined links, so normal link handling
        // still runs.
        return super.onTouchEvent(widget, buffer, event)
    }
}
