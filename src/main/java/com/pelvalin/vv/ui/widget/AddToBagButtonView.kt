/*
 * Shows a product's styles in a sheet and sends the confirmed choice as a bag or arrival-notice
 * request, with the presenter calling back into this view. setData must come first; until then a
 * tap does nothing. A tap starts the style load. onGetProductStyleSuccess opens the sheet, and the
 * sheet's confirm reaches addToBagCallBack, which fills and checks the request before sending it.
 * Each presenter result closes the app-wide loading box and shows a toast. mActivity, request and
 * dialog carry state between these steps, and detaching drops the presenter.
 */
package com.pelvalin.vv.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.ProductBean
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.mvp.contract.AddToBagContract
import com.pelvalin.vv.mvp.presenter.AddToBagPresenter
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.FastJsonUtil

/**
 * The "add to bag" button on a product card. A tap loads the product's styles in the shown colour
 * and opens the style sheet; confirming a complete choice adds it to the bag (or, when that style
 * is out of stock, asks for an arrival notice) and hands the result to the OnAddCallBack.
 */
class AddToBagButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), AddToBagContract.View,
    AddToBagDialog.OnSelectCallBack, View.OnClickListener {

    /**
     * Called only after a successful add to bag, never after an arrival notice.
     */
    interface OnAddCallBack {
        fun addCallBack(data: AddToBagBean)
    }

    /**
     * Null until setData; every handler returns early without it.
     */
    private var mActivity: Activity? = null
    private var product: ProductBean? = null
    /**
     * Passed as is to the style request; "0" until setData gives a colour.
     */
    private var color: String = "0"
    private var isAddOn = false
    private var mOnAddCallBack: OnAddCallBack? = null
    /**
     * Created on first use by attachPresenter and set back to null on detach.
     */
    private var presenter: AddToBagPresenter? = null
    /**
     * Built once, then reused with new data on every later tap.
     */
    private var dialog: AddToBagDialog? = null
    private var detail: ProductDetailBean? = null
    /**
     * A new bean for each style load, so nothing from an earlier sheet is sent again.
     */
    private var request: AddCartRequestBean? = null

    init {
        // Text set in the layout is kept; the default is used only when there is none.
        if (text.isNullOrEmpty()) setText(R.string.add_to_bag_button)
        // The own background and white text apply only when the layout sets no background, so a
        // styled layout keeps its own colours.
        if (background == null) {
            setBackgroundResource(R.drawable.widget_add_to_bag_bg)
            setTextColor(ContextCompat.getColor(context, R.color.widget_white))
        }
        gravity = Gravity.CENTER
        // The view listens to itself; another setOnClickListener call would replace this and skip
        // the whole flow.
        setOnClickListener(this)
    }

    fun setOnAddCallBack(callBack: OnAddCallBack) {
        mOnAddCallBack = callBack
    }

    /** color is the English value of the colour shown on the card, "0" for none. */
    fun setData(activity: Activity, product: ProductBean, color: String) {
        setData(activity, product, color, false)
    }

    /** isAddOn marks the bag line as an add-on item (the "reach free shipping" list). */
    fun setData(activity: Activity, product: ProductBean, color: String, isAddOn: Boolean) {
        this.mActivity = activity
        this.product = product
        this.color = color
        this.isAddOn = isAddOn
    }

    override fun onClick(v: View) {
        val activity = mActivity ?: return
        val item = product ?: return
        // Offline, only the network dialog shows; no loading box opens and no request is made.
        if (!CommonUtil.isNetworkAvailable(activity)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(activity, activity)
            return
        }
        // The box stays up until one of the presenter's success or error callbacks stops it.
        CustomProgressDialog.showLoading(activity)
        attachPresenter().getProductStyleData(item.id, color)
    }

    /**
     * Attaches lazily, so a tap after a detach gets a fresh, attached presenter.
     */
    private fun attachPresenter(): AddToBagPresenter {
        return presenter ?: AddToBagPresenter().also {
            it.attachView(this)
            presenter = it
        }
    }

    override fun onGetProductStyleSuccess(data: ProductDetailBean) {
        // The box closes before the activity check, so it closes even when no sheet can be shown.
        CustomProgressDialog.stopLoading()
        val activity = mActivity ?: return
        detail = data
        request = AddCartRequestBean()
        val sheet = dialog ?: AddToBagDialog.newInstance().also {
            it.setOnSelectCallBack(this)
            dialog = it
        }
        sheet.show(activity, data, AddToBagDialog.TYPE_PRODUCT_LIST)
    }

    override fun onGetProductStyleError(msg: String) {
        CustomProgressDialog.stopLoading()
        showToast(msg)
    }

    override fun refreshStyle(data: ProductDetailBean) {
    }

    /**
     * Every style needs a choice; the missing ones are named in a toast. A sale item whose terms
     * are shown needs them accepted first.
     */
    override fun addToBagCallBack(data: ProductDetailBean, hasGoods: Boolean) {
        val activity = mActivity ?: return
        // Returns when no style load has finished yet, since request is made only in
        // onGetProductStyleSuccess.
        val it = request ?: return
        val sheet = dialog ?: return
        // A null size chart type is sent as an empty string.
        it.sizetype = data.sizeChartType ?: ""
        it.stock = data.curMaxStock
        it.goods_id = data.goodsId
        it.isSelectSalesTip = data.isSelectSalesTip
        // Keys are the styles' English names; an empty value means that style has no choice yet.
        it.styles.select = sheet.getstyleId()
        it.isAddOn = if (isAddOn) 1 else 0

        val missing = mutableListOf<String>()
        for ((nameEn, value) in it.styles.select) {
            if (value.isEmpty()) {
                // Falls back to the English name when no style matches it; for example an unchosen
                // Size is listed by its shown name.
                missing.add(data.styles.firstOrNull { style -> style.nameEn == nameEn }?.name ?: nameEn)
            }
        }
        if (missing.isNotEmpty()) {
            showToast(String.format(resources.getString(R.string.add_to_bag_select_style), missing.joinToString(",")))
            return
        }
        if (hasGoods) {
            // Blocks only when all three hold: a sale item (1), terms not accepted (0) and terms
            // shown (1).
            if (data.isSales == 1 && it.isSelectSalesTip == 0 && data.showSaleProvision == 1) {
                showToast(resources.getString(R.string.add_to_bag_agree_terms))
                return
            }
            // Closes the sheet before the request; on an error it is not reopened.
            if (sheet.isAdded) sheet.dismiss()
            CustomProgressDialog.showLoading(activity)
            attachPresenter().addToBag(it)
        } else {
            // An arrival notice belongs to an account.
            if (AppUtils.loginStatus) {
                CustomProgressDialog.showLoading(activity)
                // The chosen styles go as JSON, with the goods id as an Int.
                attachPresenter().arrivalPush(FastJsonUtil.toJson(it.styles), it.goods_id.toInt())
            } else {
                // No request is sent, and the sheet stays as it was.
                LoginRegisterActivity.start(activity)
            }
        }
    }

    override fun onAddToBagSuccess(data: AddToBagBean) {
        CustomProgressDialog.stopLoading()
        showToast(resources.getString(R.string.add_to_bag_success))
        // After the toast; nothing more happens when no callback is set.
        mOnAddCallBack?.addCallBack(data)
    }

    override fun onAddToBagError(msg: String) {
        CustomProgressDialog.stopLoading()
        showToast(msg)
    }

    override fun arrivalPushSuccess(response: CancelOrderResponse) {
        CustomProgressDialog.stopLoading()
        // Here the sheet was still open while the request ran, so it is closed now.
        dialog?.let { if (it.isAdded) it.dismiss() }
        showToast(resources.getString(R.string.add_to_bag_arrival_notice))
    }

    override fun arrivalPushError(msg: String) {
        CustomProgressDialog.stopLoading()
        showToast(msg)
    }

    override fun showToast(msg: String?) {
        // Null or empty messages show no toast.
        if (!msg.isNullOrEmpty()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDetachedFromWindow() {
        // Requests still running for this card are dropped with it.
        presenter?.detachView()
        presenter = null
        // The box is shared across the app, so this closes whichever box is showing.
        CustomProgressDialog.stopLoading()
        super.onDetachedFromWindow()
    }
}
