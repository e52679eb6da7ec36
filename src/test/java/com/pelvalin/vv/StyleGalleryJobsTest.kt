/*
 * Drives the style gallery list as a guest against the shop server. The test waits for the tab
 * titles and then for the posts list to fill. It taps the first post's photo and checks that the
 * next screen started is the sign-in screen. The @Before hook must run first so that the app's
 * requests reach the shop server.
 */
package com.pelvalin.vv

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.StyleGalleryListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The style gallery as the home feed's "more" opens it (StyleGalleryListActivity.start). */
@RunWith(RobolectricTestRunner::class)
class StyleGalleryJobsTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    @Test
    fun tabsShowTheirPostsAndAGuestIsAskedToSignInToOpenOne() {
        val gallery = Robolectric.buildActivity(StyleGalleryListActivity::class.java, Intent(app, StyleGalleryListActivity::class.java)).setup().get()
        // takeIf turns false into null, so the block yields a value only once both tab titles are
        // on screen. Comparing with true keeps the assertion failing if waitFor returns null.
        assertTrue(waitFor { texts(gallery).containsAll(listOf("Holiday", "Everyday")).takeIf { it } } == true)
        // Posts load asynchronously, so the wait is for an adapter that reports at least one item,
        // not just for the view to exist.
        val posts = waitFor { gallery.findViewById<RecyclerView>(R.id.rv_gallery)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        // The view holder for position 0 may not exist until the list has laid out, so it is
        // waited for too.
        waitFor { posts.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<android.view.View>(R.id.iv_photo).performClick()
        val login = waitFor { shadowOf(gallery).nextStartedActivity }!!
        assertEquals(LoginRegisterActivity::class.java.name, login.component!!.className)
    }
}
