/*
 * Renders the style pickers of a product detail screen (color swatches, an inline size grid, a
 * dialog-driven size row and extra option views) from a ProductDetailBean. It recomputes stock,
 * delivery time, sale state and banner order whenever a selection changes. setData stores the bean
 * and activity and calls showDetailInfo, the single refresh path that clicks, dialog
 * confirmations, the checkbox and child-view callbacks all re-enter. Selection lives in the beans'
 * isSelected flags; showDetailInfo reads them into curColorId, curColorNameEn and the styleId map,
 * which the stock, delivery, sale and price helpers match against each SKU's filterStyles list.
 * Results leave only through OnSelectCallBack, so a host must register it before setData to see
 * them.
 */
package com.pelvalin.vv.ui.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.flexbox.FlexboxLayoutManager
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.StyleItemBean
import com.pelvalin.vv.bean.StylesBean
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.ui.dialog.SelectStyleDialog
import com.pelvalin.vv.utils.UIUtils

/**
 * Implements View.OnClickListener for the size-select row and the unit toggle, and
 * SelectStyleDialog.ConfirmCallBack to receive the size picked in the dialog.
 */
class ShopStyleView : FrameLayout, View.OnClickListener, SelectStyleDialog.ConfirmCallBack {

    lateinit var mContext: Context
    private var root: View? = null

    @BindView(R.id.vs_color)
    lateinit var vs_color: ViewGroup

    @BindView(R.id.vs_size_a)
    lateinit var vs_sizea: ViewGroup

    @BindView(R.id.vs_size_b)
    lateinit var vs_sizeb: ViewGroup

    @BindView(R.id.ll_size_select)
    lateinit var ll_sizeb: LinearLayout

    @BindView(R.id.tv_size_des)
    lateinit var tv_sizeb: TextView

    @BindView(R.id.tv_size_select)
    lateinit var tv_siaeb: TextView

    @BindView(R.id.rv_color)
    lateinit var rv_color: RecyclerView

    @BindView(R.id.rv_size)
    lateinit var rv_sizea: RecyclerView

    @BindView(R.id.tv_size_title)
    lateinit var tv_size_title: TextView

    @BindView(R.id.tv_sizeb_title)
    lateinit var tv_sizeb_title: TextView

    @BindView(R.id.tv_size_guide)
    lateinit var tv_size_guide: TextView

    @BindView(R.id.tv_change_unit)
    lateinit var tv_change_unit: TextView

    @BindView(R.id.ll_style_other)
    lateinit var llStyleOther: LinearLayout

    @BindView(com.chicseven.vv.R.id.ll_sales_no_return)
    lateinit var ll_sales_no_return: LinearLayout

    private var mColorAdapter: ColorAdapter? = null
    private var mSizeAdapter: SizeAdapter? = null

    private var mSelectStyleDialog: SelectStyleDialog? = null
    private var mOnSelectCallBack: OnSelectCallBack? = null
    /**
     * The TextView that callBack writes the dialog's chosen value into; onClick sets it to
     * tv_siaeb before showing the dialog.
     */
    private var mCurSelectItem: TextView? = null
    /**
     * Name of the size whose chart text is shown in tv_sizeb; the unit toggle uses it to re-read
     * sizeChartJson in the other dimension. It stays empty until a type 3 style or a bound size
     * item has a selection.
     */
    private var mCurSelectSize = ""

    /**
     * Product last passed to setData; re-renders and most click handlers dereference it with !!,
     * so setData must run before any of them fire.
     */
    internal var data: ProductDetailBean? = null

    /**
     * The type 3 style whose children the SelectStyleDialog lists; null until a render meets such
     * a style.
     */
    private var sizebData: StylesBean? = null
    private var curSizeAData: StylesBean? = null
    private var curSizeBData: StylesBean? = null
    private var curColorData: StylesBean? = null

    /**
     * Id of the selected color child, 0 until one has been seen; it keys goodsStyleConfig and
     * gates isOnlySelectColor.
     */
    private var curColorId: Int = 0
    private var mActivity: Activity? = null
    private var curColorNameEn: String = ""

