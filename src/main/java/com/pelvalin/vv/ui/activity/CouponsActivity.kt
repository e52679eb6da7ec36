/*
 * Shows the user's coupons in three tabs: available, used and expired. initData shows the loading
 * view and asks the presenter for the coupons. On success, getCouponsSuccess builds one
 * CommonCouponsFragment per group and hands them to CouponsPageAdapter together with the titles.
 * On failure, the error view appears with a toast, and its reload button repeats the request
 * through onReload.
 */
package com.pelvalin.vv.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.CheckCouponResultBean
import com.pelvalin.vv.bean.CouponsResponse
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.mvp.contract.CouponsContract
import com.pelvalin.vv.mvp.presenter.CouponsPresenter
import com.pelvalin.vv.ui.adapter.CouponsPageAdapter
import com.pelvalin.vv.ui.fragment.CommonCouponsFragment
import com.pelvalin.vv.ui.widget.StateLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_coupons.*

class CouponsActivity : BaseStateMvpActivity<CouponsPresenter>(), CouponsContract.View,
        StateLayout.OnReloadListener {
    override fun onReload() {
        initData()
    }

    // The fragments and the titles are built in the same order, so position 0 pairs "available"
    // with validCoupons, 1 pairs "used" with usedCoupons, and 2 pairs "expired" with
    // expireCoupons. Every fragment reads its list from the same key, "coupons_list".
    override fun getCouponsSuccess(result: CouponsResponse.Data) {
        getStateLayout().showSuccessView()
        val fragments = mutableListOf<Fragment>()
        val titles = arrayOf(getString(R.string.available), getString(R.string.used), getString(R.string.expired))
        val availableCoupons = CommonCouponsFragment.getInstance(Bundle().apply {
            this.putParcelableArrayList("coupons_list", result.validCoupons)
        })
        val usedCoupons = CommonCouponsFragment.getInstance(Bundle().apply {
            this.putParcelableArrayList("coupons_list", result.usedCoupons)
        })
        val expireCoupons = CommonCouponsFragment.getInstance(Bundle().apply {
            this.putParcelableArrayList("coupons_list", result.expireCoupons)
        })
        fragments.apply {
            this.add(availableCoupons)
            this.add(usedCoupons)
            this.add(expireCoupons)
        }
        // Each successful load replaces the adapter, and setupWithViewPager rebuilds the tabs from
        // its page titles.
        vp_coupons.adapter = CouponsPageAdapter(supportFragmentManager, fragments, titles.toMutableList())
        tab_coupons.setupWithViewPager(vp_coupons)
        tab_coupons.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {

            }

        })
    }

    // Shows the error view and a toast; the error view's reload leads back to initData.
    override fun getCouponsFail(error: String) {
        getStateLayout().showErrorView()
        showToast(error)
    }

    override fun onCheckCouponError(error: String) {
    }

    override fun onCheckCouponSuccess(checkCouponResultBean: CheckCouponResultBean) {
    }


    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    @Inject
    lateinit var mCouponsPresenter: CouponsPresenter

    // Injects this activity through an activity-scoped component; mCouponsPresenter is only
    // readable after this call.
    override fun initInjector(): CouponsPresenter {
        VVApplication.getInstance().apiComponent.plus(ActivityModule(this)).inject(this)
        return mCouponsPresenter
    }

    override fun initEvent() {
    }

    // Registering the reload listener here lets the error view's retry call onReload.
    override fun initView() {
        setupTitle(R.string.my_coupons)
        getStateLayout().setOnReloadListener(this)

    }

    override fun initData() {
        getStateLayout().showLoadingView()
        mCouponsPresenter.getCoupons(this)
    }

    override fun getSuccessView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_coupons, null, false)
    }
}
