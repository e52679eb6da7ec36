/*
 * Shows a one-page newbie guide, labelled "guide1", that highlights one cart row's SwipeLayout and
 * is anchored on the fragment view's root FrameLayout. Any guide the delegate already holds is
 * hidden first, and the new Controller is stored on the delegate. The guide page does not close on
 * taps elsewhere; it uses view_guide_simple with bt_ok as its close view. The row swipes open when
 * the guide shows and closes when the guide is removed.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.pelvalin.vv.R
import com.pelvalin.vv.ui.widget.SwipeLayout

internal class BagType3GuideRunnable(
    private val delegate: BagFragment.BagType3ViewDelegate,
    private val swipeLayout: SwipeLayout
) : Runnable {
    override fun run() {
        // Clears the delegate's previous guide before its controller field is replaced below.
        delegate.hideGuide()
        // view!! throws if the fragment has no view when this runs.
        delegate.controller =
            NewbieGuide.with(delegate.fragment)
                .setLabel("guide1")
                .anchor(delegate.fragment.view!!.findViewById<FrameLayout>(R.id.root))
                .addGuidePage(
                    GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(swipeLayout)
                        .setLayoutRes(R.layout.view_guide_simple, R.id.bt_ok)
                        .setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
                            // Runs after the guide layout is inflated, when swipeLayout already
                            // has a measured height.
                            override fun onLayoutInflated(view: View, controller: Controller) {
                                val iv = view.findViewById<ImageView>(R.id.iv_guide_icon)
                                val params = iv.layoutParams as ConstraintLayout.LayoutParams
                                // The top margin puts the icon at the row's middle plus the
                                // delegate's offset; for example, height 200 with offset 40 gives
                                // 140 pixels.
                                params.setMargins(
                                    0,
                                    swipeLayout.height / 2 + delegate.getOffSet(),
                                    0,
                                    0
                                )
                                // Assigning layoutParams again makes the icon pick up the new
                                // margin.
                                iv.layoutParams = params
                            }
                        })
                )
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                        // Opens the highlighted row so its swiped-out part is visible under the
                        // guide.
                        swipeLayout.open()
                    }

                    override fun onRemoved(controller: Controller?) {
                        // Returns the row to closed once the guide goes away.
                        swipeLayout.close()
                    }
                })
                .show()
    }
}