    private var minStock: Int = 1
    /**
     * Quantity cap exposed as data.curMaxStock and to the size tips: a matching SKU's stock, 0
     * when off sale or a selected non-color option lacks stock, or 999 when no SKU entry matches.
     */
    private var maxStock: Int = 999


    /**
     * Image URLs in display order; showDetailInfo compares their string form to decide whether the
     * banner callback must fire.
     */
    private var banners: List<String> = ArrayList()

    /**
     * Maps each style's nameEn to the id of its selected child as a string, or to an empty string
     * when nothing is selected; getStyleIdMap rewrites it on each render and the _v2 matchers read
     * it.
     */
    private val styleId = mutableMapOf<String, String>()


    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * Only this constructor inflates include_product_style and sets root, and onFinishInflate
     * binds the views only when root is set.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        root = LayoutInflater.from(context).inflate(R.layout.include_product_style, this)
        init(mContext)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }



    /**
     * Steps run in a fixed order because each feeds the next: getSelectStyleId sets the current
     * color, getImages orders images by it, changeSizeData_v2 recomputes hasStock for that color,
     * and getStyleIdMap reads hasStock to decide whether stock can be looked up. from is "color"
     * for setData and color clicks; only those calls may replace the banners.
     */
    internal fun showDetailInfo(data: ProductDetailBean, from: String) {
        getSelectStyleId(data)
        val banners = getImages(data)
        if (from == "color") {
            // Lists are compared by their toString form, so the same URLs in the same order count
            // as unchanged and the callback is skipped.
            if (this.banners.toString() != banners.toString()) {
                this.banners = banners
                mOnSelectCallBack?.changeBanners(data, this.banners)
            }
        }
        changeSizeData_v2(data)
        val hasSelectStyle = getStyleIdMap(data)
        // An off-sale product gets zero stock and a disabled buy button whatever is selected;
        // otherwise stock is looked up only when every selected non-color option has stock.
        if (data.isOnSale == 0 && "chicseven" == "chicseven") {
            maxStock = 0
            mOnSelectCallBack?.changeBuyBtEnabled(false)
        } else if (hasSelectStyle) {
            changeStock(data)
        } else {
            maxStock = 0
            mOnSelectCallBack?.changeBuyBtEnabled(false)
        }
        // Written after every branch, so the bean carries the cap computed for the current
        // selection.
        data.curMaxStock = maxStock
        showSkuStyle(data)
        changeDeliveryTime(data)
        mOnSelectCallBack?.changePrice(data)
        if (curSizeAData != null) {
            mOnSelectCallBack?.showSizeAtip(maxStock)
        }
        if (curSizeBData != null) {
            mOnSelectCallBack?.showSizeBtip(maxStock)
        }
        // Type 4 option views are rebuilt on each render, so the container is emptied before the
        // loop adds them back.
        llStyleOther.removeAllViews()

        ll_sales_no_return.visibility = if (data.isSales == 1 && data.showSaleProvision == 1) View.VISIBLE else View.GONE
        tv_change_unit.text = Html.fromHtml("<u>" + if (data.defaultDimension == "cm") resources.getString(R.string.change_inch) else resources.getString(R.string.change_cm) + "</u>")
        if (ll_sales_no_return.visibility == View.VISIBLE) {
            val box = findViewById<CheckBox>(R.id.cb_sales_tip)
            box.isChecked = (data.isSelectSalesTip == 1)
        }

        // Each style is routed by getTpye: 1 fills the color grid, 2 the inline size grid, 3 the
        // dialog-driven size row, 4 adds a SelectStyleView; 5 and -1 draw nothing.
        for (item in data.styles) {

            when (getTpye(item)) {
                1 -> {
                    vs_color.visibility = VISIBLE
                    mColorAdapter?.clearData()
                    mColorAdapter?.addDataAll(item.children)
                    // The FlexboxLayoutManager lets swatches wrap across rows; a new one and the
                    // adapter are reassigned on every render.
                    rv_color.layoutManager = FlexboxLayoutManager(mContext)
                    rv_color.adapter = mColorAdapter
                    mColorAdapter?.notifyDataSetChanged()
                }
                2 -> {
                    vs_sizea.visibility = VISIBLE
                    tv_size_title.text = item.name
                    mSizeAdapter?.clearData()
                    mSizeAdapter?.addDataAll(item.children)
                    rv_sizea.layoutManager = FlexboxLayoutManager(mContext)
                    rv_sizea.adapter = mSizeAdapter
                    mSizeAdapter?.notifyDataSetChanged()
                    tv_size_guide.text = Html.fromHtml("<u>" + item.guideDeatil.name + "</u>")
                    // This listener replaces the one initView installed, so guide clicks open the
                    // web page instead of reaching onClick.
                    tv_size_guide.setOnClickListener {
                        jumpH5(mActivity, item.guideDeatil.nativeConfig.nativeUrl);
                        Analytics.event.push("goodsDetail_sizingguide_click");
                    }
                }
                3 -> {
                    tv_sizeb_title.text = item.name
                    this.sizebData = item
                    if (sizebData != null) {
                        // Shows the first selected child's name in the row and, when sizeChartJson
                        // has an entry for that name, that entry's HTML for the current
                        // defaultDimension; the entry is cast to a map of dimension to text.
                        sizebData?.children?.firstOrNull { it.isSelected == 1 }?.let {
                            tv_siaeb.setText(it.name)
                            mCurSelectSize = it.name
                            tv_change_unit.visibility = if (data.sizeChartJson[it.name] != null) VISIBLE else GONE
                            val value = (data.sizeChartJson[it.name] as Map<String, String>?)?.get(data.defaultDimension)
                            if (value != null) {
                                tv_sizeb.text = Html.fromHtml(value)
                            }
                        }
                    }

                    vs_sizeb.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_sizeb_guide).text =
                        Html.fromHtml("<u>" + item.guideDeatil.name + "</u>")
                    findViewById<TextView>(R.id.tv_sizeb_guide).setOnClickListener {
                        jumpH5(
                            mActivity,
                            item.guideDeatil.nativeConfig.nativeUrl
                        )
                    }
                }
                4 -> {
                    val view = SelectStyleView(mContext)
                    // Choosing an option in the child view re-renders with "other", so the banners
                    // stay as they are.
                    view.setOnSelectCallBack(object : SelectStyleView.OnSelectCallBack {
                        override fun onSelect(value: String) {
                            this@ShopStyleView.data?.let { showDetailInfo(it, "other") }
                        }
                    })
                    // mActivity is only set by setData, so this branch needs setData to have run.
                    view.setData(mActivity!!, item)
                    llStyleOther.addView(view)
                }
            }

        }
        mOnSelectCallBack?.changeOther(data)
    }


    /**
     * Opens WebActivity with the given URL; does nothing when no activity has been supplied
     * through setData.
     */
    private fun jumpH5(activity: Activity?, url: String) {
        if (activity == null) return
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra(Web.WEB_URL, url)
        intent.putExtra("from_page", "learn_more")
        activity.startActivity(intent)
    }

    /**
     * Maps the server type plus nameEn to a render slot, ignoring case in the size check. For
     * example type 2 named "Size" gives 2, type 2 named "Color" gives 1, type 1 named "size" gives
     * 3, any other type 1 gives 4, type 3 gives 5 and anything else -1.
     */
    private fun getTpye(item: StylesBean): Int {
        return when (item.type) {
            1 -> {
                if (item.nameEn.equals("size", true)) 3 else 4
            }
            2 -> {
                if (item.nameEn.equals("size", true)) 2 else 1
            }
            3 -> 5
            else -> -1
        }
    }


    /**
     * Called by every constructor; creates both adapters so showDetailInfo's ?. calls reach them.
     */
    fun init(context: Context) {
        mContext = context
        this.mColorAdapter = ColorAdapter(mContext)
        this.mSizeAdapter = SizeAdapter(mContext)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        root?.let {
            ButterKnife.bind(it)
            initView()
        }
    }


    fun setData(activity: Activity, data: ProductDetailBean) {
        this.data = data
        mActivity = activity
        showDetailInfo(data, "color")
    }


    /**
     * One dialog instance is reused for every size-row click and reports back through callBack.
     */
    private fun initView() {

        mSelectStyleDialog = SelectStyleDialog.newInstance()
        mSelectStyleDialog?.setConfirmCallBack(this)
        ll_sizeb.setOnClickListener(this)
        tv_change_unit.setOnClickListener(this)
        tv_size_guide.setOnClickListener(this)
        // Stores the checkbox state on the bean as 1 or 0 and re-renders so the callbacks see the
        // change.
        findViewById<CheckBox>(R.id.cb_sales_tip).setOnCheckedChangeListener { buttonView, isChecked ->
            data!!.isSelectSalesTip = if (findViewById<CheckBox>(R.id.cb_sales_tip).isChecked) 1 else 0
            data?.let { showDetailInfo(it, "other") }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Remembers tv_siaeb as the target for callBack's text before opening the dialog;
            // nothing opens until a type 3 style has been rendered.
            R.id.ll_size_select -> {
                mCurSelectItem = tv_siaeb
                if (sizebData != null)
                    mSelectStyleDialog?.show(mActivity!!, sizebData!!)
            }
            // Returns early when no product is set. The dimension is flipped on the bean itself,
            // so later renders keep the chosen unit, and the chart text for mCurSelectSize is
            // re-read in the new unit, e.g. after "cm" becomes "inch".
            R.id.tv_change_unit -> {
                var nowData: ProductDetailBean = data ?: return
                Analytics.event.push("goodsDetail_changeUnit_click");
                nowData.defaultDimension = if (nowData.defaultDimension == "cm") "inch" else "cm"
                tv_change_unit.text = Html.fromHtml("<u>" + if (nowData.defaultDimension == "cm") resources.getString(R.string.change_inch) else resources.getString(R.string.change_cm) + "</u>")
                if (mCurSelectSize.isNotEmpty()) {
                    val value = (data!!.sizeChartJson[mCurSelectSize] as Map<String, String>?)?.get(data!!.defaultDimension)
                    if (value != null) {
                        tv_sizeb.text = Html.fromHtml(value)
                    }
                }
            }
        }
    }

    /**
     * Writes the dialog's value into the row that opened it, then re-renders from the bean's
     * current flags.
     */
    override fun callBack(value: String) {
        mCurSelectItem?.text = value
        data?.let { showDetailInfo(it, "other") }
    }


    /**
     * Passes only the sale flag from isSaleskuSelect; its price half is not used here.
     */
    private fun showSkuStyle(data: ProductDetailBean) {
        mOnSelectCallBack?.showSkuStyle(data, isSaleskuSelect(data).first)
    }

    /**
     * Uses the first skuStockMap entry whose filterStyles contains every value in styleId. E.g.
     * styleId {Color:"12", Size:"30"} matches filterStyles ["12","30"] and takes its stock,
     * enabling buy only when that stock is above 0. With no match the cap falls back to 999 with
     * buy enabled.
     */
    private fun changeStock(data: ProductDetailBean) {
        for (item in data.skuStockMap) {
            if (hasSelectStyle_v2(item.filterStyles)) {
                maxStock = item.stock
                mOnSelectCallBack?.changeBuyBtEnabled(maxStock > 0)
                return
            }
        }
        this.maxStock = 999
        data.curMaxStock = maxStock
        mOnSelectCallBack?.changeBuyBtEnabled(true)
    }

    /**
     * isSales products get type 1 with 0 to 1. Otherwise the first styleDelivery entry that
     * applies wins: one with skuToNum needs a sku entry matching the selection whose num exceeds
     * deliveryMinNum, plus a null or matching relation; one without skuToNum needs only a matching
     * relation. Min and max both at most 1 sends (1, 0, 1); anything else sends type 0 with its
     * range, e.g. min 3, max 7 gives (0, 3, 7). No match falls back to the default make times.
     */
    private fun changeDeliveryTime(data: ProductDetailBean) {
        if (data.isSales == 1) {
            mOnSelectCallBack?.changeDeliveryUI(1, 0, 1)
        } else {
            if ((data.styleDelivery == null || data.styleDelivery.isEmpty())) {
                mOnSelectCallBack?.changeDeliveryUI(
                    0,
                    data.defaultMakeTimeMin,
                    data.defaultMakeTimeMax
                )
            } else {
                for (item in data.styleDelivery) {
                    if (item != null && item.skuToNum != null && item.skuToNum.isNotEmpty()) {
                        for (stockItem in item.skuToNum) {
                            if (hasSelectStyle_v2(stockItem.filterStyles)
                                && stockItem.num > data.deliveryMinNum && (item.relation == null || hasSelectStyle_v2(item.relation))
                            ) {
                                if (item.min <= 1 && item.max <= 1) {
                                    mOnSelectCallBack?.changeDeliveryUI(1, 0, 1)
                                } else {
                                    mOnSelectCallBack?.changeDeliveryUI(0, item.min, item.max)
                                }
                                return
                            }
                        }
                    } else if (hasSelectStyle_v2(item!!.relation)) {
                        if (item.min <= 1 && item.max <= 1) {
                            mOnSelectCallBack?.changeDeliveryUI(1, 0, 1)
                        } else {
                            mOnSelectCallBack?.changeDeliveryUI(0, item.min, item.max)
                        }
                        return
                    }
                }
                mOnSelectCallBack?.changeDeliveryUI(
                    0,
                    data.defaultMakeTimeMin,
                    data.defaultMakeTimeMax
                )
            }
        }
    }

    /**
     * Resets each style's entry to "" and then records the id of its selected child. Returns false
     * once any selected child outside the Color style lacks stock; a style with no selected child
     * leaves the result true, so a selection without a size still goes on to changeStock.
     */
    private fun getStyleIdMap(data: ProductDetailBean): Boolean {
        var hasSelectStyle = true
        for (item in data.styles) {
            styleId[item.nameEn] = ""
            for (children in item.children) {
                if (children.isSelected == 1) {
                    styleId[item.nameEn] = children.id.toString()
                    if (!item.nameEn.equals("Color", true)) {
                        if (!hasSelectStyle || !children.hasStock) {
                            hasSelectStyle = false
                        }
                    }
                }
            }
        }
        return hasSelectStyle
    }

    /**
     * Records the style bean for each slot and the selected color's id and English name; when no
     * color child is selected, curColorId and curColorNameEn keep their earlier values.
     */
    private fun getSelectStyleId(data: ProductDetailBean) {
        for (item in data.styles) {
            when (getTpye(item)) {
                1 -> {
                    curColorData = item
                    for (children in item.children) {
                        if (children.isSelected == 1) {
                            curColorId = children.id
                            curColorNameEn = children.nameEn
                            break
                        }
                    }
                }
                2 -> curSizeAData = item
                3 -> curSizeBData = item
            }
        }

    }


    /**
     * goodsStyleConfig is keyed by color id string; each non-color child's hasStock is whether
     * that color's entry contains the child's id as a string. If the current color has no entry,
     * every non-color child counts as in stock. Runs after getSelectStyleId so curColorId is
     * current.
     */
    private fun changeSizeData_v2(data: ProductDetailBean) {
        val hasColor = data.goodsStyleConfig?.get(curColorId.toString()) != null
        for (item in data.styles) {
            if (!item.nameEn.equals("color", true)) {
                for (children in item.children) {
                    if (hasColor) {
                        children.hasStock = data.goodsStyleConfig[curColorId.toString()]!!
                            .contains(children.id.toString())
                        if (children.isSelected == 1 && !children.hasStock && "chicseven" != "chicseven"
                        ) {
                            children.isSelected = 0
                            styleId[item.nameEn] = ""
                        }
                    } else {
                        children.hasStock = true
                    }
                }
            }
        }
    }

    /**
     * Ignores the color entry and empty values of styleId; true only when at least one other
     * option is selected and all of them appear in the list. E.g. {Color:"5", Size:"30"} against
     * ["30","41"] is true, while a map with no size chosen is false.
     */
    private fun hasPlusPrice_v2(data: List<String>): Boolean {
        val selectSize = mutableListOf<String>()
        for (item in styleId) {
            val key = item.key
            val value = item.value
            if (!TextUtils.isEmpty(value) && !key.equals("color", true)) {
                selectSize.add(value)
            }
        }
        if (selectSize.size <= 0) return false
        for (size in selectSize) {
            if (!data.contains(size)) return false
        }
        return true
    }

    /**
     * Stricter than hasPlusPrice_v2: every value, including the color id and the empty strings of
     * unselected styles, must appear in the list, so a partial selection matches only a list
     * containing "". An empty styleId matches any list.
     */
    private fun hasSelectStyle_v2(data: List<String>): Boolean {
        for (item in styleId.values) {
            if (!data.contains(item)) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the sale flag and the price to show. When only a color is chosen, a color child
     * flagged isSale gives (true, its minShopPrice). Otherwise the first goodsSaleSku whose
     * filterStyles cover the full selection gives (true, its shopPrice); none gives (false,
     * data.shopPrice).
     */
    fun isSaleskuSelect(data: ProductDetailBean): Pair<Boolean, Double> {
        if (isOnlySelectColor()) {
            // curColorId is only set while curColorData is assigned, so the non-zero id checked by
            // isOnlySelectColor implies curColorData is set.
            for (item in curColorData!!.children) {
                if (item.id == curColorId && item.isSale == 1) {
                    return Pair(true, item.minShopPrice)
                }
            }
        }
        return if (data.goodsSaleSku != null) {
            var isSale = false
            var price = data.shopPrice
            for (item in data.goodsSaleSku) {
                if (hasSelectStyle_v2(item.filterStyles)) {
                    isSale = true
                    price = item.shopPrice.toDouble()
                    break
                }
            }
            Pair(isSale, price)
        } else Pair(false, data.shopPrice)
    }

    /**
     * True when no non-color style has a selection and a color id has been recorded.
     */
    private fun isOnlySelectColor(): Boolean {
        for ((key, value) in styleId) {
            if (!key.equals("color", true) && !TextUtils.isEmpty(value)) {
                return false
            }
        }
        return curColorId != 0
    }


    /**
     * Puts the current color's images first and the rest after them in source order; with no color
     * name every image is kept in order. E.g. colorEn [Red, Blue, Red] with Red current yields
     * images 1, 3, 2.
     */
    private fun getImages(data: ProductDetailBean): MutableList<String> {
        val banners = mutableListOf<String>()
        for (item in data.goodsImgs) {
            if (curColorNameEn.isNotEmpty()) {
                if (curColorNameEn == item.colorEn) {
                    banners.add(URLManager.getImageUrl(item.url, "chicseven/o600"))
                }
            } else {
                banners.add(URLManager.getImageUrl(item.url, "chicseven/o600"))
            }
        }
        for (item in data.goodsImgs) {
            if (curColorNameEn.isNotEmpty() && curColorNameEn != item.colorEn) {
                banners.add(URLManager.getImageUrl(item.url, "chicseven/o600"))
            }
        }
        return banners
    }


    /**
     * Adds the custom and large-size fees and the first goodsStylePrice surcharge whose
     * filterStyles cover the selected non-color options, then converts with priceExchange. E.g.
     * origin 20, customFee 2, largeSizeFee 0, plusPrice 5 and priceExchange 1.1 give 27 × 1.1 =
     * 29.7.
     */
    fun getTotalPrice(origin: Double, data: ProductDetailBean): Double {
        var price = origin + data.customFee + data.largeSizeFee
        for (item in data.goodsStylePrice) {
            if (hasPlusPrice_v2(item.filterStyles)) {
                price += item.plusPrice
                break
            }
        }
        return price * data.priceExchange
    }

    /**
     * Same sum as getTotalPrice, without the priceExchange conversion.
     */
    fun getTotalUsdPrice(origin: Double, data: ProductDetailBean): Double {
        var price = origin + data.customFee + data.largeSizeFee
        for (item in data.goodsStylePrice) {
            if (hasPlusPrice_v2(item.filterStyles)) {
                price += item.plusPrice
                break
            }
        }
        return price
    }


    fun setOnSelectCallBack(confirmCallBack: OnSelectCallBack) {
        mOnSelectCallBack = confirmCallBack
    }

    /**
     * Returns the live map rather than a snapshot, so its contents change with every render.
     */
    fun getstyleId(): Map<String, String> {
        return styleId
    }

    fun getBanners(): List<String> {
        return banners
    }


    /**
     * Binds color swatches and keeps the grid single-select; a click changes the beans' isSelected
     * flags and re-renders the whole view.
     */
    inner class ColorAdapter constructor(context: Context) :
        CommonAdapter<StyleItemBean>(context, R.layout.item_select_color) {
        override fun convert(holder: ViewHolder, item: StyleItemBean, position: Int) {
            if (item.isSelected == 1) {
                val civ = holder.getView<ImageView>(R.id.ci_color)
                civ.minimumWidth = UIUtils.dp2px(29)
                // A color ending in six lowercase f's, such as #ffffff or #80ffffff, gets a gray
                // outline so a white swatch stays visible.
                if (item.color.matches( "^#.{0,2}f{6}$".toRegex())) {
                    holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_gray_circle_bg)
                } else {
                    holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_circle_bg)
                }
                // findViewById runs on the outer view, so the selected color's name goes to the
                // shared tv_color_value label rather than to this row.
                findViewById<TextView>(R.id.tv_color_value).text = item.name
            } else {
                val civ = holder.getView<ImageView>(R.id.ci_color)
                civ.minimumWidth = UIUtils.dp2px(35)
                if (item.color.matches( "^#.{0,2}f{6}$".toRegex())) {
                    holder.getView<ImageView>(R.id.ci_color).minimumWidth =
                        UIUtils.dp2px(32)
                    holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_gray_bg)
                } else if (!item.color.matches( "^#[0-9a-fA-F]{6,8}$".toRegex())) {
                    holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_tv_gray_bg)
                } else {
                    holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_transparent_bg)
                }
            }

            // Image source priority is the style image URL, then a ColorDrawable from the color
            // string, then a gradient placeholder. parseColor throws on strings it cannot read,
            // and the exception is logged.
            if (item.styleImg.isNotEmpty()) {
                holder.setImageUrlNoPlaceHolder(context, R.id.ci_color, URLManager.getImageUrl(item.styleImg))
            } else if (item.color.isNotEmpty()) {
                try {
                    holder.setImageDrawable(
                        R.id.ci_color,
                        ColorDrawable(Color.parseColor(item.color))
                    )
                } catch (e: Exception) {
                    Log.e("ColorException", e.message)
                }
            } else {
                holder.setImageResource(R.id.ci_color, R.drawable.gradient_color)
            }

            // Hex colors are drawn as the swatch itself, so the text label is filled only for
            // non-hex values.
            val colorTextValue = if (item.color.matches("^#[0-9a-fA-F]{6,8}$".toRegex())) "" else item.color
            holder.setText(R.id.tv_color, colorTextValue)

            holder.setOnClickListener(R.id.fl_color_bg, object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Tapping the swatch that is already selected returns without a re-render.
                    if (mDatas[position].isSelected == 1) {
                        return
                    }
                    for ((i, item) in mDatas.withIndex()) {
                        if (i == position) {
                            item.isSelected = 1
                        } else {
                            item.isSelected = 0
                        }
                    }
                    Analytics.event.push("goodsDetail_color_click") {
                        val eventData = EventData()
                        eventData.put(data!!.goodsId, item.nameEn)
                        eventData.done()
                    }
                    // Clears the dialog size label and chart text before the re-render; a type 3
                    // style with a selected child fills them again.
                    tv_siaeb.text = null
                    tv_sizeb.text = ""
                    tv_change_unit.visibility = GONE
                    // Re-renders with "color" so the banner order can follow the new color.
                    showDetailInfo(data!!, "color")
                }
            })
        }
    }

    /**
     * Binds inline size chips; the selected chip gets a dark outline and unselected chips a light
     * one.
     */
    inner class SizeAdapter constructor(context: Context) :
        CommonAdapter<StyleItemBean>(context, R.layout.item_select_size) {
        override fun convert(holder: ViewHolder, item: StyleItemBean, position: Int) {
            holder.setText(R.id.tv_value, item.name)
            if (item.isSelected == 0) {

                if (!item.hasStock && "chicseven" != "chicseven") {
                    holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.size_gray_shi_bg)
                    holder.setTextColor(R.id.tv_value, mContext.resources.getColor(R.color.original_price_color))
                } else {
                    holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.size_gray_kong_bg)
                    holder.setTextColor(R.id.tv_value, mContext.resources.getColor(R.color.text_default_Color))
                }
            } else {
                // Binding a selected size also refreshes the shared size-chart text and
                // mCurSelectSize. Here sizeChartJson is looked up by name.
                tv_change_unit.visibility =  if (data!!.sizeChartJson[item.name] != null) VISIBLE else GONE
                if (data!!.sizeChartJson[item.name] != null) {
                    val value = (data!!.sizeChartJson[item.name] as Map<String, String>?)?.get(data!!.defaultDimension)
                    if (value != null) {
                        tv_sizeb.text = Html.fromHtml(value)
                    }
                }
                mCurSelectSize = item.name
                holder.setBackgroundRes(R.id.fl_color_bg, R.drawable.size_black_kong_bg)
                holder.setTextColor(
                    R.id.tv_value,
                    mContext.resources.getColor(R.color.text_default_Color)
                )
            }

            // Selects the tapped chip, clears the others and re-renders with "other", leaving the
            // banners unchanged.
            holder.setOnClickListener(R.id.fl_color_bg, object : View.OnClickListener {
                override fun onClick(v: View) {
                    Analytics.event.push("goodsDetail_size_click") {
                        val eventData = EventData()
                        eventData.put(data!!.goodsId, item.nameEn)
                        eventData.done()
                    }
                    if (!item.hasStock && "chicseven" != "chicseven") return
                    for ((i, item) in mDatas.withIndex()) {
                        if (i == position) {
                            item.isSelected = 1
                        } else {
                            item.isSelected = 0
                        }
                    }
                    showDetailInfo(data!!, "other")
                }
            })
        }
    }




    /**
     * Host hooks fired by showDetailInfo and its helpers: changeBanners only on color-driven
     * renders, showSizeAtip and showSizeBtip only once the matching size style has been seen, and
     * changeDeliveryUI with type 1 and 0 to 1 for short windows or type 0 with a min-max range
     * otherwise.
     */
    interface OnSelectCallBack {
        fun changePrice(data: ProductDetailBean)
        fun changeDeliveryUI(type: Int, minTime: Int, maxTime: Int)
        fun showSizeAtip(maxStock: Int)
        fun showSizeBtip(maxStock: Int)
        fun changeOther(data: ProductDetailBean)
        fun changeBuyBtEnabled(bool: Boolean)
        fun showSkuStyle(data: ProductDetailBean, isSales: Boolean)
        fun changeBanners(data: ProductDetailBean, banners: List<String>)
    }
}
