/*
 * Drives the product detail screen for the product whose id arrives as the cat_id extra, acting as
 * the view side of ProductActivityPresenter. initData reads the launch extras and the locally
 * stored visit history, then asks the presenter for the product detail. When that reply arrives,
 * whether it succeeds or fails, getSecondData fires the recommendation, recently viewed, review,
 * share and favorite-state requests, and their callbacks fill the remaining sections. Price,
 * stock, delivery, banner and button state are pushed in through the contract's override
 * callbacks, while onClick and checkCanAdd turn taps into add-to-bag, arrival-notice or favorite
 * requests. Visit counts and a rotating page number are kept in SPUtils for the next
 * recommendation request, and EventBus messages keep the bag badge and favorite icon in step with
 * other screens.
 */
package com.pelvalin.vv.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddFavoritesBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.ProductHistoryBean
import com.pelvalin.vv.bean.ProductIsFavoritedBean
import com.pelvalin.vv.bean.ProductItemBean
import com.pelvalin.vv.bean.ProductReviewsBean
import com.pelvalin.vv.bean.ProductShareData
import com.pelvalin.vv.bean.RecommendProductBean
import com.pelvalin.vv.bean.StylesBean
import com.pelvalin.vv.bean.event.CancelFavoriteEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.common.ShareUtil
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.expansion.getScreenHeight
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.ProductActivityContract
import com.pelvalin.vv.mvp.presenter.ProductActivityPresenter
import com.pelvalin.vv.ui.adapter.ImageAdapter
import com.pelvalin.vv.ui.adapter.ReviewsItemAdapter
import com.pelvalin.vv.ui.adapter.SmoothLinearLayoutManager
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import com.pelvalin.vv.ui.dialog.MenuPopupWindow
import com.pelvalin.vv.ui.dialog.ProductCouponListDialog
import com.pelvalin.vv.ui.widget.CustomAngleRecyclerView
import com.pelvalin.vv.ui.widget.CustomRecyclerView
import com.pelvalin.vv.ui.widget.CustomViewPager
import com.pelvalin.vv.ui.widget.DepthTransformer
import com.pelvalin.vv.ui.widget.DetaiItemView
import com.pelvalin.vv.ui.widget.ExpandableLayout
import com.pelvalin.vv.ui.widget.RatingBar
import com.pelvalin.vv.ui.widget.ShopStyleView
import com.pelvalin.vv.ui.widget.SloganView
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.FastJsonUtil
import com.pelvalin.vv.utils.LoginUtils
import com.pelvalin.vv.utils.LruHashMap
import com.pelvalin.vv.utils.RTLUtils
import com.pelvalin.vv.utils.SPUtils
import com.pelvalin.vv.utils.UIUtils
import com.pelvalin.vv.utils.UtilsBigDecimal

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import javax.inject.Inject

import org.cchao.imagepreviewlib.ImagePreviewBuilder
import org.cchao.imagepreviewlib.ImagePreviewExitListener
import org.cchao.imagepreviewlib.ImagePreviewSelectListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

