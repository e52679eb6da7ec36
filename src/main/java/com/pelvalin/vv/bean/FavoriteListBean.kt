package com.pelvalin.vv.bean

/**
 *
 * Description:收藏列表数据返回实体类
 */
data class FavoriteListBean(val totalNum:Int,var products:List<ProductItemBean> = mutableListOf())
