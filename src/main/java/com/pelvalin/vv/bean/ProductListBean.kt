/*
 * Holds one page of a product listing, with its filters, sort options, products, subcategories and
 * counts, and packs its category id, title and a caller-supplied search term into a Bundle of
 * event parameters.
 */
package com.pelvalin.vv.bean

import android.os.Bundle

import com.pelvalin.vv.google.EventData

data class ProductListBean(
    var currentPage: Int,
    var filters: MutableList<Filter> = ArrayList(),
    var mostPopularFilter: MutableList<Int> = ArrayList(),
    var orderBySort: MutableList<ChildrenBean> = ArrayList(),
    var products: MutableList<ProductBean> = ArrayList(),
    var subCat: MutableList<SubCat> = ArrayList(),
    var title: String,
    var totalNum: Int,
    var type: Int,
    var isActivity: Int,
    var catId: Int
){
    /**
     * The keys come from EventData.param, and the Int catId is stored as a string, so 42 becomes
     * "42".
     */
    fun toBundle(searchKey:String): Bundle = Bundle().apply {
        putString(EventData.param.ITEM_ID, catId.toString())
        putString(EventData.param.ITEM_CATEGORY, title)
        putString(EventData.param.SEARCH_TERM, searchKey)
    }
}