// 商品详情页
class ProductDetailActivity : BaseStateMvpActivity<ProductActivityPresenter>(), ProductActivityContract.View,
    View.OnClickListener, ImageAdapter.SelectedCallBack, ExpandableLayout.onScrollChangeListener,
    ShopStyleView.OnSelectCallBack, AddToBagDialog.OnSelectCallBack {

    /**
     * Filled by initInjector through the main component; initInjector also returns this same
     * instance to the base class, so the base class and this screen share one presenter.
     */
    @Inject
    lateinit var mProductActivityPresenter: ProductActivityPresenter

    /**
     * Two-column grid adapter for the related-products list, filled by onGetHotProductSuccess.
     */
    private var mLikeAdapter: ProductAdapter? = null
    /**
     * Horizontal best-selling list, filled from the bestSell part of the same hot-product reply.
     */
    private var mBestAdapter: ProductsAdapter? = null
    /**
     * Horizontal recently viewed list, filled by onGetProductRecentSuccess.
     */
    private var mHistoryAdapter: ProductsAdapter? = null
    /**
     * Banner pager adapter created in initView; the callbacks wired to it in initEvent go through
     * safe calls, so they are skipped while it is still null.
     */
    private var mImageAdapter: ImageAdapter? = null
    /**
     * Index of the banner page in view. It is updated by the pager listener, onSelected and the
     * preview's select listener, and read by addToBagSuccess to pick the image that flies to the
     * bag and by onRestart to restore page alphas.
     */
    private var curBannerPos: Int = 0
    /**
     * Taken from the fromBigImage extra; addToBagSuccess clears it after a successful add.
     */
    private var isFromBigImage: Boolean = false

    /**
     * Stays null until onGetShareDataSuccess runs, so a share tap before then does nothing.
     */
    private var shareData: ProductShareData? = null

    /**
     * Favorite flag plus new-user discount and coupon list from the favorited request. It is null
     * until that reply arrives, which is why changePrice and the favorite tap check it first.
     */
    var productIsFavoritedBean: ProductIsFavoritedBean? = null

    /**
     * Created fresh on each detail success and filled by checkCanAdd just before a request is
     * sent; while it is null, buy taps and dialog callbacks are ignored.
     */
    private var addCartRequestData: AddCartRequestBean? = null
    private var mReviewsItemAdapter: ReviewsItemAdapter? = null
    /**
     * Loaded in initView and played on the save icon after a favorite is added; as a lateinit it
     * must not be touched before initView.
     */
    lateinit var scaleAnimation: Animation
    /**
     * Loaded in initView; its end listener hides the flying image and scrolls to ll_like.
     */
    lateinit var addToBagAnimation: Animation

    /**
     * Style picker dialog; checkCanAdd opens it when a style is unselected, and addToBag dismisses
     * it before sending.
     */
    private var mAddToBagDialog: AddToBagDialog? = null
    /**
     * Optional color from the launch intent; the detail request sends "0" in its place when it is
     * null or empty.
     */
    private var color: String? = null

    /**
     * Last detail reply. Many methods read it with !!, so they expect the detail request to have
     * succeeded before they run.
     */
    private var mProductDetailBean: ProductDetailBean? = null
    /**
     * Set only once reviews have loaded; tv_view_all taps do nothing until then.
     */
    private var mProductReviewsBean: ProductReviewsBean? = null

    /**
     * Banner URLs from changeBanners; empty until then, which the page counter, the add-to-bag
     * animation and onRestart all check through its size.
     */
    private var banners = listOf<String>()
    /**
     * Thumbnail URL handed over by the launching screen, drawn into iv_default_banner while the
     * real banners load.
     */
    private var defaultImageUrl: String? = null
    private var isRectangle = 1 // 0 正方形 不是0 长方形
    var catId: String? = null
    /**
     * Stored visit count of this product, read by getHistory before this visit is recorded; stays
     * 1 when the product is not yet in the history.
     */
    private var curGoodsVisitCount = 1
    /**
     * Rotating page number read from Key.GOODS_MIX_PAGE by getHistory, raised to 1 when nothing
     * valid is stored.
     */
    private var curGoodsMixPage = 1
    /**
     * Product ids from the visit history joined with underscores by getHistory, then sent with the
     * recommendation and recent-products requests.
     */
    private var historys = ""
    /**
     * True between onResume and onStop.
     */
    private var isForground = true

    /**
     * Created on the first coupon tap and reused for later taps.
     */
    private var mAvailableCouponDialog: ProductCouponListDialog? = null

    /**
     * Shimmer placeholder bound in initData and hidden when the detail request finishes, with or
     * without success.
     */
    private var skeletonScreen:SkeletonScreen ?= null

    override fun getSuccessView() = View.inflate(this, R.layout.activity_product_detail, null)

    /**
     * Wires the tap and scroll handlers; taps all go to onClick, and the ExpandableLayout scroll
     * callbacks land in onScrollChanged, whose body is empty.
     */
    override fun initEvent() {
        findViewById<FrameLayout>(R.id.shopbag_view).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_menu).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_view_all).setOnClickListener(this)
        findViewById<ImageView>(R.id.shop_detail_save_btn_img).click(this)
        findViewById<Button>(R.id.shop_detail_buy).click(this)
        // 配送时间
        findViewById<LinearLayout>(R.id.ll_delivery).setOnClickListener(this)
        // 无忧退货
        findViewById<LinearLayout>(R.id.ll_free_return).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_view_all).setOnClickListener(this)
        findViewById<ExpandableLayout>(R.id.el_free_content).setOnScrollChangeListener(this)
        findViewById<ExpandableLayout>(R.id.el_delivery_content).setOnScrollChangeListener(this)

        //分享按钮
        findViewById<ImageView>(R.id.ico_share).setOnClickListener(this)
        //返回
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        //learn more
        findViewById<TextView>(R.id.tv_learn_more).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_show_or_hide).click(this)

        //商品标题
        findViewById<TextView>(R.id.tv_shop_name).click(this)

        //优惠券
        findViewById<TextView>(R.id.tv_coupon_value).click(this)
        // mImageAdapter is created in initView; if it is still null here these two registrations
        // are skipped.
        mImageAdapter?.setOnSelectedCallBack(this)

        // Once the banner images report finished loading, the placeholder thumbnail is hidden so
        // the pager shows through.
        mImageAdapter?.setImageLoadedCallBack(object : ImageAdapter.ImageLoadedCallBack {
            override fun onFinishLoaded() {
                findViewById<ImageView>(R.id.iv_default_banner).visibility = View.GONE
            }

        })

        findViewById<CustomViewPager>(R.id.vp_banner).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // The counter is one-based: index 0 of four banners shows "1/4". The index is also
            // kept for the add-to-bag animation.
            override fun onPageSelected(pos: Int) {
                findViewById<TextView>(R.id.tv_cur_img_page).text = "${pos + 1}/${banners.size}"
                curBannerPos = pos
            }

        })
        findViewById<FloatingActionButton>(R.id.fab_product_detail).setOnClickListener(this)
        // Scroll distance past which the back-to-top button appears, computed once when the
        // listener is installed.
        val height = getScreenHeight().px
        findViewById<NestedScrollView>(R.id.ns_product_detail).setOnScrollChangeListener(object:
            NestedScrollView.OnScrollChangeListener {
            // Each section's show event fires only once. When the title's top lies within one
            // screen height below the scroll offset (for example top 2500, scrollY 800, screen
            // 1920), the event is pushed and the view's tag is set to 1 so later scrolls skip it.
            // The back-to-top button then shows once scrollY passes height; the early return after
            // showing it skips the hide check in that pass.
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                //埋点
                if (findViewById<TextView>(R.id.tv_title_2).top <=scrollY + ScreenUtils.getScreenHeight() && findViewById<TextView>(R.id.tv_title_2).tag == null) {
                    Analytics.event.push("goodsDetail_best_sell_show")
                    findViewById<TextView>(R.id.tv_title_2).tag = 1
                }

                if (findViewById<TextView>(R.id.tv_title_3).top <= scrollY + ScreenUtils.getScreenHeight() && findViewById<TextView>(R.id.tv_title_3).tag == null) {
                    Analytics.event.push("goodsDetail_recent_show")
                    findViewById<TextView>(R.id.tv_title_3).tag = 1
                }

                if (scrollY > height && !findViewById<FloatingActionButton>(R.id.fab_product_detail).isShown) {
                    Analytics.event.push("goodsDetail_backtotop_show")
                    findViewById<FloatingActionButton>(R.id.fab_product_detail).show()
                    return
                }

                if (scrollY < height && findViewById<FloatingActionButton>(R.id.fab_product_detail).isShown) {
                    findViewById<FloatingActionButton>(R.id.fab_product_detail).hide()
                }
            }

        })
    }

    /**
     * Builds the parts that need no server data: toolbar, style dialog, banner pager, lists,
     * animations and the bag badge.
     */
    override fun initView() {
        setupToolbar(this, findViewById<Toolbar>(R.id.product_detail_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        getStateLayout().showSuccessView()
        mAddToBagDialog = AddToBagDialog.newInstance()
        mAddToBagDialog?.setOnSelectCallBack(this)
        mImageAdapter = ImageAdapter(this)
        // offscreenPageLimit 5 keeps up to five pages on each side alive in the pager, so nearby
        // pages stay attached and can be found by tag in onSelected and onRestart.
        findViewById<CustomViewPager>(R.id.vp_banner).setPageTransformer(true, DepthTransformer())
        findViewById<CustomViewPager>(R.id.vp_banner).adapter = mImageAdapter
        findViewById<CustomViewPager>(R.id.vp_banner).offscreenPageLimit = 5

        findViewById<TextView>(R.id.tv_review_title).text =
                getResources().getString(R.string.reviews) + ":"

        findViewById<TextView>(R.id.tv_no_review_title).text =
                getResources().getString(R.string.reviews) + ":"
        initRecycyler()

        //收藏成功动画
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_save_success)
        //加入购物车动画
        addToBagAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_to_bag_success)
        // When the flying-image animation ends, the copy is hidden and the page scrolls so the
        // ll_like block sits at the top.
        addToBagAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                findViewById<ImageView>(R.id.iv_anim_banner).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.ns_product_detail).smoothScrollTo(
                    0,
                    findViewById<LinearLayout>(R.id.ll_like).top
                )
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })
        // The badge starts from the count cached under Key.BAG_COUNT; reloadWebview refreshes it
        // on refresh_corner_mark.
        changeBagCount(SPUtils.getInt(Key.BAG_COUNT))

        // In right-to-left layouts the placeholder and animation images are aligned to the end
        // edge.
        if (RTLUtils.isRTL()) {
            findViewById<ImageView>(R.id.iv_default_banner).scaleType = ImageView.ScaleType.FIT_END
            findViewById<ImageView>(R.id.iv_anim_banner).scaleType = ImageView.ScaleType.FIT_END
        }

        // Puts the review arrow at 180 degrees, the position ll_show_or_hide uses for a visible
        // review list; it rotates back to 0 when the list is hidden.
        startRotate(findViewById<ImageView>(R.id.iv_review_hide), 0f, 180f)
    }

    /**
     * Binds the related-products grid, the two horizontal strips and the vertical review list to
     * their adapters.
     */
    private fun initRecycyler() {
        mLikeAdapter = ProductAdapter(this)
        mBestAdapter = ProductsAdapter(this)
        mHistoryAdapter = ProductsAdapter(this)
        mReviewsItemAdapter = ReviewsItemAdapter(this)
        findViewById<CustomRecyclerView>(R.id.crv_like_list).layoutManager =
                GridLayoutManager(this, 2)
        findViewById<CustomRecyclerView>(R.id.crv_like_list).adapter = mLikeAdapter
        findViewById<CustomAngleRecyclerView>(R.id.crv_best_selling_list).layoutManager =
                SmoothLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<CustomAngleRecyclerView>(R.id.crv_best_selling_list).adapter = mBestAdapter
        findViewById<CustomAngleRecyclerView>(R.id.crv_history_list).layoutManager =
                SmoothLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<CustomAngleRecyclerView>(R.id.crv_history_list).adapter = mHistoryAdapter

        findViewById<CustomRecyclerView>(R.id.rv_reviews).layoutManager =
                LinearLayoutManager(this)
        findViewById<CustomRecyclerView>(R.id.rv_reviews).adapter = mReviewsItemAdapter
    }

    /**
     * Reads the launch extras and starts the first load; onTryAgain calls it again, which repeats
     * the requests and binds a new skeleton. The history and detail requests run only when cat_id
     * is present.
     */
    override fun initData() {
        isFromBigImage = intent.getBooleanExtra("fromBigImage", false)
        defaultImageUrl = intent.getStringExtra("image_url")
        catId = intent.getStringExtra("cat_id")
        Analytics.event.push("goodsDetail_page") {
            val eventData = EventData()
            eventData.put(EventData.param.EVENT_LABEL, catId!!)
            eventData.done()
        }

        color  = intent.getStringExtra("color")
        // Defaults to 1, the non-square case.
        isRectangle = intent.getIntExtra("isRectangle", 1)

        // The placeholder thumbnail is drawn only when the launcher passed an image_url; the size
        // code given to URLManager depends on whether the product is square.
        if (defaultImageUrl != null) {
            val url = URLManager.getImageUrl(defaultImageUrl!!, if (isRectangle == 0) "s237" else "s330")
            Glide.with(this).load(url).apply(RequestOptions()).into(findViewById<ImageView>(R.id.iv_default_banner))
        }

        // Square products fill the whole page width (1f); the others take 0.74f of it.
        // changeBanners may set this again from the detail data.
        mImageAdapter?.setPageWidth(if (isRectangle == 0) 1f else 0.74f)
        if (catId != null) {
            // getHistory runs first, so historys and curGoodsVisitCount are ready when the detail
            // reply triggers getSecondData; they hold the values from before saveHistory records
            // this visit.
            getHistory(catId!!)
            mProductActivityPresenter.getProductDetailData(this, catId!!, if (color.isNullOrEmpty()) "0" else color!!)
        }
        // Covers ll_product_detail with the skeleton layout until a detail callback hides it.
        skeletonScreen = Skeleton.bind(findViewById<LinearLayout>(R.id.ll_product_detail))
                .load(R.layout.activity_product_detail_skeleton)
                .duration(800)
                .color(R.color.shimmer_color)
                .angle(20)
                .show()
    }

    /**
     * Fans out the five follow-up requests. It is called from both the detail success and the
     * detail error callback, so these sections still load when the detail fails.
     */
    private fun getSecondData() {
        if (catId != null) {
            mProductActivityPresenter.getHotProductData(
                catId!!,
                curGoodsVisitCount,
                curGoodsMixPage,
                historys,
                this
            )

            mProductActivityPresenter.getProductRecentData(this, historys)
            mProductActivityPresenter.getProductReviewData(this, catId!!, 1)
            mProductActivityPresenter.getShareData(this, catId!!)
            mProductActivityPresenter.getIsFavoritedData(this, catId!!)
        }
    }

    /**
     * Shows the cart count on the bag icon: 7 shows "7", 150 shows "99+", and 0 or a negative
     * count hides the badge while keeping its space (INVISIBLE).
     */
    private fun changeBagCount(bagCount: Int) {
        if (bagCount > 0) {
            findViewById<TextView>(R.id.product_bag_count).text = if (bagCount > 99) "99+" else bagCount.toString()
            findViewById<TextView>(R.id.product_bag_count).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.product_bag_count).visibility = View.INVISIBLE
        }
    }

    /**
     * Loads the stored visit history, a JSON object of product id to visit count. From it, it
     * builds the underscore-joined id list and picks up this product's stored count.
     */
    private fun getHistory(catId: String) {
        curGoodsMixPage = SPUtils.getInt(Key.GOODS_MIX_PAGE)
        if (curGoodsMixPage <= 0) {
            curGoodsMixPage = 1
        }
        val history = SPUtils.getString(Key.GOODS_VISIT_HISTORY)
        // A literal "null" is treated like an empty history.
        if (history.isNotEmpty() && history != "null") {
            var str = ""
            // Each key is put in front of the string built so far, so keys yielded in the order a,
            // b, c become "c_b_a". The order is whatever JSONObject.keys() gives.
            for (entry in toLruHashMap(history).entries) {
                val key = entry.key
                val value = entry.value
                str = if (str.isNotEmpty()) {
                    "${key}_$str"
                } else {
                    key
                }
                if (key == catId)
                    // The stored value must be numeric text for toInt to succeed.
                    curGoodsVisitCount = value.toInt()
            }

            historys = str
        } else {
            // Replaces a missing or "null" history with an empty string, so saveHistory later
            // starts a new map.
            SPUtils.putString(Key.GOODS_VISIT_HISTORY, "")
        }
    }

    /**
     * Fills the header from the detail reply. It then passes the bean to ShopStyleView through
     * showDetailInfo, which feeds the price, stock and banner callbacks. It records the visit and
     * finally starts the follow-up requests.
     */
    override fun onGetProductDetailSuccess(data: ProductDetailBean) {
        getStateLayout().showSuccessView()
        skeletonScreen?.hide()
        addCartRequestData = AddCartRequestBean()

        mProductDetailBean = data

        // With an average rating of 0 both the stars and the score are hidden, but INVISIBLE keeps
        // their space in the layout.
        findViewById<RatingBar>(R.id.rb_product).visibility =
            if (data.commentAvgRating.toFloat() > 0) View.VISIBLE else View.INVISIBLE
        findViewById<RatingBar>(R.id.rb_product).setSelectedNumber(data.commentAvgRating.toFloat())
        findViewById<TextView>(R.id.tv_point).visibility =
            if (data.commentAvgRating.toFloat() > 0) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_point).text = formatDouble(data.commentAvgRating)

        findViewById<TextView>(R.id.tv_rating).text = formatDouble(data.commentAvgRating)
        findViewById<RatingBar>(R.id.rb_review).setSelectedNumber(data.commentAvgRating.toFloat())
        findViewById<TextView>(R.id.tv_shop_name).text = data.goodsName
        // The free-return tip is converted from HTML to plain text, while tailoringTips keeps the
        // Spanned styling from Html.fromHtml.
        findViewById<TextView>(R.id.tv_free_content).text =
                Html.fromHtml(data.freeReturnTip).toString()
        
        findViewById<TextView>(R.id.tv_in_24).text = Html.fromHtml(data.tailoringTips)

        // Each detail row becomes one DetaiItemView appended to ll_detail.
        for (item in data.details) {
            val detailItemView = DetaiItemView(this)
            detailItemView.setAttrValue(item.name, item.value)
            findViewById<LinearLayout>(R.id.ll_detail).addView(detailItemView)
        }

        // Posted so it runs after layout, when the rows have real heights. The collapsed height of
        // the detail panel becomes the total height of the first four rows.
        findViewById<LinearLayout>(R.id.ll_detail).post(object : Runnable {
            override fun run() {
                findViewById<com.pelvalin.vv.ui.widget.ExpandableLayout>(R.id.el_detail_content).setMinHeight(
                    getMinHeight(
                        findViewById<
                                LinearLayout>(
                            R.id.ll_detail
                        )
                    )
                )
                findViewById<com.pelvalin.vv.ui.widget.ExpandableLayout>(R.id.el_detail_content).collapse()
            }
        })

        // The slogan banner is touched only when the application holds slogan data; when
        // mSloganData is null its visibility stays as the layout set it.
        val sloganData = VVApplication.instance.mSloganData
        sloganData?.let {
            if (data.isActivity == 1) {
                findViewById<SloganView>(R.id.sv_shop_banner).visibility = View.VISIBLE
                findViewById<SloganView>(R.id.sv_shop_banner).setBannerData(it)
                findViewById<SloganView>(R.id.sv_shop_banner).setTimeData()
            } else {
                findViewById<SloganView>(R.id.sv_shop_banner).visibility = View.GONE
            }
        }

        // With no comments the review score and stars are removed (GONE), unlike the header
        // rating, which only turns INVISIBLE.
        findViewById<TextView>(R.id.tv_rating).visibility = if (data.commentCounts > 0) View.VISIBLE else View.GONE
        findViewById<RatingBar>(R.id.rb_review).visibility = if (data.commentCounts > 0) View.VISIBLE else View.GONE
        findViewById<ShopStyleView>(R.id.ssv_style_model).visibility = if (data.styles.isEmpty()) View.GONE else View.VISIBLE
        // The detail has just been assigned above, so the !! here cannot fail.
        showDetailInfo(mProductDetailBean!!)
        saveHistory(data)
        showFreeShipping(data)
        getSecondData()
    }

    /**
     * Sums the heights of the first four children (indices 0 to 3). For rows of 48, 48, 60, 48 and
     * 48 pixels it returns 204; with no children it returns 0.
     */
    private fun getMinHeight(parent: LinearLayout): Int {
        if (parent.childCount == 0) {
            return 0
        }

        var height = 0
        for (index in 0 until parent.childCount) {
            if (index > 3) {
                break
            }

            val childView = parent.getChildAt(index)
            height += childView.height
        }

        return height
    }

    /**
     * A description shows the free-shipping row and the shared coupon section. Without one only
     * the row is hidden; ll_coupon_section is left as it is, so onIsFavoritedSuccess may still
     * show it for coupons.
     */
    private fun showFreeShipping(data: ProductDetailBean) {
        if (!TextUtils.isEmpty(data.freeShippingDesc)) {
            findViewById<View>(R.id.ll_coupon_section).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.ll_free_shipping).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_free_shipping).text = data.freeShippingDesc
        } else {
            findViewById<FrameLayout>(R.id.ll_free_shipping).visibility = View.GONE
        }
    }

    /**
     * Formats with one decimal place and Locale.CHINA symbols, so the separator is always '.'
     * whatever the device locale. For example 4.36 gives "4.4", 0.5 gives ".5" (the # drops a
     * leading zero) and 0.0 gives ".0".
     */
    private fun formatDouble(d: Double): String {
        var df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.CHINA))
        return df.format(d)
    }

    /**
     * 保存历史浏览记录
     */
    private fun saveHistory(data: ProductDetailBean) {
        // Advances the stored page number and wraps it. With maxMixGoodsPageNum 3 the stored value
        // goes 1 to 2, 2 to 3, then 3 to 1, and an unset 0 becomes 1.
        val mixPage = SPUtils.getInt(Key.GOODS_MIX_PAGE)
        SPUtils.putInt(
            Key.GOODS_MIX_PAGE,
            if (mixPage in 1 until data.maxMixGoodsPageNum) mixPage + 1 else 1
        )
        val history = SPUtils.getString(Key.GOODS_VISIT_HISTORY)
        // When cat_id is present, getHistory has already replaced a stored "null" with an empty
        // string, so this branch sees either empty text or JSON.
        var catMap =
            if (history.isNotEmpty()) {
                toLruHashMap(history)
            } else {
                LruHashMap<String, String>(40, 0.75f, true, 40)
            }
        //map中是否有当前id
        if (catMap[catId!!] != null) {
            //判断当前浏览次数是否达到最大限制，达到则重新计数
            val visitCount = catMap[catId!!]!!.toInt()
            // Counts visits and restarts at the limit. With maxGoodsVisitNum 5, a stored 4 becomes
            // 5 and a stored 5 becomes 1; a product seen for the first time gets "1".
            catMap[catId!!] = (if (visitCount < data.maxGoodsVisitNum) (visitCount + 1) else 1).toString()
        } else { //没有
            catMap[catId!!] = "1"
        }

        // Gson writes the map back as a JSON object in the shape toLruHashMap reads. The
        // refresh_recent_history event is posted for subscribers that show the recent list.
        val gson = Gson()
        val historys = gson.toJson(catMap)
        SPUtils.putString(Key.GOODS_VISIT_HISTORY, historys)
        EventBus.getDefault().post(MessageEvent("refresh_recent_history"))
    }

    /**
     * Copies every key of a JSON object into a new LruHashMap, built the same way as the empty map
     * in saveHistory. Values are stored with toString, so a number such as 3 comes back as "3";
     * text that is not a JSON object makes JSONObject throw JSONException.
     */
    private fun toLruHashMap(json: String): LruHashMap<String, String> {
        val map = LruHashMap<String, String>(40, 0.75f, true, 40)
        val jsonObject = JSONObject(json)
        val iterator = jsonObject.keys()
        var key: String
        var value: String
        while (iterator.hasNext()) {
            key = iterator.next().toString()
            value = jsonObject.get(key).toString()
            map[key] = value
        }

        return map

    }

    /**
     * 展示尺码样式
     */
    private fun showDetailInfo(data: ProductDetailBean) {
        // The select callback is registered before setData, so it is already in place while
        // ShopStyleView takes in the new bean.
        findViewById<ShopStyleView>(R.id.ssv_style_model).setOnSelectCallBack(this)
        findViewById<ShopStyleView>(R.id.ssv_style_model).setData(this, data)
    }

    /**
     * Fills the size-A stock tip from the only_1_left format. With a stock of 3 the tip is
     * visible; above 5 it turns INVISIBLE and keeps its space.
     */
    override fun showSizeAtip(maxStock: Int) {
        findViewById<TextView>(R.id.tv_sizea_stock_tip).text =
                String.format(getResources().getString(R.string.only_1_left), maxStock)
        findViewById<TextView>(R.id.tv_sizea_stock_tip).visibility =
            if (maxStock > 5) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Same rule as showSizeAtip, for the size-B tip.
     */
    override fun showSizeBtip(maxStock: Int) {
        findViewById<TextView>(R.id.tv_sizeb_stock_tip).text =
                String.format(getResources().getString(R.string.only_1_left), maxStock)
        findViewById<TextView>(R.id.tv_sizeb_stock_tip).visibility =
            if (maxStock > 5) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Colors the price red for a sale SKU and writes the sale state back into the bean as isSales
     * 1 or 0.
     */
    override fun showSkuStyle(data: ProductDetailBean, isSales: Boolean) {
        if (isSales) {
            findViewById<TextView>(R.id.shop_detail_price).setTextColor(getResources().getColor(R.color.text_red_Color_d))
            data.isSales = 1
        } else {
            findViewById<TextView>(R.id.shop_detail_price).setTextColor(getResources().getColor(R.color.text_default_Color))
            data.isSales = 0
        }

        // The struck-through original price shows only when a market price exists and either the
        // SKU is on sale or off is positive. For example marketPrice 30, not on sale and off 0
        // hides it.
        val showOriginalPric = data.marketPrice > 0 && (data.isSales == 1 || (data.isSales == 0 && data.off > 0))
        findViewById<TextView>(R.id.shop_detail_original_price).visibility =
            if (showOriginalPric) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Type 0 shows the total and processing rows, with the range as "minTime-maxTime" (3 and 7
     * give "3-7"), and hides the 24 and plane icons. Type 1 does the reverse, and any other type
     * changes nothing.
     */
    override fun changeDeliveryUI(type: Int, minTime: Int, maxTime: Int) {
        if (type == 0) {
            findViewById<TextView>(R.id.tv_total).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_process).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_process).text = String.format(resources.getString(R.string.processing_time),"$minTime-$maxTime")

            findViewById<TextView>(R.id.tv_in_24).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_24).visibility = View.GONE

            findViewById<ImageView>(R.id.iv_plane).visibility = View.GONE
        } else if (type == 1) {
            findViewById<TextView>(R.id.tv_total).visibility = View.GONE
            findViewById<TextView>(R.id.tv_process).visibility = View.GONE

            findViewById<TextView>(R.id.tv_in_24).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_24).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.iv_plane).visibility = View.VISIBLE

        }
    }

    /**
     * The second value of isSaleskuSelect is the base price for the selected SKU.
     * ShopStyleView.getTotalPrice turns it into a total, which AppUtils formats with the product's
     * currency rules and decimals.
     */
    override fun changePrice(data: ProductDetailBean) {
        val pairValue = findViewById<ShopStyleView>(R.id.ssv_style_model).isSaleskuSelect(data).second.toDouble()
        findViewById<TextView>(R.id.shop_detail_price).text = AppUtils.getConversionPrice(
            findViewById<ShopStyleView>(R.id.ssv_style_model).getTotalPrice(pairValue, data),
            data.currencyFormatRules,
            data.priceDecimlRz
        )
        // shopTotalPrice stores the formatted display text, not a number.
        data.shopTotalPrice = findViewById<TextView>(R.id.shop_detail_price).text.toString()
        findViewById<TextView>(R.id.shop_detail_original_price).text = AppUtils.getConversionPrice(
            findViewById<ShopStyleView>(R.id.ssv_style_model).getTotalPrice(data.marketPrice, data),
            data.currencyFormatRules,
            data.priceDecimlRz
        )
        val paint1 = findViewById<TextView>(R.id.shop_detail_original_price).getPaint()
        // Setting flags draws the original price struck through.
        paint1.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The detail and favorite replies can arrive in either order. Both this method and
        // onIsFavoritedSuccess refresh the new-user price, so it is computed as soon as both are
        // present.
        if (productIsFavoritedBean != null) showNewUserPrice(productIsFavoritedBean!!)
    }

    override fun changeBuyBtEnabled(bool: Boolean) {
        // 渠道判断
        if ("chicseven" == "chicseven") {
            // Tag 1 marks the add-to-bag state and tag 2 the arrival-notice state. onClick passes
            // tag == 1 on to checkCanAdd as hasGoods.
            if (bool) {
                findViewById<Button>(R.id.shop_detail_buy).background = getResources().getDrawable(R.drawable.button_selector)
                findViewById<Button>(R.id.shop_detail_buy).tag = 1
                findViewById<Button>(R.id.shop_detail_buy).text = getString(R.string.add_to_bag)
            } else {
                findViewById<Button>(R.id.shop_detail_buy).background = getResources().getDrawable(R.drawable.arrival_notice_bg)
                findViewById<Button>(R.id.shop_detail_buy).tag = 2
                findViewById<Button>(R.id.shop_detail_buy).text = getString(R.string.arrival_notice)
            }
        } else {
            findViewById<Button>(R.id.shop_detail_buy).isEnabled = bool
        }

    }

    /**
     * Keeps the banner list and records the first image as the bean's curSmallImage; a single
     * image disables swiping.
     */
    override fun changeBanners(data: ProductDetailBean, bannerList: List<String>) {
        banners = bannerList;
        if (banners.size > 0) {
            data.curSmallImage = banners[0];
            findViewById<CustomViewPager>(R.id.vp_banner).setScroll(banners.size != 1);
        }

        // The page width is set from the detail only while the adapter has no images yet, so it
        // follows the first banner fill.
        if (mImageAdapter!!.datas.isEmpty()) {
            mImageAdapter?.setPageWidth(if (data.isRectangle == 0) 1.0f else 0.74f)
        }

        // The pager is moved back to page 0 before the new images are set, and the counter
        // restarts at "1/n".
        findViewById<CustomViewPager>(R.id.vp_banner).setCurrentItem(0, false)
        mImageAdapter?.setDatas(banners)
        mImageAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_cur_img_page).text = "1/${banners.size}"
    }

    /**
     * Another screen removed a favorite; if it is this product (matched on goodsId) the flag and
     * icon switch to unsaved without a new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelFavorite(data: CancelFavoriteEvent) {
        if (mProductDetailBean != null && mProductDetailBean?.goodsId == data.product_id) {
            productIsFavoritedBean?.isFavorited = 0
            findViewById<ImageView>(R.id.shop_detail_save_btn_img).setImageResource(R.drawable.icon_good_unsave)
        }
    }

    /**
     * Handles two messages: refresh_corner_mark reloads the bag badge from storage, and LoginOk
     * asks for the favorite state again because it depends on the signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadWebview(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("refresh_corner_mark", true)) {
            changeBagCount(SPUtils.getInt(Key.BAG_COUNT))
        }

        if (messageEvent.message.equals("LoginOk", true)) {
            mProductActivityPresenter.getIsFavoritedData(this, catId!!)
        }
    }

    /**
     * A failed detail still removes the skeleton and runs the follow-up requests; no message is
     * shown.
     */
    override fun onGetProductDetailError(msg: String) {
        skeletonScreen?.hide()
        getStateLayout().showSuccessView()
        getSecondData()
    }

    /**
     * The retry repeats the whole first load through initData.
     */
    override fun onTryAgain() {
        initData()
    }

    /**
     * Appends the related and best-selling products when present; a missing section leaves its
     * adapter untouched and its title empty.
     */
    override fun onGetHotProductSuccess(data: RecommendProductBean) {
        data.related?.let {
            it.products?.let {
                mLikeAdapter?.addDataAll(it)
                mLikeAdapter?.notifyDataSetChanged()
            }
        }

        data.bestSell?.let {
            it.products?.let {
                mBestAdapter?.addDataAll(it)
                mBestAdapter?.notifyDataSetChanged()
            }
        }

        findViewById<TextView>(R.id.tv_title_1).text = data.related?.title ?: ""
        findViewById<TextView>(R.id.tv_title_2).text = data.bestSell?.title ?: ""
    }

    /**
     * Removes both recommendation blocks when the request fails.
     */
    override fun onGetHotProductError(msg: String) {
        findViewById<TextView>(R.id.tv_title_1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_2).visibility = View.GONE
        findViewById<CustomRecyclerView>(R.id.crv_like_list).visibility = View.GONE
        findViewById<CustomAngleRecyclerView>(R.id.crv_best_selling_list).visibility = View.GONE
    }

    override fun onGetShareDataSuccess(data: ProductShareData) {
        this.shareData = data
    }

    override fun onGetShareDataError(msg: String) {

    }

    /**
     * Appends the recently viewed products and sets the strip title from the reply.
     */
    override fun onGetProductRecentSuccess(data: ProductHistoryBean) {
        mHistoryAdapter?.addDataAll(data.products)
        mHistoryAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_title_3).text = data.title
    }

    override fun onGetProductRecentError(msg: String) {

    }

    /**
     * Adjusts the locally cached favorite count by one, switches the icon and plays the save
     * animation. It then posts events so the favorite list and user info reload.
     */
    override fun addFavoritesSuccesss(data: AddFavoritesBean) {
        var curCount = SPUtils.getInt(Key.LOVE_COUNT)
        SPUtils.putInt(Key.LOVE_COUNT, ++curCount)
        getStateLayout().showSuccessView()
        productIsFavoritedBean?.isFavorited = 1
        findViewById<ImageView>(R.id.shop_detail_save_btn_img).setImageResource(R.drawable.icon_good_saved)
        findViewById<ImageView>(R.id.shop_detail_save_btn_img).startAnimation(scaleAnimation)
        EventBus.getDefault().post(MessageEvent("Refresh_Favorite"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))
    }

    override fun addFavoritesError(msg: String) {
        getStateLayout().showSuccessView()
        showToast(getResources().getString(R.string.add_fail))
    }

    /**
     * Reverse of addFavoritesSuccesss: the cached count is lowered by one, the icon switches back,
     * and the same two refresh events are posted.
     */
    override fun cancelFavoritesSuccess() {
        var curCount = SPUtils.getInt(Key.LOVE_COUNT)
        SPUtils.putInt(Key.LOVE_COUNT, --curCount)
        getStateLayout().showSuccessView()
        productIsFavoritedBean?.isFavorited = 0
        findViewById<ImageView>(R.id.shop_detail_save_btn_img).setImageResource(R.drawable.icon_good_unsave)
        EventBus.getDefault().post(MessageEvent("Refresh_Favorite"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))
    }

    override fun cancelFavoritesError(msg: String) {
        getStateLayout().showSuccessView()
        showToast(getResources().getString(R.string.cancel_fail))
    }

    /**
     * Confirms the add, asks other screens to refresh the bag and user info, then copies the
     * current banner image into iv_anim_banner. The animation's end listener from initView hides
     * that copy and scrolls.
     */
    override fun addToBagSuccess(data: AddToBagBean) {
        getStateLayout().showSuccessView()
        showToast(getResources().getString(R.string.add_success))
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))

        if (isFromBigImage) {
            isFromBigImage = false
        }

        if (banners.size > 0) {
            findViewById<ImageView>(R.id.iv_anim_banner).visibility = View.VISIBLE
            Glide.with(this).load(banners[curBannerPos]).apply(RequestOptions()).into(findViewById<ImageView>(R.id.iv_anim_banner))
            findViewById<ImageView>(R.id.iv_anim_banner).startAnimation(addToBagAnimation)
        }

    }

    /**
     * Keeps the favorite reply, sets the save icon and computes the new-user price and best
     * coupon. The new-user row shows only for a positive discount and the coupon row only for a
     * non-empty list.
     */
    override fun onIsFavoritedSuccess(data: ProductIsFavoritedBean) {
        productIsFavoritedBean = data
        findViewById<ImageView>(R.id.shop_detail_save_btn_img).setImageResource(
            if (data.isFavorited == 1)
                R.drawable.icon_good_saved
            else
                R.drawable.icon_good_unsave
        )

        showNewUserPrice(data)
        if (data.newUserCouponDiscount > 0) {
            findViewById<LinearLayout>(R.id.ll_new_user_price).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_new_user_price).visibility = View.GONE
        }

        // ll_coupon_section is shown when coupons exist but is never hidden here; showFreeShipping
        // also controls it.
        if (data.couponList != null && data.couponList.isNotEmpty()) {
            findViewById<View>(R.id.ll_coupon_section).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_coupon_available).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_coupon_available).visibility = View.GONE
        }
    }

    /**
     * Without a best coupon code the row shows the generic coupon label and "view all" link.
     * Otherwise it shows the code and the discount as a negative amount, first multiplied by
     * priceExchange and then formatted, for example 15 times 7.0 is shown as minus 105 in the
     * product's currency format.
     */
    @SuppressLint("SetTextI18n")
    private fun showAvaiableCoupon(data: ProductIsFavoritedBean) {
        if (TextUtils.isEmpty(data.maxCouponCode)) {
            findViewById<TextView>(R.id.tv_coupon_name).text = resources.getString(R.string.coupon)
            findViewById<TextView>(R.id.tv_coupon_value).text = resources.getString(R.string.view_all)
            findViewById<TextView>(R.id.tv_coupon_name).setTextColor(resources.getColor(R.color.text_default_Color))
            findViewById<TextView>(R.id.tv_coupon_value).setTextColor(resources.getColor(R.color.original_price_color))
        } else {
            findViewById<TextView>(R.id.tv_coupon_name).text = "${resources.getString(R.string.code)}:${data.maxCouponCode}"
            findViewById<TextView>(R.id.tv_coupon_value).text = "-${AppUtils.getConversionPrice(data.maxDiscountValue * mProductDetailBean!!.priceExchange, mProductDetailBean!!.currencyFormatRules, mProductDetailBean!!.priceDecimlRz)}"
            findViewById<TextView>(R.id.tv_coupon_name).setTextColor(resources.getColor(R.color.text_red_Color))
            findViewById<TextView>(R.id.tv_coupon_value).setTextColor(resources.getColor(R.color.text_red_Color))
        }
    }

    /**
     * Picks the coupon with the largest discount on shopPrice. For a price of 50, a value coupon
     * of 10 with minMum 30 gives 10 and a percent coupon of 0.3 gives 15, so the percent code
     * wins. The result is written into data and then displayed.
     */
    private fun caculMaxDiscountCoupon(data: ProductIsFavoritedBean, shopPrice: Double) {
        data.maxCouponCode = ""
        data.maxDiscountValue = 0.0
        for (item in data.couponList) {
            when (item.type) {
                "value" -> {
                    // A value coupon counts only when its minimum is strictly below the price, so
                    // minMum 50 on a price of 50 is skipped.
                    if (item.minMum < shopPrice) {
                        //如果有多个金额抵扣券，取最大的抵扣
                        if (item.value > data.maxDiscountValue) {
                            data.maxCouponCode = item.code
                            data.maxDiscountValue = item.value
                        }
                    }
                }
                "percent" -> {
                    // Percent values are used as fractions and have no minimum check; other coupon
                    // types are ignored.
                    if ((item.value * shopPrice) > data.maxDiscountValue) {
                        data.maxCouponCode = item.code
                        data.maxDiscountValue = item.value * shopPrice
                    }
                }
            }
        }
        showAvaiableCoupon(data)
    }

    /**
     * Does nothing until the detail has loaded. The new-user price applies newUserCouponDiscount
     * as a percentage, so 20 on a total of 50 shows 40. The coupon comparison uses the total from
     * getTotalUsdPrice instead.
     */
    private fun showNewUserPrice(data: ProductIsFavoritedBean) {
        if (mProductDetailBean != null) {
            val pairValue = findViewById<ShopStyleView>(R.id.ssv_style_model).isSaleskuSelect(mProductDetailBean!!).second.toDouble()
            findViewById<TextView>(R.id.tv_new_user_price).text = AppUtils.getConversionPrice(findViewById<ShopStyleView>(R.id.ssv_style_model).getTotalPrice(pairValue, mProductDetailBean!!) * (1 - data.newUserCouponDiscount * 0.01), mProductDetailBean!!.currencyFormatRules, mProductDetailBean!!.priceDecimlRz)
            val totalUsdPrice = findViewById<ShopStyleView>(R.id.ssv_style_model).getTotalUsdPrice(pairValue, mProductDetailBean!!)
            caculMaxDiscountCoupon(data, totalUsdPrice)
        }
    }

    override fun addToBagError(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    /**
     * Shows at most the first three reviews; an empty list swaps in the no-review section.
     */
    override fun onGetProductReviewSuccess(data: ProductReviewsBean) {
        mProductReviewsBean = data
        if (data.reviewList.isEmpty()) {
            findViewById<View>(R.id.review_section).visibility = View.GONE
            findViewById<View>(R.id.no_review_section).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.review_section).visibility = View.VISIBLE
            findViewById<View>(R.id.no_review_section).visibility = View.GONE
            mReviewsItemAdapter?.addDataAll(data.reviewList.subList(0, if (data.reviewList.size < 3) data.reviewList.size else 3))
            mReviewsItemAdapter?.notifyDataSetChanged()
        }
    }

    override fun onGetProductReviewError(msg: String) {

    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Injects the fields of this activity through a subcomponent built on ActivityModule, then
     * hands the injected presenter to the base class.
     */
    override fun initInjector(): ProductActivityPresenter {
        getMainComponent()?.plus(ActivityModule(this@ProductDetailActivity))?.inject(this)
        return mProductActivityPresenter
    }

    /**
     * Supplies product_detail_container as the layout that holds the toolbar.
     */
    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {

        return inflater.inflate(R.layout.product_detail_container, null) as ViewGroup
    }

    override fun useDefaultToolBar() = true

    /**
     * Opens the full-screen preview at the tapped banner with a shared-element pair view. The exit
     * listener returns the pager page tagged with the preview's index, and page changes in the
     * preview are mirrored onto the pager.
     */
    override fun onSelected(v: View, position: Int) {
        curBannerPos = position
        ImagePreviewBuilder.from(this)
            .setInitPosition(position)
            .setImageUrlArray(banners)
            .setPairView(v)
            .setImagePreviewExitListener(object : ImagePreviewExitListener {
                override fun exitView(i: Int): View {
                    return findViewById<CustomViewPager>(R.id.vp_banner).findViewWithTag(i)
                }

            })
            .setImagePreviewSelectListener(object : ImagePreviewSelectListener {
                override fun onPageSelect(position: Int) {
                    findViewById<CustomViewPager>(R.id.vp_banner).setCurrentItem(position, false)
                    curBannerPos = position
                }
            })
            .startActivity()

        //预览打开后重新定位一次轮播图
        VVApplication.instance.mainHandler.postDelayed(object : Runnable {
            override fun run() {
                findViewById<CustomViewPager>(R.id.vp_banner).setCurrentItem(position, false)
            }
        }, 500)
    }

    /**
     * Back from another screen, the current banner page is made fully opaque and one neighbour
     * dimmed to 0.26. The next page is used if there is one, otherwise the previous: with three
     * banners at index 2, page 1 is dimmed.
     */
    override fun onRestart() {
        super.onRestart()

        if (findViewById<CustomViewPager>(R.id.vp_banner) != null) {
            findViewById<CustomViewPager>(R.id.vp_banner).findViewWithTag<View>(curBannerPos)?.alpha = 1.0f
        }
        if (curBannerPos + 1 < banners.size) {
            if (findViewById<CustomViewPager>(R.id.vp_banner) != null) {
                findViewById<CustomViewPager>(R.id.vp_banner).findViewWithTag<View>(curBannerPos + 1)?.alpha = 0.26f
            }

        } else if (curBannerPos - 1 > -1) {
            if (findViewById<CustomViewPager>(R.id.vp_banner) != null) {
                findViewById<CustomViewPager>(R.id.vp_banner).findViewWithTag<View>(curBannerPos - 1)?.alpha = 0.26f
            }

        }
    }

    /**
     * Routes every registered tap by view id.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onClick(v: View?) {
        when (v?.id) {
            //购物袋
            R.id.shopbag_view -> {
                startActivity(Intent(this, CartActivity::class.java))
            }

            //更多
            R.id.ll_menu -> {
                // The menu drops down from the toolbar at the end edge, and only while the
                // activity is not finishing and the popup is not already showing.
                MenuPopupWindow(this,true, "goodsDetail_top_wishlist").apply {
                    if(!this@ProductDetailActivity.isFinishing && !isShowing ){
                        showAsDropDown(
                            this@ProductDetailActivity.findViewById<Toolbar>(R.id.product_detail_toolbar),
                            0,
                            0,
                            Gravity.END
                        )
                    }
                }
            }
            //查询当前商品评论
            R.id.tv_view_all -> {
                // Opens the full review list with the product id, comment total and average score;
                // taps before the reviews load do nothing.
                if (mProductReviewsBean != null) {
                    var intent = Intent(this, ProductReviewsActivity::class.java)
                    intent.putExtra("cat_id", catId!!)
                    mProductDetailBean?.let {
                        intent.putExtra("count", it.commentTotal)
                        intent.putExtra("score", it.commentAvgRating.toFloat())                    }
                    startActivity(intent)
                }
            }
            //收藏
            R.id.shop_detail_save_btn_img -> {
                // Ignored while a loading overlay is up. Otherwise the request runs inside the
                // onlogin callback given to LoginUtils, and a missing favorite reply is treated as
                // not yet saved, so it adds.
                if (getStateLayout().isShowLoading()) return
                LoginUtils.setLoginListener(object : LoginUtils.ILogin {
                    override fun onlogin() {
                        getStateLayout().showLoadingViewAbove()
                        if (productIsFavoritedBean?.isFavorited == 1) {
                            mProductActivityPresenter.cancelFavorites(this@ProductDetailActivity, catId!!)
                        } else {
                            mProductActivityPresenter.addFavorites(this@ProductDetailActivity, catId!!)
                        }
                    }
                }, this,"goodsDetail_addWishlist")
            }

            // hasGoods comes from the button tag set in changeBuyBtEnabled: 1 adds to the bag,
            // anything else leads to the arrival notice.
            R.id.shop_detail_buy -> {
                Analytics.event.push("goodsDetail_addToBag_click") {
                    val eventData = EventData()
                    eventData.put(EventData.param.EVENT_LABEL, catId!!)
                    eventData.done()
                }
                if (getStateLayout().isShowLoading()) return
                addCartRequestData?.let {
                    checkCanAdd(it, v!!.tag.toString().toInt() == 1)
                }

            }

            //配送时间
            R.id.ll_delivery -> {
                // The delivery, free-return and detail rows all follow one pattern: toggle the
                // panel, and turn the arrow to 180 degrees when expanding and back to 0 when
                // collapsing.
                Analytics.event.push("goodsDetail_deliverytime_click")
                if (findViewById<ExpandableLayout>(R.id.el_delivery_content).isExpanded) {
                    findViewById<ExpandableLayout>(R.id.el_delivery_content).collapse()
                    startRotate(findViewById<ImageView>(R.id.iv_delivery_arrow), 180f, 0f)
                } else {
                    findViewById<ExpandableLayout>(R.id.el_delivery_content).expand()
                    startRotate(findViewById<ImageView>(R.id.iv_delivery_arrow), 0f, 180f)
                }
            }

            R.id.ll_free_return -> {
                Analytics.event.push("goodsDetail_worryfree_click")
                if (findViewById<ExpandableLayout>(R.id.el_free_content).isExpanded) {
                    findViewById<ExpandableLayout>(R.id.el_free_content).collapse()
                    startRotate(findViewById<ImageView>(R.id.iv_free_arrow), 180f, 0f)
                } else {
                    findViewById<ExpandableLayout>(R.id.el_free_content).expand()
                    startRotate(findViewById<ImageView>(R.id.iv_free_arrow), 0f, 180f)
                }
            }

            R.id.cl_view_all -> {
                Analytics.event.push("goodsDetail_detail_viewAll_click")
                if (findViewById<ExpandableLayout>(R.id.el_detail_content).isExpanded) {
                    findViewById<ExpandableLayout>(R.id.el_detail_content).collapse()
                    startRotate(findViewById<ImageView>(R.id.iv_detail_arrow), 180f, 0f)
                } else {
                    findViewById<ExpandableLayout>(R.id.el_detail_content).expand()
                    startRotate(findViewById<ImageView>(R.id.iv_detail_arrow), 0f, 180f)
                }
            }

            R.id.ll_back -> {
                onBackPressed()
            }

            // Sharing needs the share data loaded by getSecondData.
            R.id.ico_share -> { //分享
                Analytics.event.push("goodsDetail_share_click")
                if (shareData != null) {
                    ShareUtil.share(this, shareData!!,"product_detail")
                }
            }

            // Opens WebActivity with a relative help page path and a from_page marker.
            R.id.tv_learn_more -> { //Learn More
                Analytics.event.push("goodsDetail_worryfree_learnMore_click")
                var intent = Intent(this, WebActivity::class.java)
                intent.putExtra(Web.WEB_URL, "about/help.php?page_id=84")
                intent.putExtra("from_page", "learn_more")
                startActivity(intent)
            }

            // Scrolls to the top and hides the button at once, without waiting for the scroll
            // listener.
            R.id.fab_product_detail -> {
                Analytics.event.push("goodsDetail_backtotop_click")
                findViewById<NestedScrollView>(R.id.ns_product_detail).smoothScrollTo(0, 0);
                findViewById<FloatingActionButton>(R.id.fab_product_detail).hide();
            }

            // Shows the coupon dialog with the current favorite reply, which may still be null.
            R.id.tv_coupon_value -> {//优惠券大厅
                Analytics.event.push("goodsDetail_coupons_click")
                if(mAvailableCouponDialog == null){
                    mAvailableCouponDialog = ProductCouponListDialog.newInstance()
                }

                mAvailableCouponDialog?.show(this, productIsFavoritedBean)
            }
            // Tapping the product name switches it between two and five lines.
            R.id.tv_shop_name -> {//商品名称
                val name = v as TextView
                if (name.maxLines == 2) {
                    name.maxLines = 5
                } else {
                    name.maxLines = 2
                }
            }
            // Shows or hides the review list and turns its arrow to match.
            R.id.ll_show_or_hide -> {
                if (findViewById<CustomRecyclerView>(R.id.rv_reviews).visibility == View.VISIBLE) {
                    startRotate(findViewById<ImageView>(R.id.iv_review_hide), 180f, 0f)
                    findViewById<CustomRecyclerView>(R.id.rv_reviews).visibility = View.GONE
                } else {
                    findViewById<CustomRecyclerView>(R.id.rv_reviews).visibility = View.VISIBLE
                    startRotate(findViewById<ImageView>(R.id.iv_review_hide), 0f, 180f)
                }
            }
        }
    }

    /**
     * Called back by ShopStyleView; rebinds the style picker with the updated bean.
     */
    override fun refreshStyle(data: ProductDetailBean) {
        showDetailInfo(data)
    }

    override fun onScrollChanged(delta: Float) {

    }

    override fun changeOther(data: ProductDetailBean) {}

    /**
     * The style dialog's confirm action goes through the same checks as the buy button.
     */
    override fun addToBagCallBack(data: ProductDetailBean, hasGoods: Boolean) {
        addCartRequestData?.let { checkCanAdd(it, hasGoods) }
    }

    /**
     * Fills the request from the detail and the style picker, then checks that every style has a
     * value. The first empty value opens the style dialog and stops there. Only while the dialog
     * is already showing are the empty styles gathered into a toast.
     */
    private fun checkCanAdd(it: AddCartRequestBean, hasGoods: Boolean) {
        it.sizetype = mProductDetailBean!!.sizeChartType ?: ""
        it.stock = mProductDetailBean!!.curMaxStock
        it.goods_id = mProductDetailBean!!.goodsId
        it.isSelectSalesTip = mProductDetailBean!!.isSelectSalesTip
        it.styles.select = findViewById<ShopStyleView>(R.id.ssv_style_model).getstyleId()
        it.isAddOn = 0
        var tips = ""
        var tipsCh = ""
        val iterator = it.styles.select.entries.iterator()
        while (iterator.hasNext()) {
            val nameEn = iterator.next().key
            val name = nameEn
            val value = it.styles.select[nameEn]
            // An empty value means that style is not chosen yet.
            if (value!!.isEmpty()) {
                if (!mAddToBagDialog!!.isAdded) {
                    Analytics.event.push("goodsDetail_styleAlery_show")
                    mAddToBagDialog!!.show(this,  mProductDetailBean!!, 1)
                    return
                }

                tips += "$name,"
                for (styleBean: StylesBean in mProductDetailBean!!.styles) {
                    if (name == styleBean.nameEn) {
                        tipsCh += "${styleBean.name},"
                    }
                }
            }
        }

        // The toast prefers the localized style names and falls back to the English keys; the
        // trailing comma is cut, so missing styles A and B give "A,B".
        if (tips.isNotEmpty()) {//有选项没选择
            showToast(
                String.format(
                    resources.getString(R.string.please_select_some_style),
                    if (tipsCh.isEmpty()) tips.substring(0, tips.length - 1) else tipsCh.substring(
                        0,
                        tipsCh.length - 1
                    )
                )
            )
            return
        }

        // Out of stock leads to an arrival-notice request after login; in stock first checks the
        // sales terms.
        if (!hasGoods) { //到货通知
            LoginUtils.setLoginListener(object : LoginUtils.ILogin {
                override fun onlogin() {
                    addArrivalNotice(it)
                }

            }, this)
        } else { //加入购物车
            // When the no-return notice is shown, the product requires the provision and the box
            // is not ticked, the add is refused with a toast.
            if (findViewById<LinearLayout>(R.id.ll_sales_no_return).visibility == View.VISIBLE && it.isSelectSalesTip == 0 && mProductDetailBean!!.showSaleProvision == 1) {
                showToast(getResources().getString(R.string.agree_terms_and_condition))
                return
            }


            addToBag(it)
        }
    }

    /**
     * Sends the chosen styles as JSON with the product id as an integer, so catId must be numeric
     * text.
     */
    private fun addArrivalNotice(it: AddCartRequestBean) {
        getStateLayout().showLoadingViewAbove()
        mProductActivityPresenter.arrivalPush(
            this,
            FastJsonUtil.toJson(it.styles),
            catId!!.toInt()
        )
    }

    /**
     * Closes the style dialog if it is showing, covers the screen with the loading overlay and
     * sends the add request; the matching callbacks remove the overlay.
     */
    private fun addToBag(data: AddCartRequestBean) {
        if (mAddToBagDialog != null && mAddToBagDialog!!.isAdded) {
            mAddToBagDialog?.dismiss()
        }

        getStateLayout().showLoadingViewAbove()
        mProductActivityPresenter.addToBag(this, data)
    }

    override fun onStop() {
        isForground = false
        super.onStop()
    }

    override fun onResume() {
        isForground = true
        // Review items get their click state reset each time the screen returns to the front.
        mReviewsItemAdapter?.resetClickAction()
        super.onResume()
    }

    /**
     * Grid cells for related products, sized from the screen width.
     */
    inner class ProductAdapter(context: Context) :
        CommonAdapter<ProductItemBean>(context, R.layout.item_cat_list) {
        val activity get() = this@ProductDetailActivity
        override fun convert(holder: ViewHolder, item: ProductItemBean, position: Int) {

            val mImageView = holder.getView<ImageView>(R.id.iv_item_icon)
            val layoutParams = mImageView.layoutParams

            // Each cell takes half of the screen width minus 10dp. On a 1080-pixel screen where
            // 10dp is 30 pixels that is 525; non-square images get about 446/336 of it, around
            // 696.
            layoutParams.width = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
            if (item.isRectangle == 0) {
                layoutParams.height = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
            } else {
                layoutParams.height = ((UtilsBigDecimal.div(446,336)*(ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)))/2).toInt()
            }
            mImageView.layoutParams = layoutParams

            // A show event with the product id is pushed every time a cell is bound, including
            // rebinds while scrolling.
            Analytics.event.push("goodsDetail_recommand_show") {
                val eventData = EventData()
                eventData.put(EventData.param.EVENT_LABEL, item.goodsId)
                eventData.done()
            }
            holder.setImageUrl(mContext, R.id.iv_item_icon,
                    URLManager.getImageUrl(item.goodsImg, if (item.isRectangle == 0) "s237" else "s330"),
                    R.drawable.gray_place_order_icon)

            holder.setText(R.id.tv_price_item, item.shopPrice)
            holder.setVisible(R.id.tv_market_price_item, false)
            // Tapping the image opens that product in a new detail screen.
            holder.setOnClickListener(R.id.iv_item_icon) { v -> goToDetail(v, item) }
        }
    }

    /**
     * Cells for the two horizontal strips, sized from the screen width.
     */
    inner class ProductsAdapter(context: Context) :
        CommonAdapter<ProductItemBean>(context, R.layout.home_banner_type6_child_item) {
        override fun convert(holder: ViewHolder, item: ProductItemBean, position: Int) {
            var layoutParams = holder.getView<ImageView>(R.id.iv_type5_child_item).layoutParams
            val width = ScreenUtils.getScreenWidth()
            // The image height is 35 percent of the screen width, 378 on a 1080-pixel screen.
            // Square items match that width, and others get 330/446 of the height, about 279.
            layoutParams.height = (width * 0.35).toInt()
            if (item.isRectangle == 0) {
                layoutParams.width = layoutParams.height
            } else {
                layoutParams.width = (UtilsBigDecimal.div(layoutParams.height, 446) * 330).toInt()
            }

            holder.getView<ImageView>(R.id.iv_type5_child_item).layoutParams = layoutParams

            holder.setImageUrl(mContext, R.id.iv_type5_child_item,
                                URLManager.getImageUrl(item.goodsImg, if (item.isRectangle == 0) "s237" else "s330"),
                                R.drawable.null_place_order_icon)

            holder.setText(R.id.tv_price_type5_child_item, item.shopPrice)
            holder.setOnClickListener(R.id.iv_type5_child_item) { goToDetail(it, item) }
        }

    }

    /**
     * Opens another instance of this activity for the tapped product with a scale-up animation
     * from the centre of the view. It passes the thumbnail URL, the id and the shape flag that
     * initData reads.
     */
    internal fun goToDetail(v: View, item: ProductItemBean) {
        val options =
            ActivityOptionsCompat.makeScaleUpAnimation(v, v.width / 2, v.height / 2, 0, 0)

        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("image_url", URLManager.getImageUrl(item.goodsImg, if (item.isRectangle == 0) "s237" else "s330"))
        intent.putExtra("cat_id", item.goodsId)
        intent.putExtra("isRectangle", item.isRectangle)
        startActivity(intent, options.toBundle())
    }

    /**
     * Turns the view from one angle to another over 200 ms; a null view is ignored.
     */
    fun startRotate(view: View?, from: Float, to: Float) {
        view?.let {
            val animator = ObjectAnimator.ofFloat(view, "rotation", from, to)
            animator.setDuration(200).start()
        }
    }

    /**
     * Confirms the arrival notice request; when banners exist it hides the flying-image copy and
     * scrolls to ll_like, as the add-to-bag animation does.
     */
    override fun arrivalPushSuccess(response: CancelOrderResponse) {
        getStateLayout().showSuccessView()
        showToast(getString(R.string.arrival_notice_tips))

        if (banners.size > 0) {
            findViewById<ImageView>(R.id.iv_anim_banner).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.ns_product_detail).smoothScrollTo(
                0,
                findViewById<LinearLayout>(R.id.ll_like).top
            )
        }
    }

    override fun arrivalPushError(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    /**
     * Passes activity results on to ShareUtil so a share flow started from this screen receives
     * its result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareUtil.onActivityResult(requestCode, resultCode, data)
    }
}
