/*
 * Shows a tabbed product list, one tab per subcategory from the presenter, under a header with a
 * coupon tip and a total price. initView fills the header from the intent extras, and initData
 * asks the presenter for the subcategories keyed by EXTRA_3. A successful result builds one
 * ProductListFragmentV1 page per subcategory. Bag changes arrive in two ways: a "Refresh_bag"
 * MessageEvent, which asks for the total price again, or addCallBack, which already carries the
 * new free-shipping data. Both set the refresh flag, which finish() turns into the result code
 * returned to the calling screen.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.FreeShippingBean
import com.pelvalin.vv.bean.SubcatListBean
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.mvp.contract.CouDanProductListContract
import com.pelvalin.vv.mvp.presenter.CouDanProductListPresenter
import com.pelvalin.vv.ui.fragment.ProductListFragmentV1
import com.pelvalin.vv.ui.widget.AddToBagButtonView
import com.pelvalin.vv.ui.widget.StateLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_coudan_product_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 凑单商品列表
 */
class CouDanProductListActivity : BaseStateMvpActivity<CouDanProductListPresenter>(),
        CouDanProductListContract.View,
        StateLayout.OnReloadListener, View.OnClickListener, AddToBagButtonView.OnAddCallBack {
    /**
     * Retry from the state layout's error view repeats the whole first load.
     */
    override fun onReload() {
        initData()
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    @Inject
    lateinit var mCouDanProductListPresenter: CouDanProductListPresenter

    /**
     * Builds an activity-scoped injector from the application's API component and injects this
     * activity. The lateinit presenter can only be read after this call, and it is returned as
     * this screen's presenter.
     */
    override fun initInjector(): CouDanProductListPresenter {
        VVApplication.getInstance().apiComponent.plus(ActivityModule(this)).inject(this)
        return mCouDanProductListPresenter
    }

    override fun initEvent() {
        setupTitle(resources.getString(R.string.add_items))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        click(tv_back, this)
        tab_coudan.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {

            }
        })
    }

    override fun initView() {
        getStateLayout().setOnReloadListener(this)
        // EXTRA_1 holds HTML markup, so it goes through Html.fromHtml. If the extra is missing,
        // the layout's own text stays.
        val couponTip = intent.getStringExtra(EXTRA_1)
        couponTip?.let {
            tv_coupon_tip.text = Html.fromHtml(couponTip)
        }
        val totalPrice =  intent.getStringExtra(EXTRA_2)
        totalPrice?.let {
            tv_total_shop.text = totalPrice
        }
    }

    /**
     * A missing EXTRA_3 is sent to the presenter as an empty string. The result arrives in
     * getSubcatListSuccess or getSubcatListFail.
     */
    override fun initData() {
        getStateLayout().showLoadingView()
        mCouDanProductListPresenter.getSubcatList(this, intent.getStringExtra(EXTRA_3) ?: "")
    }

    override fun getSuccessView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_coudan_product_list, null, false)
    }

    override fun useDefaultToolBar(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread because the handler changes views and the state layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadPage(message : MessageEvent){
        // The match ignores case; any other message text is ignored.
        if(message.message.equals("Refresh_bag", true)){
            //购物车有变化，返回时调用页需要刷新
            refresh = true
            refreshTotalPrice()
        }
    }

    /**
     * The answer comes back in getTotalPriceSuccess or getTotalPriceError, and both return the
     * layout to the success view.
     */
    private fun refreshTotalPrice(){
        getStateLayout().showLoadingViewAbove()
        mCouDanProductListPresenter.getTotalPrice(this)
    }

    override fun getSubcatListSuccess(result: MutableList<SubcatListBean>) {
        getStateLayout().showSuccessView()
        showProductList(result)
        setupWithViewPager()
    }

    /**
     * Starts false and is set by either bag-change path; finish() reads it to pick the result
     * code.
     */
    private var refresh = false
    private fun showProductList(data: MutableList<SubcatListBean>){
        // An empty list leaves the existing tabs and adapter as they are.
        if (data.isNotEmpty()) {
            tab_coudan.removeAllTabs()
            // Titles are gathered in the same order as data, so getPageTitle(i) names the page
            // built from data[i].
            val list = mutableListOf<String>().apply {
                for(item in data ){
                    this.add(item.name)
                }
            }
            vp_coudan.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {

                // Each page gets a new fragment whose bundle holds the whole SubcatListBean under
                // "config", with hide_title set to true.
                override fun getItem(position: Int): Fragment {
                    val bundle = Bundle()
                    bundle.putParcelable("config", data[position])
                    bundle.putBoolean("hide_title", true)
                    return ProductListFragmentV1.newInstance(bundle)
                }
                override fun getCount() = data.size
                override fun getPageTitle(position: Int): CharSequence? {
                    return list[position]
                }
            }
            // Creates one tab per adapter page from getPageTitle. For example, three subcategories
            // give three tabs in list order.
            tab_coudan.setupWithViewPager(vp_coudan)
        }
    }

    override fun getSubcatListFail(error: String) {
        getStateLayout().showErrorView()
    }

    /**
     * The header shows discountedPrice as the total and renders description as HTML.
     */
    override fun getTotalPriceSuccess(result: FreeShippingBean) {
        getStateLayout().showSuccessView()
        tv_total_shop.text = result.discountedPrice
        tv_coupon_tip.text = Html.fromHtml(result.description)
    }

    /**
     * Still switches back to the success view so the list stays usable; only a toast reports the
     * error.
     */
    override fun getTotalPriceError(error: String) {
        getStateLayout().showSuccessView()
        showToast(error)
    }

    private fun setupWithViewPager() {

    }

    companion object {
        /**
         * 优惠券信息描述
         */
        const val EXTRA_1 = "extra_1"
        /**
         * 商品总价
         */
        const val EXTRA_2 = "extra_2"
        /**
         * Passed as the second argument of getSubcatList.
         */
        const val EXTRA_3 = "extra_3"
        /**
         * 调用页需要刷新
         */
        const val REFRESH_RESPONSE_CODE = 10000
        /**
         * 调用页不需要刷新
         */
        const val NO_REFRESH_RESPONSE_CODE = 10001
    }

    /**
     * Closing through finish() means the result code is always set on this path.
     */
    override fun onClick(v: View) {
        when(v.id){
            com.chicseven.vv.R.id.tv_back -> {
                finish()
            }
        }
    }

    /**
     * Returns REFRESH_RESPONSE_CODE if the bag changed here, otherwise NO_REFRESH_RESPONSE_CODE,
     * with an empty result intent.
     */
    override fun finish() {
        val intent = Intent().apply {  }
        setResult(if(refresh) REFRESH_RESPONSE_CODE else NO_REFRESH_RESPONSE_CODE, intent)
        super.finish()
    }

    /**
     * Marks a refresh even when freeShipping is null. In that case the header keeps its old
     * values. An empty description clears the tip rather than leaving the previous text.
     */
    override fun addCallBack(data: AddToBagBean) {
        refresh = true
        data.freeShipping?.let {
            tv_total_shop.text = it.discountedPrice
            if(!TextUtils.isEmpty(it.description)){
                tv_coupon_tip.text = Html.fromHtml(it.description)
            }else{
                tv_coupon_tip.text = ""
            }
        }
    }
}
