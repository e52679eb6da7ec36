/*
 * Small activities built on the app's base classes, each with empty init steps, let the tests
 * check base behaviour alone. The checks are: EventBus registration only for screens with
 * @Subscribe methods and only until destroy; the state layout showing one view at a time and
 * calling reload on a click; and BaseMvpActivity's presenter delivering results until destroy
 * disposes its pending requests.
 */
package com.pelvalin.vv.base

import android.view.View
import android.widget.TextView
import android.os.Looper
import com.pelvalin.vv.ShopServer
import com.pelvalin.vv.base.mvpbase.BaseMvpActivity
import com.pelvalin.vv.bean.ProductReviewsBean
import com.pelvalin.vv.mvp.contract.ProductReviewsContract
import com.pelvalin.vv.mvp.presenter.ProductReviewsPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Event type posted on the default EventBus.
 */
class Ping

/**
 * The content is a bare View and every init step does nothing, so only PBaseActivity's own
 * lifecycle is tested.
 */
abstract class TestScreen : PBaseActivity() {
    override fun initLayout() = setContentView(View(this))
    override fun initView() {}
    override fun initEvent() {}
    override fun initData() {}
}

class SubscribingScreen : TestScreen() {
    /**
     * Counts the Ping events received while registered.
     */
    var pings = 0

    @Subscribe
    fun onPing(ping: Ping) {
        pings++
    }
}

/**
 * Has no subscriber methods, which EventBus refuses to register, so setting it up checks that the
 * base class skips registration.
 */
class QuietScreen : TestScreen()

class StateScreen : PBaseStateActivity() {
    /**
     * Counts clicks on the reload listener.
     */
    var reloads = 0
    override fun getSuccessView(): View = TextView(this)
    /**
     * The reload listener is installed in initView.
     */
    override fun initView() = stateLayout.setOnReloadListener { reloads++ }
    override fun initEvent() {}
    override fun initData() {}
}

class ReviewsScreen : BaseMvpActivity<ProductReviewsPresenter>(), ProductReviewsContract.View {
    /**
     * Collects each successful reviews result.
     */
    val reviews = mutableListOf<ProductReviewsBean>()
    /**
     * Supplies the presenter that the base class exposes as mPresenter.
     */
    override fun initInjector() = ProductReviewsPresenter()
    override fun onGetProductReviewsSuccess(data: ProductReviewsBean) {
        reviews += data
    }
    override fun onGetProductReviewsError(msg: String) {}
    override fun showToast(msg: String?) {}
    override fun initLayout() = setContentView(View(this))
    override fun initView() {}
    override fun initEvent() {}
    override fun initData() {}
}

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    @Test
    fun subscribeMethodsGetEventsOnlyWhileTheScreenLives() {
        // Setting up and destroying must complete without an exception.
        Robolectric.buildActivity(QuietScreen::class.java).setup().destroy() // no @Subscribe: no registration
        val controller = Robolectric.buildActivity(SubscribingScreen::class.java).setup()
        EventBus.getDefault().post(Ping())
        assertEquals(1, controller.get().pings)
        // After destroy, the second post must not reach the screen, so the count stays 1.
        controller.pause().stop().destroy()
        EventBus.getDefault().post(Ping())
        assertEquals(1, controller.get().pings)
    }

    @Test
    fun stateLayoutShowsOneViewAtATime() {
        val screen = Robolectric.buildActivity(StateScreen::class.java).setup().get()
        val state = screen.stateLayout
        // Lists the children of the state layout that are VISIBLE.
        val shown = { (0 until state.childCount).map { state.getChildAt(it) }.filter { it.visibility == View.VISIBLE } }
        // A new state layout starts out loading.
        assertTrue(state.isShowLoading)
        for (show in listOf(state::showSuccessView, state::showEmptyView, state::showErrorView, state::showLoadingView)) {
            show()
            assertEquals(1, shown().size)
        }
        state.showSuccessView()
        assertTrue(state.isSuccessViewVisible)
        assertFalse(state.isShowLoading)
        // showLoadingViewAbove keeps the success view and shows loading on top of it.
        state.showLoadingViewAbove()
        assertTrue(state.isSuccessViewVisible && state.isShowLoading)
        state.showErrorView()
        // The only visible child is the error view, and clicking it must call the reload listener
        // once.
        shown().single().performClick()
        assertEquals(1, screen.reloads)
    }

    @Test
    fun requestsReachTheViewUntilTheScreenIsDestroyed() {
        ShopServer.pointAppAtIt()
        val controller = Robolectric.buildActivity(ReviewsScreen::class.java).setup()
        val screen = controller.get()
        screen.mPresenter.getProductReviewsData(screen, "1001", 1, 1, 0)
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper and sleeps 10 ms per round, for up to 10 s, until the first result
        // arrives.
        while (screen.reviews.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, screen.reviews.size)

        screen.mPresenter.getProductReviewsData(screen, "1001", 1, 1, 0)
        // Captured before destroy, to check afterwards that destroy disposed it.
        val running = screen.mPresenter.compositeDisposable
        controller.pause().stop().destroy()
        // Waiting 1 s and then idling would let a late reply through if the request were still
        // live, so the count must stay 1.
        Thread.sleep(1_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, screen.reviews.size)
        assertTrue(running.isDisposed)
    }
}
