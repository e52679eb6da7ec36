/*
 * Keeps the delegate's nowSwipeLayout pointing at the last cart row that opened. All other swipe
 * callbacks are empty, so the field still holds that row after it closes.
 */
package com.pelvalin.vv.ui.fragment

import com.pelvalin.vv.ui.widget.SwipeLayout

class BagType3SwipeChangeListener(private val delegate: BagFragment.BagType3ViewDelegate) :
    SwipeLayout.OnSwipeChangeListener {
    override fun onStartOpen(swipeLayout: SwipeLayout?) {
    }

    override fun onOpen(swipeLayout: SwipeLayout?) {
        delegate.nowSwipeLayout = swipeLayout
    }

    override fun onStartClose(swipeLayout: SwipeLayout?) {
    }

    override fun onClose(swipeLayout: SwipeLayout?) {
    }

    override fun onDraging(swipeLayout: SwipeLayout?) {
    }
}
