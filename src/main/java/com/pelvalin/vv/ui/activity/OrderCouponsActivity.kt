/*
 * Shows a bottom-anchored coupon picker for checkout, built from coupon data passed in the
 * launching intent and split into three CommonCouponsFragment tabs: available, used and expired. A
 * coupon is either tapped in the available tab or typed into the code field, and either way
 * mCouponsPresenter.checkCoupon validates it, with the outcome arriving in onCheckCouponSuccess or
 * onCheckCouponError. mCheckCouponResultBean holds that outcome, and the overridden finish() hands
 * it back to the caller on every close. curTabPos tracks the selected tab so onSelected knows
 * which list a tap came from.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.android.material.tabs.TabLayout
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.CheckCouponResultBean
import com.pelvalin.vv.bean.CouponsResponse
import com.pelvalin.vv.bean.event.ResetCouponStatusEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.hideKeyboard
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.mvp.contract.CouponsContract
import com.pelvalin.vv.mvp.presenter.CouponsPresenter
import com.pelvalin.vv.ui.adapter.CouponsPageAdapter
import com.pelvalin.vv.ui.fragment.CommonCouponsFragment
import com.pelvalin.vv.ui.widget.StateLayout

import java.text.DecimalFormat
import java.text.ParseException
import java.util.Locale

import javax.inject.Inject

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_order_coupons.*

import org.greenrobot.eventbus.EventBus

//下订单-优惠券
class OrderCouponsActivity : BaseStateMvpActivity<CouponsPresenter>(), CouponsContract.View, StateLayout.OnReloadListener, View.OnClickListener, CommonCouponsFragment.OnSelectListener {
    /**
     * Outcome returned by finish(). It stays null if the screen closes before any tap or check,
     * and then the result extra is null.
     */
    private var mCheckCouponResultBean: CheckCouponResultBean? = null
    /**
     * Selected tab index: 0 is available, 1 is used and 2 is expired, matching the fragment order
     * in showCouponsSuccess.
     */
    private var curTabPos: Int = 0
    private var selectCouponName: String? = null

    /**
     * Rebuilds everything from the same intent extra, so a reload shows the same coupons again.
     */
    override fun onReload() {
        initData()
    }

    /**
     * The adapter pairs titles and fragments by index, so both lists must keep the same order.
     * Only the available-coupons fragment gets is_pay set to true.
     */
    fun showCouponsSuccess(result: CouponsResponse.Data) {
        stateLayout.showSuccessView()
        val fragments = ArrayList<CommonCouponsFragment>()
        val titles = arrayOf(getString(R.string.available), getString(R.string.used), getString(R.string.expired))
        val validCouponFragment = CommonCouponsFragment.getInstance(Bundle().apply {
            putParcelableArrayList("coupons_list", result.validCoupons)
            putBoolean("is_pay", true)
        }).setOnSelectListener(this)
        fragments.add(validCouponFragment)
        fragments.add(CommonCouponsFragment.getInstance(Bundle().apply { putParcelableArrayList("coupons_list", result.usedCoupons) }).setOnSelectListener(this))
        fragments.add(CommonCouponsFragment.getInstance(Bundle().apply { putParcelableArrayList("coupons_list", result.expireCoupons) }).setOnSelectListener(this))
        vp_coupons.adapter = CouponsPageAdapter(supportFragmentManager, fragments, titles.toMutableList())
        tab_coupons.setupWithViewPager(vp_coupons)
    }
    private lateinit var selectCouponCode: String
    /**
     * Positive discount amount parsed from the check result's bonus. It is reset to 0.0 when the
     * field is cleared or a check fails.
     */
    private var select_coupon_value = 0.00
    override fun getCouponsFail(error: String) {
        stateLayout.showErrorView()
        showToast(error)
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this@OrderCouponsActivity, msg, Toast.LENGTH_SHORT).show()
    }

    companion object{
        /**
         * Result code used by setResult in finish(), so the caller can tell this screen's result
         * apart.
         */
        const val SELECT_COUPONS_RESPONSE_CODE = 40002
    }

    /**
     * Injection fills mCouponsPresenter, so it has to happen before the presenter is returned.
     */
    override fun initInjector(): CouponsPresenter {
        VVApplication.instance.apiComponent.plus(ActivityModule(this))
                .inject(this)
        return mCouponsPresenter
    }

    override fun initEvent() {
        fl_container.setOnClickListener(this)
        ib_close.setOnClickListener(this)
        tv_coupon_apply.setOnClickListener(this)
        // Only an emptied field acts: it hides the tip, re-enables Apply and clears the chosen
        // value, code and name. Non-empty edits change nothing here.
        et_coupon_input.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                   try {
                       Log.d("aaaaaaaa","bbbbbbbb")
                     if (s.isNullOrEmpty()){
                         tv_coupon_code_tip.visibility = View.GONE
                         tv_coupon_apply.isEnabled = true
                         select_coupon_value = 0.0
                         selectCouponCode = ""
                         selectCouponName = ""
                     }

                   }catch (e:Exception){
                       Log.d("PlaceOrderActivity:",e.message)
                   }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tab_coupons.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            // Keeps curTabPos in step with the tab strip for onSelected.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                curTabPos = tab_coupons.selectedTabPosition
            }
        })
    }

    @Inject
    lateinit var mCouponsPresenter: CouponsPresenter

    /**
     * Docks the window at the bottom, full width and wrap height. An outside tap finishes through
     * the overridden finish(), so a result is still returned.
     */
    override fun initView() {
        stateLayout.setOnReloadListener(this)
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        setFinishOnTouchOutside(true)
    }

    override fun initData() {
        // showCouponsSuccess replaces this loading view. If the "coupon_data" extra is missing,
        // the loading view stays.
        stateLayout.showLoadingView()
        val couponData = intent.getParcelableExtra<CouponsResponse.Data>("coupon_data")
        couponData?.let {
            showCouponsSuccess(couponData)
            // The first valid coupon with is_select == 1 prefills the field, and return@let ends
            // the scan, so later flagged coupons are ignored. Apply is disabled because that
            // coupon is already applied.
            couponData.validCoupons.forEach { coupon->
                if (coupon.is_select==1){
                    selectCouponCode = coupon.code
                    selectCouponName = coupon.valueDisplay
                    // The text is set in a posted runnable on the UI thread. Because it is
                    // non-empty, the text watcher does not reset the selection.
                    et_coupon_input.post {
                        et_coupon_input.setText(coupon.code)
                        et_coupon_input.setSelection(coupon.code.length)
                    }//初始化当前选中的优惠券
                    tv_coupon_apply.isEnabled = false
                    return@let
                }

            }
        }
    }

    override fun getSuccessView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_coupons, null, false)
    }
    /**
     * Left empty because the coupons come from the intent extra, not from a request.
     */
    override fun getCouponsSuccess(result: CouponsResponse.Data) {
    }

    /**
     * Taps in the used and expired tabs only show a toast. In the available tab, is_select == 1
     * fills the field and starts a check. Any other value clears the field, stores a -1 result
     * with an empty message and closes the screen.
     */
    override fun onSelected(data: CouponsResponse.CouponInfo) {
        Analytics.event.push("checkout_coupon_choose")
        tv_coupon_code_tip.visibility = View.GONE
        et_coupon_input.hideKeyboard()
        when(curTabPos) {
            0 -> {
                if (data.is_select == 1) {
                    // The field is made editable so the text can be set, then locked again once
                    // the check has been sent.
                    et_coupon_input.setEditable(true)
                    et_coupon_input.setText(data.code)
                    et_coupon_input.setSelection(data.code.length)
                    selectCouponName = data.valueDisplay
                    stateLayout.showLoadingViewAbove()
                    mCouponsPresenter.checkCoupon("check_coupon_code", data.code)
                    et_coupon_input.setEditable(false)
                }else{
                    et_coupon_input.setEditable(true)
                    et_coupon_input.setText("")
                    tv_coupon_apply.isEnabled = false
                    mCheckCouponResultBean = CheckCouponResultBean(null,null,null,-1,"",null,null)
                    finish()
                }
            }
            1 -> showToast(resources.getString(R.string.coupon_used))
            2 -> showToast(resources.getString(R.string.coupon_expire))
        }
    }

    @Throws(ParseException::class)
    override fun onCheckCouponSuccess(data: CheckCouponResultBean) {
        stateLayout.showSuccessView()
        mCheckCouponResultBean = data
        // Sets the US locale before DecimalFormat() is built, so "." parses as the decimal point
        // and "," as grouping. This changes the default for the whole process.
        Locale.setDefault(Locale.US)
        tv_coupon_code_tip.text = data.msg
        tv_coupon_code_tip.visibility = View.VISIBLE
        val df = DecimalFormat()
        select_coupon_value = abs(df.parse(data.bonus!!.trim()).toDouble())
        selectCouponCode = et_coupon_input.text.toString()
        mCheckCouponResultBean?.selectCouponName = selectCouponName ?: ""
        mCheckCouponResultBean?.selectCouponCode = et_coupon_input.text.toString()
        tv_coupon_apply.isEnabled = false
        et_coupon_input.setEditable(false)
        finish()
    }

    /**
     * Keeps the screen open with the message shown and Apply re-enabled. The stored -1 result
     * carries the message, so closing now reports the failure.
     */
    override fun onCheckCouponError(msg: String) {
        stateLayout.showSuccessView()
        tv_coupon_apply.isEnabled = true
        tv_coupon_code_tip.visibility = View.VISIBLE
        tv_coupon_code_tip.text = msg
        select_coupon_value = 0.0
        selectCouponCode = ""
        mCheckCouponResultBean = CheckCouponResultBean(null,null,null,-1,msg,null,null)
    }

    override fun onClick(v: View) {
        when(v.id) {
            // Both the background container and the close button simply close the screen,
            // returning the current result.
            com.chicseven.vv.R.id.fl_container, com.chicseven.vv.R.id.ib_close -> finish()
            com.chicseven.vv.R.id.tv_coupon_apply ->{
                Analytics.event.push("checkout_coupon_apply_click")
                v.hideKeyboard()
                // Blank or whitespace-only input shows the required-code tip, stores an empty -1
                // result and posts ResetCouponStatusEvent("reset") to other subscribers. No check
                // is sent in this case.
                if(et_coupon_input.text?.trim().isNullOrEmpty()){
                    tv_coupon_code_tip.visibility = View.VISIBLE
                    tv_coupon_code_tip.text = resources.getString(R.string.code_coupon_is_required)
                    mCheckCouponResultBean = CheckCouponResultBean(null,null,null,-1,"",null,null)
                    EventBus.getDefault().post(
                        ResetCouponStatusEvent(
                            "reset"
                        )
                    )
                }else{
                    // The overlay loading view stays up until one of the check callbacks calls
                    // showSuccessView. The code is trimmed before it is sent.
                    stateLayout.showLoadingViewAbove()
                    mCouponsPresenter.checkCoupon("check_coupon_code", et_coupon_input.text!!.trim().toString())
                }
            }
        }
    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.activity_order_coupon_root,null) as ViewGroup
    }

    /**
     * Every close passes through here and returns mCheckCouponResultBean, possibly null, under
     * "check_coupon_data" with SELECT_COUPONS_RESPONSE_CODE. The slide-down animation is applied
     * after super.finish().
     */
    override fun finish() {
        et_coupon_input?.hideKeyboard()
        val intent = Intent()
        intent.putExtra(
            "check_coupon_data",
            mCheckCouponResultBean as Parcelable?
        )
        setResult(SELECT_COUPONS_RESPONSE_CODE, intent)
        super.finish()
        overridePendingTransition(R.anim.slide_out_null, R.anim.slide_out_down)
    }
}
