package com.pelvalin.vv.base

import android.view.View
import android.widget.TextView
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.base.mvpbase.BaseMvpActivity
import com.pelvalin.vv.expansion.bindToDestroy
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class Ping

abstract class TestScreen : PBaseActivity() {
    override fun initLayout() = setContentView(View(this))
    override fun initView() {}
    override fun initEvent() {}
    override fun initData() {}
}

class SubscribingScreen : TestScreen() {
    var pings = 0

    @Subscribe
    fun onPing(ping: Ping) {
        pings++
    }
}

class QuietScreen : TestScreen()

class StateScreen : PBaseStateActivity() {
    var reloads = 0
    override fun getSuccessView(): View = TextView(this)
    override fun initView() = stateLayout.setOnReloadListener { reloads++ }
    override fun initEvent() {}
    override fun initData() {}
}

interface ShowView : IView {
    fun show(text: String)
}

class ShowPresenter : BasePresenter<ShowView>() {
    fun load(source: Observable<String>) = source.subscribe { mPresenterView.show(it) }.bindToDestroy(this)
}

class MvpScreen : BaseMvpActivity<ShowPresenter>(), ShowView {
    val shown = mutableListOf<String>()
    override fun initInjector() = ShowPresenter()
    override fun show(text: String) {
        shown += text
    }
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
        Robolectric.buildActivity(QuietScreen::class.java).setup().destroy() // no @Subscribe: no registration
        val controller = Robolectric.buildActivity(SubscribingScreen::class.java).setup()
        EventBus.getDefault().post(Ping())
        assertEquals(1, controller.get().pings)
        controller.pause().stop().destroy()
        EventBus.getDefault().post(Ping())
        assertEquals(1, controller.get().pings)
    }

    @Test
    fun stateLayoutShowsOneViewAtATime() {
        val screen = Robolectric.buildActivity(StateScreen::class.java).setup().get()
        val state = screen.stateLayout
        val shown = { (0 until state.childCount).map { state.getChildAt(it) }.filter { it.visibility == View.VISIBLE } }
        assertTrue(state.isShowLoading)
        for (show in listOf(state::showSuccessView, state::showEmptyView, state::showErrorView, state::showLoadingView)) {
            show()
            assertEquals(1, shown().size)
        }
        state.showSuccessView()
        assertTrue(state.isSuccessViewVisible)
        assertFalse(state.isShowLoading)
        state.showLoadingViewAbove()
        assertTrue(state.isSuccessViewVisible && state.isShowLoading)
        state.showErrorView()
        shown().single().performClick()
        assertEquals(1, screen.reloads)
    }

    @Test
    fun requestsReachTheViewUntilTheScreenIsDestroyed() {
        val controller = Robolectric.buildActivity(MvpScreen::class.java).setup()
        val screen = controller.get()
        val first = PublishSubject.create<String>()
        screen.mPresenter.load(first)
        first.onNext("shoes")
        assertEquals(listOf("shoes"), screen.shown)

        val running = PublishSubject.create<String>()
        screen.mPresenter.load(running)
        controller.pause().stop().destroy()
        running.onNext("late")
        assertEquals(listOf("shoes"), screen.shown)
        assertFalse(running.hasObservers())
    }
}
