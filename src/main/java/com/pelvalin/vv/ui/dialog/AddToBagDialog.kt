/*
 * Shows a bottom-anchored dialog where the user picks a product style and adds it to the bag.
 * show() stores the product and caller type before the fragment is attached, then onCreateView
 * inflates and binds the layout, and onViewCreated wires the clicks and gives the product to
 * ShopStyleView. ShopStyleView then calls back through changePrice, changeBanners, changeOther,
 * changeBuyBtEnabled and showSkuStyle to update the price, image, stock tip and button. The button
 * tag set in changeBuyBtEnabled is read in onClick to report stock to OnSelectCallBack.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chicseven.vv.R
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.ui.widget.ShopStyleView
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.UtilsBigDecimal

import org.cchao.imagepreviewlib.ImagePreviewBuilder

class AddToBagDialog : BaseV4DialogFragment(), View.OnClickListener, ShopStyleView.OnSelectCallBack {

    @BindView(R.id.ssv_style_model)
    lateinit var ssv_style_model: ShopStyleView

    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton

    @BindView(R.id.bt_add_to_bag)
    lateinit var addToBag: Button

    @BindView(R.id.iv_product_icon)
    lateinit var ivProductIcon: ImageView

    @BindView(R.id.cl_container)
    lateinit var cl_container: ConstraintLayout

    @BindView(R.id.shop_detail_price)
    lateinit var shopDetailPrice: TextView

    private var mOnSelectCallBack: OnSelectCallBack? = null
    /**
     * Reset to false by show, so the first changeOther after opening only sets it, and each later
     * style change calls refreshStyle.
     */
    private var needRefresh: Boolean = false
    private var data: ProductDetailBean? = null

    /**
     * Set in onAttach and cast to FragmentActivity or AppCompatActivity elsewhere, so the host
     * must be one of those.
     */
    lateinit var mContext: Context

    /**
     * Holds one of the TYPE_ constants given to show; it chooses the enabled button text.
     */
    private var type = 1


    /**
     * Window settings go here because the dialog window exists by onStart. The full-screen layout
     * lets fl_parent cover the screen, so a tap outside the content dismisses.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window!!.attributes
        //修改位置
        params.gravity = Gravity.BOTTOM
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        params.dimAmount = 0.3f
        window.attributes = params
        if (this.dialog != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before content is set on the window, so it comes before the view is returned.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = initLayout()
        ButterKnife.bind(this, view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.window!!.attributes.windowAnimations = R.style.Pop_Bottom_Style
        initView()
        initEvent()
        initData()
    }

    private fun initView() {

        // Nothing is shown until show has supplied data. The callback is registered before setData
        // so that callbacks fired during setData reach this dialog.
        data?.let {
            ssv_style_model.visibility = View.VISIBLE
            ssv_style_model.setOnSelectCallBack(this)
            ssv_style_model.setData(mContext as FragmentActivity, it)
        }
    }

    /**
     * TYPE_BAG gives "done" and the other three types give "add to bag". Any other value leaves
     * the text as it is.
     */
    private fun changeEnableBuyButtonText() {
        when (type) {
            TYPE_FAVORITE, TYPE_PRODUCT_LIST -> {
                addToBag.text = mContext.resources.getString(R.string.add_to_bag)
            }

            TYPE_PRODUCT_DETAIL -> {
                addToBag.text = mContext.resources.getString(R.string.add_to_bag)
            }
            TYPE_BAG -> {
                addToBag.text = mContext.resources.getString(R.string.done)
            }
        }
    }

    private fun initData() {

    }

    private fun initLayout(): View {
        // Inflated with a null parent; the window size comes from onStart instead.
        val view = View.inflate(mContext, R.layout.dialog_add_to_bag, null)
        return view
    }

    private fun initEvent() {
        requireView().findViewById<ImageButton>(R.id.ib_close).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_parent).setOnClickListener(this)
        addToBag.click(this)
        cl_container.setOnClickListener(this)
        ivProductIcon.setOnClickListener(this)
    }

    /**
     * Works only when the context is a FragmentActivity. executePendingTransactions adds the
     * fragment at once, so a second quick call sees isAdded and does not add it twice.
     */
    fun show(context: Context, data: ProductDetailBean, type: Int) {
        this.data = data
        this.type = type
        needRefresh = false
        (context as? FragmentActivity)?.let {
            if (!isAdded) {
                show(it.supportFragmentManager, TAG)
                it.supportFragmentManager.executePendingTransactions()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_add_to_bag -> {
                Analytics.event.push("goodsDetail_addToBag_alert_click")
                // tag 1 means the selected sku is in stock
                mOnSelectCallBack?.addToBagCallBack(data!!, v.tag.toString().toInt() == 1)
            }

            R.id.ib_close, R.id.fl_parent, R.id.cl_container -> {
                dismiss()
            }

            R.id.iv_product_icon -> {
                // Previews one image at position 0, using curSmallImage as updated by
                // changeBanners.
                data?.let { product ->
                    val successImage = arrayListOf(product.curSmallImage)
                    ImagePreviewBuilder.from(mContext as AppCompatActivity)
                            .setInitPosition(0).setImageUrlArray(successImage)
                            .setPairView(v)
                            .startActivity()
                }

            }
        }
    }

    fun setBottomBtnEnable(stock: Int) {
        // A stock of zero or less disables the button.
        addToBag.isEnabled = stock > 0
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun changePrice(data: ProductDetailBean) {
        // The total comes from ShopStyleView using the second value of isSaleskuSelect and is
        // formatted with the product's currency rules. The red colour depends on isSales, which
        // showSkuStyle writes.
        shopDetailPrice.text = AppUtils.getConversionPrice(ssv_style_model.getTotalPrice(ssv_style_model.isSaleskuSelect(data).second.toDouble(), data), data.currencyFormatRules, data.priceDecimlRz)
        shopDetailPrice.setTextColor(resources.getColor(if (data.isSales == 1) R.color.text_red_Color_d else R.color.text_default_Color))

    }

    override fun changeBanners(data: ProductDetailBean, banners: List<String>) {
        val layoutParams = ivProductIcon.layoutParams
        // isRectangle 0 gives a square icon. Otherwise the width keeps a 330:446 ratio to the
        // height, so a height of 446 gives a width of 330.
        if (data.isRectangle == 0) {
            layoutParams.width = layoutParams.height
        } else {
            layoutParams.width = (UtilsBigDecimal.div(layoutParams.height, 446) * 330).toInt()
        }
        ivProductIcon.layoutParams = layoutParams

        // An empty list keeps the current image and curSmallImage.
        if (banners.size > 0) {
            data.curSmallImage = banners[0]

            Glide.with(mContext as FragmentActivity)
                    .load(banners[0])
                    .apply(RequestOptions())
                    .into(ivProductIcon)
        }
    }

    override fun changeOther(data: ProductDetailBean) {
        requireView().findViewById<TextView>(R.id.tv_stock_tip).text = String.format(resources.getString(R.string.only_1_left), data.curMaxStock)
        // The tip shows only when curMaxStock is 5 or less. For example, 3 shows it and 6 hides
        // it, and INVISIBLE keeps its space.
        requireView().findViewById<TextView>(R.id.tv_stock_tip).visibility = if (data.curMaxStock > 5) View.INVISIBLE else View.VISIBLE
        if (needRefresh) {
            mOnSelectCallBack?.refreshStyle(data)
        } else {
            needRefresh = true
        }

    }

    override fun changeDeliveryUI(type: Int, minTime: Int, maxTime: Int) {

    }

    override fun changeBuyBtEnabled(bool: Boolean) {
        if ("chicseven" == "chicseven") {
            // Both states keep the button clickable. Tag 1 restores the type's text, while tag 2
            // shows the arrival notice text, and onClick passes the tag on as hasGoods.
            if (bool) {
                requireView().findViewById<Button>(R.id.bt_add_to_bag).background = resources.getDrawable(R.drawable.button_selector)
                requireView().findViewById<Button>(R.id.bt_add_to_bag).tag = 1
                changeEnableBuyButtonText()
            } else {
                requireView().findViewById<Button>(R.id.bt_add_to_bag).background = resources.getDrawable(R.drawable.arrival_notice_bg)
                requireView().findViewById<Button>(R.id.bt_add_to_bag).tag = 2
                requireView().findViewById<Button>(R.id.bt_add_to_bag).text = getString(R.string.arrival_notice)
            }

        } else {
            // In this branch the button is disabled rather than retagged.
            changeEnableBuyButtonText()
            requireView().findViewById<Button>(R.id.bt_add_to_bag).isEnabled = bool
        }

    }

    override fun showSkuStyle(data: ProductDetailBean, isSales: Boolean) {
        if (isSales) {
            // Stored as 1 or 0 because changePrice reads isSales == 1 to choose the red price
            // colour.
            data.isSales = 1
        } else {
            data.isSales = 0
        }
    }

    override fun showSizeBtip(maxStock: Int) {
    }

    override fun showSizeAtip(maxStock: Int) {
    }

    // 自定义回调接口类
    interface OnSelectCallBack {
        // 自定义回调函数
        fun addToBagCallBack(data: ProductDetailBean, hasGoods: Boolean)
        /**
         * Called from changeOther on each style change after the first one since show.
         */
        fun refreshStyle(data: ProductDetailBean)
    }

    /**
     * Without a callback, a tap on the button only sends the analytics event.
     */
    fun setOnSelectCallBack(confirmCallBack: AddToBagDialog.OnSelectCallBack) {
        mOnSelectCallBack = confirmCallBack
    }

    /**
     * Needs the bound view, because ssv_style_model is lateinit and is only set in onCreateView.
     */
    fun getstyleId(): Map<String, String> {
        return ssv_style_model.getstyleId()
    }

    companion object {
        private var TAG = "AddToBagDialog"

        /**
         * Values passed as type to show; they set the button text in changeEnableBuyButtonText.
         */
        const val TYPE_PRODUCT_DETAIL = 1
        const val TYPE_BAG = 2
        const val TYPE_FAVORITE = 3
        const val TYPE_PRODUCT_LIST = 4

        fun newInstance(): AddToBagDialog {
            return AddToBagDialog()
        }
    }
}
