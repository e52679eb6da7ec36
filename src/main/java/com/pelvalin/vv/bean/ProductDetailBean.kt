/*
 * Holds one product's detail data, including prices, stock, styles, images and size charts, and
 * turns its identifier into an analytics event Bundle through toBundle; no other behavior is
 * attached to the data.
 */
package com.pelvalin.vv.bean

import android.os.Bundle
import com.pelvalin.vv.google.EventData

/**
 * Being a data class, equality, hashCode and copy cover every constructor field, and all are var,
 * so callers can change any of them after creation.
 */
data class ProductDetailBean(
    var isRectangle: Int = 1,
    var commentAvgRating: Double,
    var commentCounts: Int,
    var commentTotal: Int,
    var currencyFormatRules: CurrencyFormatRules,
    var priceDecimlRz: Int,
    var customFee: Int,
    var defaultDimension: String,
    var defaultMakeTimeMax: Int,
    var defaultMakeTimeMin: Int,
    var deliveryMinNum: Int,
    var details: MutableList<Detail>,
    var goodsImgs: MutableList<GoodImg>,
    var goodsId: String,
    var goodsName: String,
    var tailoringTips: String,
    var freeReturnTip: String,
    var goodsStyleConfig: MutableMap<String, MutableList<String>>,
    var goodsStylePrice: MutableList<GoodsStylePrice>,
    var goodsSaleSku: MutableList<GoodsSalePrice>,
    var isNew: Int,
    var isOnSale: Int,
    var isSales: Int,
    var largeSizeFee: Int,
    var marketPrice: Double,
    var off: Int,
    var priceExchange: Double,
    var selectedColor: String,
    var shopPrice: Double,
    var shopTotalPrice: String = "",
    var sizeChartJson: Map<String, Map<String, String>>,
    var skuStockMap: MutableList<skuStockBean>,
    var styleDelivery: MutableList<StyleDelivery>,
    var styles: MutableList<StylesBean>,
    var wrapFee: Int,
    var curSmallImage: String,
    var maxGoodsVisitNum: Int,
    var maxMixGoodsPageNum: Int,
    var sizeChartType: String? = null,
    var isSelectSalesTip: Int = 0,
    var isActivity: Int,
    var curMaxStock: Int = 999,
    var showSaleProvision: Int = 0,
    var freeShippingDesc: String
) {
    // Price and currency come only from the arguments, not from shopPrice or marketPrice, so a
    // bare toBundle() call sends price 0.0 and currency "USD" along with goodsId.
    fun toBundle(currency: String = "USD", price: Double = 0.0): Bundle {
        val bundle = Bundle()
        // Bundle keys are taken from EventData.param rather than written here.
        val param = EventData.param
        bundle.putDouble(param.PRICE, price)
        bundle.putString(param.ITEM_ID, goodsId)
        // The category is the same fixed string for every product.
        bundle.putString(param.ITEM_CATEGORY, "product")
        bundle.putString(param.CURRENCY, currency)
        return bundle
    }
}
