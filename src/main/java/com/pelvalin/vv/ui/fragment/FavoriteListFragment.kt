/*
 * Shows the user's wishlist in a two-column staggered grid and lets them delete an item or add it
 * to the bag through a style dialog. initData builds the adapter and load-more wrapper, then asks
 * the presenter for page 1, and each result page comes back through onGetFavoriteListDataSuccess.
 * In the add-to-bag flow, onAddToBag records the tapped position and icon and fetches the product
 * styles. onGetProductStyleSuccess opens AddToBagDialog, whose callback runs checkCanAdd, which
 * either adds to the bag or requests an arrival notice; a successful add plays a flying-image
 * animation. EventBus messages refresh the bag badge, clear the list on logout or reload it, and
 * curPosition links every presenter callback to the item that was tapped.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.recycler.wrapper.LoadMore2Wrapper
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.FavoriteListBean
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.event.CancelFavoriteEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.mvp.contract.FavoriteListFragmentContract
import com.pelvalin.vv.mvp.presenter.FavoriteListFragmentPresenter
import com.pelvalin.vv.ui.activity.CartActivity
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.adapter.FavoriteItemAdapter
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.FastJsonUtil
import com.pelvalin.vv.utils.RTLUtils
import com.pelvalin.vv.utils.SPUtils
import com.pelvalin.vv.utils.UIUtils
import com.pelvalin.vv.utils.UtilsBigDecimal

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//收藏列表
class FavoriteListFragment : BaseStateMvpFragment<FavoriteListFragmentPresenter>(), FavoriteListFragmentContract.View, AddToBagDialog.OnSelectCallBack {
    /**
     * Built once by initAnimation from initView and reused for every success animation, so
     * initView must run before startAddToBagSuccessAnim.
     */
    private lateinit var addToBagAnimationSet: AnimationSet
    /**
     * Product detail from the latest style lookup; checkCanAdd dereferences it with !!, so
     * onGetProductStyleSuccess must have run before the dialog calls back.
     */
    private var data: ProductDetailBean?= null
    private var mAddToBagDialog: AddToBagDialog ?= null
    /**
     * View of the item whose add button was tapped; when it is null, onAddToBagSuccess skips the
     * flying animation.
     */
    internal var curProductIcon: View ?= null
    private var loadMoreWrapper: LoadMore2Wrapper ?= null
    /**
     * Overwritten from the arguments in onCreateView. It chooses the empty layout, whether the
     * toolbar is hidden, whether a loading overlay is shown and what continue-shopping does.
     */
    private var type: Int = TYPE_FROM_ACCOUNT
    /**
     * 1-based page index: getData resets it to 1, load-more increments it, and a page-1 result
     * replaces the list instead of appending.
     */
    private var curPage = 1
    internal var adapter: FavoriteItemAdapter ?= null
    /**
     * Time of the last accepted reload, used to ignore reloads within 500 ms; it starts at
     * construction time, so a reload in the first 500 ms is also ignored.
     */
    private var onReloadDate = System.currentTimeMillis()
    private lateinit var loadingView: View
    /**
     * A fresh bean is created on each successful style lookup, and addToBagCallBack does nothing
     * while it is still null.
     */
    private var addCartRequestData: AddCartRequestBean ?= null

    override fun getSuccessView(): View {
        return View.inflate(activity, R.layout.fragment_favorite_list, null)
    }

    /**
     * type is assigned in onCreateView before super.onCreateView runs, so it already holds the
     * argument value by then.
     */
    override fun getEmptyView(): View? {
        if (type == TYPE_FROM_ACTIVITY) {
            return View.inflate(activity, R.layout.empty_wishlist_activity, null)
        } else {
            return View.inflate(activity, R.layout.empty_wishlist, null)
        }
    }

    @Inject
    lateinit var mFavoriteListFragmentPresenter: FavoriteListFragmentPresenter

    /**
     * Needs an attached activity: if activity is null the injection chain is skipped, and reading
     * the lateinit presenter then throws.
     */
    override fun initInjector(): FavoriteListFragmentPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return mFavoriteListFragmentPresenter
    }

    companion object {
        const val KEY_TYPE = "key_type"
        const val TYPE_FROM_RECENT = 1
        const val TYPE_FROM_ACTIVITY = 2
        const val TYPE_FROM_ACCOUNT = 3
        /**
         * Stores type in the arguments; onCreateView reads them with !!, so instances are expected
         * to come from this factory.
         */
        fun newsInstance(type: Int): FavoriteListFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            val fragment = FavoriteListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read before super so that the view factories called during view creation see the right
        // entry type.
        type = arguments!!.getInt(KEY_TYPE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        if (type == TYPE_FROM_ACCOUNT) {
            // When opened from the account page the fragment's own toolbar is hidden.
            view!!.findViewById<Toolbar>(R.id.toolbar_favorite_list).visibility = View.GONE
        }

        mAddToBagDialog = AddToBagDialog.newInstance()
        mAddToBagDialog?.setOnSelectCallBack(this)

        // Must be inflated here, because showData, called later from initData, hands this lateinit
        // view to the wrapper as its loading footer.
        loadingView = layoutInflater.inflate(R.layout.loading_layout, null)
        initAnimation()
    }

    private fun initAnimation() {
        addToBagAnimationSet = AnimationSet(false)
        var animTran1 = AnimationUtils.loadAnimation(mActivity, R.anim.anim_favorite_add_to_bag_success)
        addToBagAnimationSet.addAnimation(animTran1)

        val start = 1f
        val end = 0f

        // Left-to-right: the image moves from its place right by the screen width minus 56dp. For
        // example, a 1080px-wide screen at density 3 moves it 1080 − 168 = 912px. It also moves up
        // by the screen height minus 48dp minus a term scaled from half of (screen width − 10dp).
        val animTran2 = if(!RTLUtils.isRTL()) {
            TranslateAnimation(
                    0f,
                    ScreenUtils.getScreenWidth().toFloat() - UIUtils.dp2px(56),
                    0f,
                    -(ScreenUtils.getScreenHeight() - UIUtils.dp2px(48) - UtilsBigDecimal.div(446,336) * (ScreenUtils.getScreenWidth() -UIUtils.dp2px(10)) / 2).toFloat()
            )
        }else{
            // Right-to-left: start and end are passed as fromX and fromY, so the image starts 1px
            // right of its place and moves left by half the screen width and up by the screen
            // height minus 48dp.
            TranslateAnimation(
                    start,
                    -ScreenUtils.getScreenWidth().toFloat() / 2,
                    end,
                    -ScreenUtils.getScreenHeight().toFloat() +UIUtils.dp2px(48)
            )
        }
        animTran2.fillBefore = true
        animTran2.duration = 1000
        addToBagAnimationSet.addAnimation(animTran2)
        addToBagAnimationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            // Hides the flying copy when the set ends, so it does not stay on screen after the
            // motion.
            override fun onAnimationEnd(animation: Animation) {
                val iv = view!!.findViewById<ImageView>(R.id.iv_fly)
                iv.visibility = View.GONE
            }
        })

    }

    /**
     * showData runs first because every later callback uses adapter!! and loadMoreWrapper!!. When
     * signed out, no request is sent and the empty view shows the sign-in prompt instead.
     */
    override fun initData() {
        showData()
        notifyBadge()
        if (!AppUtils.loginStatus) {
            stateLayout.showEmptyView()
            view!!.findViewById<TextView>(R.id.text_empty_content).text = resources.getString(R.string.you_have_not_sign_in)
            view!!.findViewById<Button>(R.id.btn_continue_shopping).visibility = View.GONE
        } else {
            if (type == TYPE_FROM_ACTIVITY) {
                view!!.findViewById<TextView>(R.id.text_empty_content).text = resources.getString(R.string.it_is_empty_here)
            }
            // Account-entry screens load without the overlay; the other entry types cover the list
            // with a loading view until the first result.
            if (type != TYPE_FROM_ACCOUNT) {
                stateLayout.showLoadingViewAbove()
            }
            mPresenter.getFavoriteListData(mActivity, curPage)
        }
    }

    override fun initEvent() {
        stateLayout.setOnReloadListener(this)
        view!!.findViewById<ImageView>(R.id.toolbar_favorite_list_back).setOnClickListener { activity!!.finish() }
        view!!.findViewById<RelativeLayout>(R.id.toolbar_favorite_cart_rl).setOnClickListener {
            Analytics.event.push("wishlist_top_bag_click")
            //购物袋
            mActivity.startActivity(Intent(mActivity, CartActivity::class.java))
        }
        // From the account page continue-shopping just goes back; from the other entries it
        // launches MainActivity on the home tag.
        view!!.findViewById<Button>(R.id.btn_continue_shopping).setOnClickListener {
            Analytics.event.push("wishlist_shopping_click")
            //继续购物
            if (type == TYPE_FROM_ACCOUNT) {
                mActivity.onBackPressed()
            } else {
                MainActivity.launch(activity as Context, "tag_fragment_home_native")
            }
        }
    }

    /**
     * The source view must be an ImageView because of the cast below. Its measured size and
     * drawable are copied onto iv_fly before the shared animation set starts.
     */
    fun startAddToBagSuccessAnim(v: View) {
        val ivFly = view!!.findViewById<ImageView>(R.id.iv_fly)

        val params = ivFly.layoutParams
        params.width = v.getMeasuredWidth()
        params.height = v.getMeasuredHeight()
        view!!.findViewById<ImageView>(R.id.iv_fly).setLayoutParams(params)
        //初始化移动imageView
        view!!.findViewById<ImageView>(R.id.iv_fly).setVisibility(View.VISIBLE)

        view!!.findViewById<ImageView>(R.id.iv_fly).setImageDrawable((v as ImageView).getDrawable())
            view!!.findViewById<ImageView>(R.id.iv_fly).startAnimation(addToBagAnimationSet)

    }

    override fun onReload() {
        // Debounce: with taps at t and t+300 ms the second returns early, while a tap at t+600 ms
        // reloads.
        if (System.currentTimeMillis() - onReloadDate < 500) {
            return
        }
        onReloadDate = System.currentTimeMillis()
        getData()
    }

    //获取收藏列表成功
    override fun onGetFavoriteListDataSuccess(favoriteListBean: FavoriteListBean) {
        // Page 1 replaces the list, while later pages are appended.
        if (curPage == 1) {
            adapter!!.clearData()
        }
        adapter!!.addDataAll(favoriteListBean.products)
        // If the whole list is empty, the empty view appears. Otherwise an empty page marks the
        // end for the wrapper, and a non-empty page resets it so the next scroll can load again.
        if (adapter!!.datas.isEmpty()) {
            stateLayout.showEmptyView()
            view!!.findViewById<TextView>(R.id.text_empty_content).text = resources.getString(if (type == TYPE_FROM_ACTIVITY) R.string.it_is_empty_here else R.string.empty_wishlist)
            view!!.findViewById<Button>(R.id.btn_continue_shopping).visibility = View.VISIBLE
            loadMoreWrapper!!.reset()
        } else {
            if (favoriteListBean.products.isEmpty()) {
                //到底了
                loadMoreWrapper!!.setLoadAll(true)
            } else {
                loadMoreWrapper!!.reset()
            }
            stateLayout.showSuccessView()
        }
    }

    //获取收藏列表失败
    override fun onGetFavoriteListDataError(msg: String) {
        // Being signed out is shown as the sign-in empty state, and other errors show the error
        // view whose reload goes through onReload.
        if (!AppUtils.loginStatus) {
            view!!.findViewById<TextView>(R.id.text_empty_content).text = resources.getString(R.string.you_have_not_sign_in)
            view!!.findViewById<Button>(R.id.btn_continue_shopping).visibility = View.GONE
            stateLayout.showEmptyView()
        } else {
            stateLayout.showErrorView()
            loadMoreWrapper!!.reset()
        }
    }

    //取消收藏商品成功回调
    override fun cancelFavoriteSuccess() {
        // Lowers the stored wishlist count by one, with no lower bound.
        SPUtils.putInt(Key.LOVE_COUNT, SPUtils.getInt(Key.LOVE_COUNT) - 1)

        // reveiceMessage below reacts to this message by showing the overlay and reloading from
        // page 1.
        EventBus.getDefault().post(MessageEvent("Refresh_Favorite")) //刷新收藏
        // Reads the goods id at curPosition, which the delete confirmation set before sending the
        // request.
        EventBus.getDefault().post(CancelFavoriteEvent(adapter!!.datas[curPosition].goodsId)) //刷新收藏
    }

    //取消收藏商品失败回调
    override fun cancelFavoriteError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * Last tapped position, shared by the delete and add-to-bag flows and read by their success
     * callbacks.
     */
    private var curPosition = 0

    override fun onGetProductStyleSuccess(data: ProductDetailBean) {
        stateLayout.showSuccessView()
        // The detail takes the list item's shop price as its total before the dialog shows it.
        data.shopTotalPrice = adapter!!.datas[curPosition].shopPrice
        this.data = data
        addCartRequestData = AddCartRequestBean()
        // checkCanAdd uses the same mode 3 when it has to re-show the dialog.
        mAddToBagDialog!!.show(mActivity, data, 3)
    }

    override fun onGetProductStyleError(msg: String) {
        stateLayout.showSuccessView()
    }

    override fun onAddToBagSuccess(data: AddToBagBean) {
        stateLayout.showSuccessView()
        showToast(resources.getString(R.string.add_success))
        //刷新底部bag显示
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))

        //添加购物车动画效果
        curProductIcon?.let {
            startAddToBagSuccessAnim(it)
        }
    }

    override fun onAddToBagError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * Restarts paging: page 1 and the wrapper's all-loaded flag cleared, so load-more works again
     * after a refresh.
     */
    private fun getData() {
        curPage = 1
        loadMoreWrapper?.setLoadAll(false)
        mPresenter.getFavoriteListData(mActivity, curPage)
    }

    private fun showData() {
        adapter = FavoriteItemAdapter(activity as Context, type)
        adapter!!.onFavoriteListener = object : FavoriteItemAdapter.OnFavoriteListener {
            override fun onDelete(position: Int) {
                Analytics.event.push("wishlist_goods_del_click") {
                    val eventData = EventData()
                    eventData.put(EventData.param.EVENT_LABEL, adapter!!.datas[position].goodsId)
                    eventData.done()
                }
                val confirmDialog = ConfirmDialog.newInstance()
                confirmDialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
                    override fun callBack(channel: String) {
                        // curPosition and the overlay change only after confirmation, so
                        // dismissing the dialog leaves the state untouched.
                        curPosition = position
                        stateLayout.showLoadingViewAbove()
                        mPresenter.cancelFavorite(mActivity, adapter!!.datas[position].goodsId)
                    }
                })
                confirmDialog.show(activity!!, resources.getString(R.string.prompt_delete_wishlist))
            }

            override fun onAddToBag(position: Int, v: View?) {
                Analytics.event.push("wishlist_goods_add_click") {
                    val eventData = EventData()
                    eventData.put(EventData.param.EVENT_LABEL, adapter!!.datas[position].goodsId)
                    eventData.done()
                }
                // The icon and position are stored before the request so that the style and
                // add-to-bag callbacks know which item they belong to.
                curProductIcon = v
                stateLayout.showLoadingViewAbove()
                curPosition = position
                mPresenter.getProductStyleData(mActivity, adapter!!.datas[position].goodsId)
            }
        }

        // The wrapper, not the adapter itself, is set on the RecyclerView. Its load-more callback
        // advances curPage and requests the next page.
        loadMoreWrapper = LoadMore2Wrapper(adapter)
        loadMoreWrapper!!.setOnLoadMoreListener(object : LoadMore2Wrapper.OnLoadMoreListener {
            override fun onLoadMore() {
                curPage++
                mPresenter.getFavoriteListData(mActivity, curPage)
            }
        })
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        view!!.findViewById<RecyclerView>(R.id.rv_data).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.rv_data).adapter = loadMoreWrapper
        loadMoreWrapper!!.setLoadingView(loadingView)
    }

    /**
     * Badge rules: a count below 1 hides it, above 99 shows "99+", otherwise the number; for
     * example 5 shows "5" and 150 shows "99+".
     */
    private fun notifyBadge() {
        val bagCount = SPUtils.getInt(Key.BAG_COUNT)
        if (bagCount < 1) {
            view!!.findViewById<TextView>(R.id.toolbar_bag_count_tv).visibility = View.GONE
            return
        }
        if (bagCount > 99) {
            view!!.findViewById<TextView>(R.id.toolbar_bag_count_tv).text = "99+"
        } else {
            view!!.findViewById<TextView>(R.id.toolbar_bag_count_tv).text = bagCount.toString()
        }
        view!!.findViewById<TextView>(R.id.toolbar_bag_count_tv).visibility = View.VISIBLE
    }

    /**
     * Sticky, so the latest sticky MessageEvent is also delivered when subscribing. "LoginOut"
     * shows the sign-in empty state and clears the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun reveiceMessage(message: MessageEvent) {
        when (message.message) {
            "refresh_corner_mark" -> notifyBadge()
            "LoginOut" -> {
                view!!.findViewById<TextView>(R.id.text_empty_content).text = resources.getString(R.string.you_have_not_sign_in)
                view!!.findViewById<Button>(R.id.btn_continue_shopping).visibility = View.GONE
                stateLayout.showEmptyView()
                if (adapter != null) {
                    adapter!!.clearData()
                    adapter!!.notifyDataSetChanged()
                }
                notifyBadge()
            }
            "Refresh_Favorite" -> {
                stateLayout.showLoadingViewAbove()
                getData()
            }
        }
    }

    /**
     * Fills the request bean from the product detail and the dialog's selected styles before
     * checking them. Any empty selection either reopens the dialog, if it is not showing, or is
     * collected for a toast. For example, empty keys size and color give "size,color," with the
     * last comma cut off; the styles' localized names are preferred over the keys when any match.
     */
    private fun checkCanAdd(it: AddCartRequestBean, hasGoods: Boolean) {
        var cartLength = ""

        var needSkuTips = ""

        it.sizetype = data!!.sizeChartType ?: ""
        it.stock = data!!.curMaxStock
        it.goods_id = data!!.goodsId
        it.isSelectSalesTip = data!!.isSelectSalesTip
        it.styles.select = mAddToBagDialog!!.getstyleId()
        it.isAddOn = 0

        for (mutableEntry in it.styles.select) {
            if (mutableEntry.value.isEmpty()) {
                if (!mAddToBagDialog!!.isAdded) {
                    mAddToBagDialog!!.show(this.mActivity, data!!, 3)
                    return
                }
                cartLength = "$cartLength${mutableEntry.key},"
                for (element in data!!.styles) {
                    if (mutableEntry.key == element.nameEn) {
                        needSkuTips = "$needSkuTips${element.name},"
                    }
                }
            }
        }
        if (cartLength.isNotEmpty()) {
            val strShowDialog = String.format(
                resources.getString(R.string.please_select_some_style),
                if (needSkuTips.isEmpty()) cartLength.substring(0, cartLength.length - 1) else needSkuTips.substring(0, needSkuTips.length - 1)
            )
            showToast(strShowDialog)
            return
        }
        if (hasGoods) {
            // A sale item whose terms box is unticked is blocked only when the provision is set to
            // show.
            if (this.data!!.isSales == 1 && it.isSelectSalesTip == 0) {
                if (this.data!!.showSaleProvision == 1) {
                    showToast(resources.getString(R.string.agree_terms_and_condition))
                    return
                }
            }

            //dismiss dialog
            if (mAddToBagDialog != null && mAddToBagDialog!!.isAdded) {
                mAddToBagDialog!!.dismiss()
            }
            stateLayout.showLoadingViewAbove()
            // addCartRequestData is the same object passed in as it, so the fields filled above
            // are what gets sent.
            mPresenter.addToBag(mActivity as BaseActivity, addCartRequestData!!)
        } else {
            if (AppUtils.loginStatus) {
                stateLayout.showLoadingViewAbove()
                mFavoriteListFragmentPresenter.arrivalPush(mActivity as BaseActivity, FastJsonUtil.toJson(it.styles), it.goods_id.toInt())
            } else {
                LoginRegisterActivity.start(mActivity)
            }
        }
    }

    override fun arrivalPushSuccess(response: CancelOrderResponse) {
        stateLayout.showSuccessView()
        showToast(getString(R.string.arrival_notice_tips))
    }

    override fun arrivalPushError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun refreshStyle(data: ProductDetailBean) {

    }

    /**
     * Does nothing until a style lookup has created the request bean.
     */
    override fun addToBagCallBack(data: ProductDetailBean, hasGoods: Boolean) {
        addCartRequestData?.let{
            checkCanAdd(it, hasGoods)
        }
    }
    /**
     * Gives the base class the toolbar layout holding the back button, bag icon and badge that
     * initEvent and notifyBadge look up.
     */
    override fun userCustomToolBar(): Int {
        return R.layout.toolbar_favorite_list
    }
}
