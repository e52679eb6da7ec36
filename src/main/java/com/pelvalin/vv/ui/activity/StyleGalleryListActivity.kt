/*
 * Shows a tabbed gallery of style categories. initData shows the loading state and asks the
 * injected presenter for the tab list, and the presenter answers through getGalleryTabSuccess or
 * getGalleryTabFail. On success, one StyleGalleryListFragment is built per category and paged in a
 * ViewPager, and two listeners keep the ViewPager and the TabLayout on the same position. Toolbar
 * icons open the account, cart and favourites screens, with favourites reached only through a
 * login callback. Cart and wishlist badge counts are read from SPUtils at start and again whenever
 * a matching MessageEvent arrives on the main thread.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.GalleryTabBean
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.mvp.contract.StyleGalleryTabContract
import com.pelvalin.vv.mvp.presenter.StyleGalleryTabPresenter
import com.pelvalin.vv.ui.fragment.StyleGalleryListFragment
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.LoginUtils
import com.pelvalin.vv.utils.SPUtils
import kotlinx.android.synthetic.main.activity_style_gallery_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class StyleGalleryListActivity : BaseStateMvpActivity<StyleGalleryTabPresenter>(),
    StyleGalleryTabContract.View, View.OnClickListener, StateLayout.OnReloadListener {
    /**
     * The state layout's reload and the contract's retry both rerun the same loading path, so a
     * failed tab request can be retried from either place.
     */
    override fun onReload() {
        initData()
    }

    override fun onTryAgain() {
        initData()
    }

    companion object {
        /**
         * Starts the screen with no extras, since nothing is read from the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, StyleGalleryListActivity::class.java))
        }
    }

    /**
     * Filled in by the injector inside initInjector, so it must not be read before that call.
     */
    @Inject
    lateinit var mStyleGalleryListPresenter: StyleGalleryTabPresenter

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Injection runs here and the same presenter instance is returned to the base class, so this
     * field and the base class share one presenter.
     */
    override fun initInjector(): StyleGalleryTabPresenter {
        VVApplication.getInstance().apiComponent.plus(ActivityModule(this)).inject(this)
        return mStyleGalleryListPresenter
    }

    override fun initEvent() {
        stateLayout.setOnReloadListener(this)
        iv_account.click(this)
        iv_bag.click(this)
        iv_wish.click(this)
        iv_back.click(this)
    }

    override fun initView() {
        setupToolbar(this, toolbar)
        // 状态：显示购物车角标数量 显示愿望清单数量
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The cart badge is shown whatever the login state, while the wish badge is forced to 0,
        // and so hidden, when the user is logged out.
        changeBagCount(SPUtils.getInt(Key.BAG_COUNT))
        if (AppUtils.getLoginStatus()) {
            changeLoveCount(SPUtils.getInt(Key.LOVE_COUNT))
        } else {
            changeLoveCount(0)
        }
    }


    /**
     * Counts above 99 collapse to "99+", and zero or negative counts hide the badge with INVISIBLE
     * so the toolbar keeps its space. For example, 5 shows "5", 120 shows "99+" and 0 hides the
     * badge.
     */
    private fun changeBagCount(bagCount: Int) {
        if (bagCount > 0) {
            bag_count.text = if (bagCount > 99) "99+" else bagCount.toString()
            bag_count.visibility = View.VISIBLE
        } else {
            bag_count.visibility = View.INVISIBLE
        }
    }

    /**
     * Applies the same display rule as changeBagCount to the wishlist badge.
     */
    private fun changeLoveCount(wishCount: Int) {
        if (wishCount > 0) {
            wish_count.text = if (wishCount > 99) "99+" else wishCount.toString()
            wish_count.visibility = View.VISIBLE
        } else {
            wish_count.visibility = View.INVISIBLE
        }
    }

    override fun initData() {
        stateLayout.showLoadingView()
        // The result arrives later through getGalleryTabSuccess or getGalleryTabFail, and each of
        // these replaces the loading view.
        mStyleGalleryListPresenter.getTabList()

        include_off.setType(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadWebview(message: MessageEvent) {
        //刷新购物车 愿望清单数量
        if (message.message.equals("refresh_corner_mark", true)) {
            changeBagCount(SPUtils.getInt(Key.BAG_COUNT))
            changeLoveCount(SPUtils.getInt(Key.LOVE_COUNT))
        }
        //刷新角标数量
        if (message.message.equals("Refresh_Favorite", true)) {
            changeLoveCount(SPUtils.getInt(Key.LOVE_COUNT))
        }
    }

    override fun getSuccessView(): View {
        // Inflated with no parent and with attachToRoot false, and returned to the base class.
        return LayoutInflater.from(this).inflate(R.layout.activity_style_gallery_list, null, false)
    }

    override fun getGalleryTabSuccess(result: MutableList<GalleryTabBean>) {
        // The success view is shown before the pager is filled, and the sync listeners are added
        // only after the adapter is set.
        stateLayout.showSuccessView()
        showViewPager(result)
        setupWithViewPager()
    }

    /**
     * Syncs both directions: choosing tab 2 sets page 2, and swiping to page 2 selects tab 2.
     * getTabAt returns null for a position with no tab, and then the select call is skipped.
     */
    private fun setupWithViewPager() {
        tab_gallery.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                vp_gallery.currentItem = tab.position
            }
        })
        vp_gallery.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                tab_gallery.getTabAt(position)?.select()

            }
        })
    }

    private fun showViewPager(data: MutableList<GalleryTabBean>) {
        // An empty list returns at once and leaves any earlier tabs and adapter in place, even
        // though the success view has already been shown.
        if (data.isNullOrEmpty()) {
            return
        }

        tab_gallery.removeAllTabs()
        val fragments: MutableList<Fragment> = mutableListOf()
        val titles: MutableList<String> = mutableListOf()
        // Titles follow list order, and fragment i uses data[i].catId, so tab i and page i always
        // refer to the same category.
        data.forEach {
            titles.add(it.catName)
        }
        tab_gallery.setTitle(titles)
        for (i in 0 until titles.size) {
            // Each fragment gets its category id plus the fixed second argument 2.
            fragments.add(StyleGalleryListFragment.newInstance(data[i].catId, 2))
        }
        // The adapter hands out the prebuilt fragment instances by index, and its count equals the
        // number of categories.
        vp_gallery.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        // Keeps up to three pages on each side of the current page alive, so nearby categories are
        // not rebuilt while swiping.
        vp_gallery.offscreenPageLimit = 3
    }

    override fun getGalleryTabFail(error: String) {
        stateLayout.showErrorView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_account -> MainActivity.launch(this, "tag_fragment_account")
            R.id.iv_bag -> startActivity(Intent(this, CartActivity::class.java))
            // Favourites opens only from the onlogin callback passed to LoginUtils.
            R.id.iv_wish -> LoginUtils.setLoginListener(object : LoginUtils.ILogin {
                override fun onlogin() {
                    startActivity(Intent(this@StyleGalleryListActivity, FavoriteActivity::class.java))
                }
            }, this)
            R.id.iv_back -> finish()
        }
    }

    override fun useDefaultToolBar(): Boolean {
        return false
    }

}
